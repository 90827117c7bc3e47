package com.ixdevel.mwsdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A plug-in that follows the game's Application: the platform calls it from its own application
 * hooks.
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration configuration);

    void onProxyCreate();
}

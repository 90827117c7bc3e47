// Stand-in for the Bramelio pay plugin's configuration: the context the plugin was started from.
package com.bramelio.plugin.conf;

import android.content.Context;

public class PluginConfig {

    public static Context context;
}

/*
 * Lists the activity events that can be received after registering with
 * SdkEventManager.setActivityCallback. Only one receiver is held at a time, because setting a new
 * one replaces the previous one. CHPlatform calls onResume, onPause, onActivityResult and
 * onRequestPermissionsResult.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Receives the game activity's lifecycle events that the game forwards to CHPlatform.
 */
public interface IActivityCallback {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

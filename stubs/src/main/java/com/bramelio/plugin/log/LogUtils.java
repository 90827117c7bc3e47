// Stand-in for the Bramelio pay plugin's logger: writes to logcat under the tag "bramelio".
package com.bramelio.plugin.log;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "bramelio";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

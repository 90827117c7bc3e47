/*
 * Reads and writes int values in one private preferences file; getInt returns defValue for a
 * missing key.
 */
package com.ixdevel.mwsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The channel layer's own preferences file.
 */
public class PreferenceUtils {

    private static final String PREFS_NAME = "ixdevel_mwsdk_sp";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes synchronously and blocks the calling thread until the write is done.
        getPrefs(context).edit().putInt(key, value).commit();
    }
}

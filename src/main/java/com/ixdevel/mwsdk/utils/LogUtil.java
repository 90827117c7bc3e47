package com.ixdevel.mwsdk.utils;

import android.util.Log;

/**
 * The channel layer's log. d and e join their arguments with spaces; e logs a leading Throwable
 * with its stack trace.
 */
public class LogUtil {

    private static final String TAG = "MWSDK";

    public static void debugLog(String msg) {
        Log.d(TAG, msg);
    }

    public static void debugLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(Object... args) {
        Log.d(TAG, join(args, 0));
    }

    public static void e(Object... args) {
        if (args.length > 0 && args[0] instanceof Throwable) {
            Log.e(TAG, join(args, 1), (Throwable) args[0]);
        } else {
            Log.e(TAG, join(args, 0));
        }
    }

    private static String join(Object[] args, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < args.length; i++) {
            if (i > from) {
                sb.append(' ');
            }
            sb.append(args[i]);
        }
        return sb.toString();
    }
}

/*
 * Prints SDK log lines through android.util.Log, filtered by one shared level. enable sets that
 * level, and each public method funnels into print, which compares the call's priority against it.
 */
package cn.teldero.livesdk.common.util;

import android.util.Log;

/**
 * Live SDK log. Warnings and errors always print; debug and info only after
 * {@link #enable(boolean, int)} turns debug on with a level at or below theirs.
 */
public class Logger {

    private static final String TAG = "TeldeRoLive";

    /**
     * Starts at WARN, so debug and info lines stay silent until enable is called with debug true.
     */
    private static int sLevel = Log.WARN;

    public static void enable(boolean debug, int level) {
        // Capped at WARN: enable(true, Log.ERROR) still gives WARN, so warnings and errors cannot
        // be silenced, while enable(true, Log.DEBUG) lets everything through; enable(false,
        // anything) resets to WARN.
        sLevel = debug ? Math.min(level, Log.WARN) : Log.WARN;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String msg) {
        print(Log.INFO, TAG, msg, null);
    }

    public static void w(String msg) {
        print(Log.WARN, TAG, msg, null);
    }

    public static void e(String msg) {
        print(Log.ERROR, TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String msg, Throwable tr) {
        print(Log.ERROR, TAG, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        if (priority < sLevel) {
            return;
        }
        // String.valueOf prints a null message as "null"; with a throwable, its stack trace
        // follows the message on a new line.
        Log.println(priority, tag, tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr));
    }
}

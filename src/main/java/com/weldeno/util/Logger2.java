/*
 * Writes every message to logcat under one tag, built by joining the arguments with spaces. Nested
 * Object[] arguments are flattened in order. Any Throwable, whether passed as an argument or as
 * the first parameter of exception, is written as its stack trace.
 */
package com.weldeno.util;

import android.util.Log;

/**
 * 日志工具：把参数依次拼成一行输出到logcat，Throwable附带堆栈
 */
public final class Logger2 {
    private static final String TAG = "WeldeNo";

    private Logger2() {
    }

    public static void verbose(Object... args) {
        Log.v(TAG, join(null, args));
    }

    public static void debug(Object... args) {
        Log.d(TAG, join(null, args));
    }

    public static void info(Object... args) {
        Log.i(TAG, join(null, args));
    }

    public static void log(Object... args) {
        // Same level as info.
        Log.i(TAG, join(null, args));
    }

    public static void warn(Object... args) {
        Log.w(TAG, join(null, args));
    }

    public static void error(Object... args) {
        Log.e(TAG, join(null, args));
    }

    public static void exception(Throwable t, Object... args) {
        Log.e(TAG, join(t, args));
    }

    private static String join(Throwable t, Object[] args) {
        StringBuilder sb = new StringBuilder();
        append(sb, args);
        if (t != null) {
            // The error's trace goes after a newline: exception(e, "FileUtil", "readText", p)
            // gives FileUtil readText p and then the trace.
            sb.append('\n').append(Log.getStackTraceString(t));
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, Object[] args) {
        if (args == null) return;
        for (Object arg : args) {
            // Arrays are expanded recursively, so an Object[] passed as one argument prints its
            // items, not an array reference.
            if (arg instanceof Object[]) {
                append(sb, (Object[]) arg);
                continue;
            }
            // A space is added only once something has been written, so an empty first string
            // leaves no leading space; a null argument prints as null.
            if (sb.length() > 0) sb.append(' ');
            if (arg instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) arg));
            } else {
                sb.append(arg);
            }
        }
    }
}

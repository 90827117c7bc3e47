/*
 * Shares one Handler on the main looper for posting, delaying and cancelling runnables from any
 * thread.
 */
package com.weldeno.lifecycle;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public final class MainHandler {
    private static Handler handler;

    private MainHandler() {
    }

    /**
     * Synchronized so that concurrent first calls create only one Handler, which lets
     * removeCallbacks find runnables posted through post or postDelayed.
     */
    private static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }
}

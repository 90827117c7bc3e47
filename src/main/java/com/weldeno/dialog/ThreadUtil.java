/*
 * Runs work either on a shared background pool or on the main thread. runOnUiThread runs the
 * runnable inline when already on the main looper, so it may finish before the call returns.
 */
package com.weldeno.dialog;

import android.os.Looper;

import com.weldeno.lifecycle.MainHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程与后台线程切换
 */
public final class ThreadUtil {
    private static ExecutorService executor;

    private ThreadUtil() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one cached pool.
     */
    private static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public static void runInBackground(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    /**
     * 已在主线程时直接执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainHandler.post(runnable);
        }
    }
}

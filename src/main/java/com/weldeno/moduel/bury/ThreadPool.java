/*
 * Creates one single-thread executor the first time a task is submitted, using double-checked
 * locking. execute2 runs tasks one at a time in the order they were submitted, and postToMain
 * passes work to the main-thread handler.
 */
package com.weldeno.moduel.bury;

import com.weldeno.lifecycle.MainHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    private static ExecutorService executor;

    private static Executor getExecutor() {
        if (executor == null) {
            synchronized (ThreadPool.class) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
        }

        return executor;
    }

    public static void execute2(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static void postToMain(Runnable runnable) {
        MainHandler.post(runnable);
    }
}

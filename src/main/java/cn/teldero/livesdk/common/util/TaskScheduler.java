/*
 * Process-wide singleton that runs Runnables on one of two executors chosen by a type key. Common
 * work goes to a cached thread pool. SCHEDULER_IO work goes to a single-thread executor, created
 * on first use, so IO tasks run one at a time in submission order.
 */
package cn.teldero.livesdk.common.util;

import android.text.TextUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Task schedule util
 */
public class TaskScheduler {

    public static final String SCHEDULER_COMMON = "cn.teldero.sdk.live.TASK_SCHEDULER_COMMON";
    public static final String SCHEDULER_IO = "cn.teldero.sdk.live.TASK_SCHEDULER_IO";

    private ExecutorService executor;
    private ExecutorService ioExecutor;

    private TaskScheduler() {
        executor = Executors.newCachedThreadPool();
    }

    public void execute(Runnable runnable) {
        execute(runnable, SCHEDULER_COMMON);
    }

    public void execute(Runnable runnable, String type) {
        Executor srv = getExecutor(type);
        srv.execute(runnable);
    }

    /**
     * Synchronized so that concurrent first IO requests create only one ioExecutor; an empty or
     * unknown type falls to the common pool.
     */
    private synchronized Executor getExecutor(String type) {
        if (TextUtils.isEmpty(type))
            return executor;
        switch (type) {
            case SCHEDULER_IO:
                if (ioExecutor == null)
                    ioExecutor = Executors.newSingleThreadExecutor();
                return ioExecutor;
            case SCHEDULER_COMMON:
            default:
                return executor;
        }
    }

    private static final class SingletonHolder {
        static TaskScheduler INSTANCE = new TaskScheduler();
    }

    public static TaskScheduler instance() {
        return SingletonHolder.INSTANCE;
    }
}

/*
 * Runs a task on the calling thread, then sleeps so that the whole call lasts at least the
 * configured number of milliseconds.
 */
package com.weldeno.util;

/**
 * 用指定的最小间隔运行
 * 
 */
public class MinDurationRunner {
    private long minDuration;
    private long startTime;

    public MinDurationRunner(long minDuration) {
        this.minDuration = minDuration;
    }

    public void runWithMinDuration(Runnable task) {
        startTime = System.currentTimeMillis();
        if (task != null) {
            task.run();
        }
        // This runs even for a null task, which then blocks for the full minimum; e.g. minimum 500
        // and a 200 ms task sleep another 300.
        waitRemainingTime();
    }

    private void waitRemainingTime() {
        long duration = System.currentTimeMillis() - startTime;
        if (duration > minDuration) {
            return;
        }
        sleep(minDuration - duration);
    }

    private void sleep(long duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException e) {
        }
    }
}

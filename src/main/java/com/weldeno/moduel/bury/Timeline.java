/*
 * Holds one process-wide base timestamp in a static field, where zero means unset. getStartTime
 * records the current time on first use and returns that same value afterwards, until restart
 * overwrites it.
 */
package com.weldeno.moduel.bury;

/**
 * 流程基准时间线，记录一个基准时间戳。
 */
public class Timeline {

    private static long startTime;

    /**
     * 获取基准时间戳（毫秒），首次调用时自动记录，之后固定不变。
     */
    public static long getStartTime() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        return startTime;
    }

    /**
     * 将基准时间重置为当前时间。
     */
    public static void restart() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 以字符串形式获取基准时间戳。
     */
    public static String getStartTimeText() {
        return String.valueOf(getStartTime());
    }
}

/*
 * Collects crash-diagnostic context. A singleton holds two int bit sets, loadErrors and sdkEvents,
 * which getReport renders as text, and static methods keep a rolling text log in three builders
 * plus a filtered stack dump. record appends to the current log, rotateLogs shifts current into
 * previous and previous into older, and collectLogs joins them oldest first.
 */
package com.weldeno.moduel.crash;

import android.text.TextUtils;

import com.weldeno.util.TimeUtil;

public class Analytics {
    private static final String TAG = "BuryHelper";
    private static volatile Analytics instance;
    private int loadErrors;
    private int sdkEvents;
    private static StringBuilder currentLog;
    private static StringBuilder previousLog;
    private static StringBuilder olderLog;

    public static Analytics getInstance() {
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = new Analytics();
                }
            }
        }
        return instance;
    }

    /**
     * Flags are ORed together, so adding the same flag twice has no effect; adding 1 and then 4
     * leaves 5.
     */
    public void addLoadError(int flag) {
        this.loadErrors |= flag;
    }

    public void addSdkEvent(int flag) {
        this.sdkEvents |= flag;
    }

    /**
     * A set that is zero is left out. loadErrors 5 with sdkEvents 0 gives "loadError:5&", and both
     * zero give an empty string.
     */
    public String getReport() {
        StringBuilder report = new StringBuilder();
        if (loadErrors != 0) {
            report.append("loadError:");
            report.append(this.loadErrors);
            report.append("&");
        }
        if (sdkEvents != 0) {
            report.append("sdkEvent:");
            report.append(sdkEvents);
            report.append("&");
        }
        return report.toString();
    }

    public void clearLoadErrors() {
        this.loadErrors = 0;
    }

    /* ==================================== 调用栈相关 ====================================*/
    public static String getStackTraceText() {
        StringBuilder builder = new StringBuilder();
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null) {
            return null;
        }
        for (StackTraceElement item : stackTrace) {
            String className = item.getClassName();
            // Frames from dalvik, java, android and com.android classes are dropped, so only the
            // remaining frames are listed.
            if (!TextUtils.isEmpty(className) &&
                    !className.startsWith("dalvik") &&
                    !className.startsWith("java") &&
                    !className.startsWith("android") &&
                    !className.startsWith("com.android")) {
                builder.append("\n");
                builder.append(item.getClassName());
                builder.append(".");
                builder.append(item.getMethodName());
                // The line number follows the method name with no separator, so a frame of class
                // Foo reads "Foo.run42".
                builder.append(item.getLineNumber());
            }
        }
        builder.append("\n");
        builder.append("traceTime:");
        builder.append(TimeUtil.formatTime(System.currentTimeMillis()));
        return builder.toString();
    }

    /* ==================================== 日志记录相关 ====================================*/

    public static void record(String content) {
        // The first record starts a new builder, and each later one is preceded by a newline. Each
        // entry is the content, a colon and the formatted current time.
        if (currentLog == null) {
            currentLog = new StringBuilder();
        } else {
            currentLog.append("\n");
        }
        currentLog.append(content).append(":").append(TimeUtil.formatTime(System.currentTimeMillis()));
    }

    public static String collectLogs() {
        String data = "";
        // The order is older, previous, current, with each block prefixed by a newline; null or
        // empty blocks are skipped, and with none at all the result is an empty string.
        if (olderLog != null && olderLog.length() > 0) {
            data += "\n" + olderLog.toString();
        }
        if (previousLog != null && previousLog.length() > 0) {
            data += "\n" + previousLog.toString();
        }
        if (currentLog != null && currentLog.length() > 0) {
            data += "\n" + currentLog.toString();
        }
        return data;
    }

    public static void rotateLogs() {
        // olderLog is filled only once. When it already holds a block, the previous block is
        // dropped rather than replacing it, so older keeps the first rotated-out block until
        // clearLogs.
        if (previousLog != null) {
            if (olderLog == null) {
                olderLog = previousLog;
            }
            previousLog = null;
        }
        // The current log becomes previous, and the next record call starts a fresh builder.
        previousLog = currentLog;
        currentLog = null;
    }

    public static void clearLogs() {
        olderLog = null;
        previousLog = null;
        currentLog = null;
    }

}

/*
 * Limits launch reports to a daily count kept in plugin preferences and sends staged launch events
 * through BuryReporter. onLaunch decides once per process whether reporting is on. Each
 * reportStage method then sends its code at most once while that flag holds, and every report
 * carries a generated device number that is kept across runs.
 */
package com.weldeno.moduel.bury;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.weldeno.context.ContextHolder;
import com.weldeno.moduel.phonebind.PhoneBoundManager;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

import org.json.JSONObject;

public class LaunchStat {
    // 上报次数限制
    private static final String KEY_LIMIT_STAT_COUNT = "limit_stat_count";
    // 最近登录的日期 - 自然天数
    private static final String KEY_LAST_LAUNCH_TIME = "last_launch_time";
    // 当天已上报次数
    private static final String KEY_TODAY_STAT_COUNT = "today_stat_count";
    private static final String KEY_FAKE_DEVICE_NO = "fake_device_no";

    /**
     * Set only by onLaunch. If onLaunch was not called first, every reportStage call does nothing.
     */
    private static boolean launchEnabled;

    /**
     * These flags are kept per process, so each stage is reported at most once until the process
     * restarts.
     */
    static boolean stage2Reported, stage3Reported, stage4Reported, stage5Reported;

    private static String fakeDeviceNo;

    public static void setLimitStatCount(int count) {
        PluginPrefs.putInt(ContextHolder.getContext(), KEY_LIMIT_STAT_COUNT, count);
    }

    /**
     * Checks memory first, then preferences. Only if both are empty does it generate and store a
     * value: current milliseconds, then the brand, then r times 10000 cut to a long. With r in [1,
     * 10), that last part is from 10000 to 99999.
     */
    private static String getFakeDeviceNo() {
        if (!TextUtils.isEmpty(fakeDeviceNo)) {
            return fakeDeviceNo;
        }

        fakeDeviceNo = PluginPrefs.getString(ContextHolder.getContext(), KEY_FAKE_DEVICE_NO, "");
        if (TextUtils.isEmpty(fakeDeviceNo)) {
            double r = Math.random() * 9.0 + 1.0;
            fakeDeviceNo = System.currentTimeMillis() + Build.BRAND + (long) (r * 10000.0);
            PluginPrefs.putString(ContextHolder.getContext(), KEY_FAKE_DEVICE_NO, fakeDeviceNo);
        }

        return fakeDeviceNo;
    }

    /**
     * 检查是否可上报
     * @param context context
     * @return true: 可上报
     */
    public static boolean checkLaunchLimit(Context context) {
        // The limit defaults to 3 when the server has never set one. A stored limit below 1 turns
        // reporting off.
        int maxStatCount = PluginPrefs.getInt(context, KEY_LIMIT_STAT_COUNT, 3);
        if (maxStatCount < 1) {
            Logger2.error("PluginStat", "");
            return false;
        }

        long lastTime = PluginPrefs.getLong(context, KEY_LAST_LAUNCH_TIME, 0L);
        int days;
        long now = System.currentTimeMillis();
        // The first ever call stores now and a count of 1, then allows the report.
        if (lastTime == 0) {
            PluginPrefs.putLong(context, KEY_LAST_LAUNCH_TIME, now);
            PluginPrefs.putInt(context, KEY_TODAY_STAT_COUNT, 1);
        } else {
            days = PhoneBoundManager.daysBetween(lastTime, now);

            // On the same day as the stored time (as daysBetween decides), the count goes up until
            // it reaches the limit. With the limit 3 and a count of 2, the count becomes 3 and the
            // call returns true; the next call returns false. The stored time is not moved on the
            // same day.
            if (days == 0) {
                int todayStatCount = PluginPrefs.getInt(context, KEY_TODAY_STAT_COUNT, 0);
                if (todayStatCount >= maxStatCount) {
                    Logger2.error("PluginStat", "同一天已经超过上报次数限制");
                    return false;
                }

                PluginPrefs.putInt(context, KEY_TODAY_STAT_COUNT, todayStatCount + 1);
            } else {
                // On a new day, the stored time and the count are reset, and the report is
                // allowed.
                PluginPrefs.putLong(context, KEY_LAST_LAUNCH_TIME, now);
                PluginPrefs.putInt(context, KEY_TODAY_STAT_COUNT, 1);
            }
        }

        return true;
    }

    public static void onLaunch(Context context) {
        launchEnabled = checkLaunchLimit(context);

        if (launchEnabled) {
            reportStat("20001");
        }
    }

    public static void reportStage2() {
        if (launchEnabled && !stage2Reported) {
            stage2Reported = true;
            reportStat("20002");
        }
    }

    public static void reportStage3() {
        if (launchEnabled && !stage3Reported) {
            stage3Reported = true;
            reportStat("20003");
        }
    }

    public static void reportStage4() {
        if (launchEnabled && !stage4Reported) {
            stage4Reported = true;
            reportStat("20004");
        }
    }

    public static void reportStage5() {
        if (launchEnabled && !stage5Reported) {
            stage5Reported = true;
            reportStat("20005");
        }
    }


    /**
     * Sends the event code, the stored device number, a manufacturer&model&brand string and the
     * SDK level. A failed put is logged, and the partial object is still sent.
     */
    private static void reportStat(String event) {
        JSONObject content = new JSONObject();
        try {
            content.put("event", event);
            content.put("", getFakeDeviceNo());
            content.put("brand", Build.MANUFACTURER + "&" + Build.MODEL + "&" + Build.BRAND);
            content.put("osapi", Build.VERSION.SDK_INT);
        } catch (Exception e) {
            Logger2.exception(e);
        }

        BuryReporter.sendReport(content.toString());
    }
}

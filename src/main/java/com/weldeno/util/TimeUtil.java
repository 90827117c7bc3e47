/*
 * Groups small helpers for time, app metadata, device identifiers and input. The identifier
 * helpers differ in stability: the serial may be absent, and the model hash is shared by all
 * devices of one model. The random UUID changes on every call, while the install id is made once
 * and kept in PluginPrefs. Failures while reading app metadata are logged and give an empty
 * string.
 */
package com.weldeno.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 时间、应用信息、设备标识等杂项工具
 */
public final class TimeUtil {
    private static final String INSTALL_ID_KEY = "install_id";

    private TimeUtil() {
    }

    /**
     * @return 当前时间，单位秒
     */
    public static String getTimestamp() {
        // Integer division drops the milliseconds, so 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Compares in the default time zone; matching year and day of year avoids month
        // arithmetic, and the year check keeps the same day in different years apart.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatTime(long timeMillis) {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads; the default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * 硬件序列号，取不到时为null
     */
    public static String getSecondaryId() {
        String serial = Build.SERIAL;
        // Both an empty serial and the platform's unknown marker count as absent.
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equalsIgnoreCase(serial)) {
            return null;
        }
        return serial;
    }

    /**
     * 由机型信息算出的标识，同一型号的设备相同
     */
    public static String getTertiaryId() {
        String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        // MD5 of the concatenated fields gives a 32-character hex id, or the empty string if the
        // digest fails.
        return Encryptor.digest(info);
    }

    public static String getLastResortId() {
        // A fresh random UUID on each call; nothing is saved.
        return UUID.randomUUID().toString();
    }

    public static String getAppVersion(Context context) {
        try {
            // The versionName of this package; a lookup error gives the empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger2.exception(e, "TimeUtil", "getAppVersion");
            return "";
        }
    }

    /**
     * 本次安装的标识，首次调用时生成并保存
     */
    public static String getInstallId(Context context) {
        String installId = PluginPrefs.getString(context, INSTALL_ID_KEY, "");
        // A stored empty value counts the same as no value, and the default is empty, so the first
        // call always generates an id.
        if (TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
            PluginPrefs.putString(context, INSTALL_ID_KEY, installId);
        }
        return installId;
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // String.valueOf turns the CharSequence label into a String.
            return String.valueOf(pm.getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            Logger2.exception(e, "TimeUtil", "getAppName");
            return "";
        }
    }

    public static void hideKeyboard(Context context, View view) {
        // A null context or view makes this a no-op.
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the input bound to the view's window; flag 0 adds no extra conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 设备能发短信：有电话功能且SIM卡可用
     */
    public static boolean isSmsSupported(Activity activity) {
        // Without the telephony feature, as on Wi-Fi-only tablets, this returns false before
        // asking for the SIM state.
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return false;
        }
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; absent, locked or unknown SIM states return false.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}

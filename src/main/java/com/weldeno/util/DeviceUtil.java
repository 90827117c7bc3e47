/*
 * Reads device identifiers and permission state. The device number comes from AppInfoProvider: a
 * stored value is returned if present, otherwise a new unique id is made and passed on to be
 * saved. The stored token is taken from the first item that ProtocolDatabase loads. Every
 * permission check treats a null context as not granted.
 */
package com.weldeno.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.sdkinfo.AppInfoProvider;
import com.weldeno.sdkinfo.MessageItem;

import java.util.List;

/**
 * 设备信息与权限检查
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger2.exception(e, "DeviceUtil", "getAndroidId");
            // The empty string stands for no id when the lookup fails.
            return "";
        }
    }

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the device has no telephony service.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /**
     * 设备号：先读已保存的，没有时生成一个并保存
     */
    public static String getDeviceNo(Context context) {
        // A null context returns null before any provider is created.
        if (context == null) return null;
        AppInfoProvider provider = new AppInfoProvider(context);
        String deviceNo = provider.getDeviceNo(0);
        // Both null and empty count as missing, so an empty stored value is also replaced.
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = provider.getUniqueId();
            // The new id goes to saveDeviceNo before it is returned, with the same 0 argument used
            // for the read.
            provider.saveDeviceNo(deviceNo, 0);
        }
        return deviceNo;
    }

    /**
     * 最近保存的账号的token，没有保存的账号时为null
     */
    public static String getStoredToken(Context context) {
        List<MessageItem> items = ProtocolDatabase.loadAll(context);
        // A null or empty list means no saved account, so null is returned.
        if (items == null || items.isEmpty()) return null;
        // The token is read from the messageTime field of the first item.
        return items.get(0).messageTime;
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPhonePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasSmsPermission(Context context) {
        return hasPermission(context, Manifest.permission.SEND_SMS);
    }

    private static boolean hasPermission(Context context, String permission) {
        // A null context short-circuits to false before the permission lookup.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSdCardWritable() {
        // Only MEDIA_MOUNTED counts; a read-only mount is a different state and returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

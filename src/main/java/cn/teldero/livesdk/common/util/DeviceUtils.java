package cn.teldero.livesdk.common.util;

import android.os.Build;

public class DeviceUtils {

    /** True when the running system is at the given API level or newer. */
    public static boolean fitSysVersion(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}

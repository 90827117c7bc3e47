package com.ixdevel.mwsdk.utils;

import android.os.Build;

public class RomUtils {

    /**
     * MIUI runs on the devices Xiaomi makes (its Redmi and POCO lines included).
     */
    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

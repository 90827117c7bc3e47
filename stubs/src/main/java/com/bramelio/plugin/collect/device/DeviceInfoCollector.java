// Stand-in for the Bramelio pay plugin's device collector: the model and system version only.
package com.bramelio.plugin.collect.device;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceInfoCollector {

    public static Map<String, String> collect(Context context) {
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("package", context.getPackageName());
        return info;
    }
}

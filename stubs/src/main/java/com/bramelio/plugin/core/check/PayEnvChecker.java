// Stand-in for the Bramelio pay plugin's environment checks. The stand-in ships no channel
// sub-package, so no channel counts as added.
package com.bramelio.plugin.core.check;

import android.content.Context;
import android.content.pm.PackageManager;

public class PayEnvChecker {

    private static PayEnvChecker instance;

    public static synchronized PayEnvChecker getInstance() {
        if (instance == null) {
            instance = new PayEnvChecker();
        }
        return instance;
    }

    public boolean checkPermissions(Context context) {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isChannelPackageAdded(String payChannelType) {
        return false;
    }

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

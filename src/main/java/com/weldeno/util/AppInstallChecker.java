/*
 * Checks whether three fixed third-party packages are installed, reads the version code of an APK
 * file, and opens the system installer or this app's settings page. The install checks ask the
 * package manager and turn any failure into false. Both screens are opened by intent, and a
 * failure to start them is logged rather than thrown.
 */
package com.weldeno.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.weldeno.context.ContextHolder;

import java.io.File;

/**
 * 第三方应用安装检查与安装包处理
 */
public final class AppInstallChecker {
    private static final String TAG = "AppInstallChecker";

    private AppInstallChecker() {
    }

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra data; a missing package throws, which the catch turns into
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return 安装包的versionCode，读不出时为0
     */
    public static float getApkVersion(String apkPath) {
        Context context = ContextHolder.getContext();
        // With no global context available the version reads as 0, the same as an unreadable
        // archive.
        if (context == null) return 0;
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        // The int versionCode is returned widened to float, so 57 becomes 57.0.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 打开系统安装界面。7.0起经FileProvider（authority为包名+".fileprovider"）给出content地址
     */
    public static void install(Activity activity, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7.0 a file URI handed to another app throws, so a content URI from
                // the FileProvider is used; a path outside the provider's configured paths throws
                // here and is logged by the catch.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
                // Without this grant the installer could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (Exception e) {
            // Failures, including no activity that handles the intent, are logged with the path
            // and not rethrown.
            Logger2.exception(e, TAG, "install", apkPath);
        }
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void openAppSettings(Activity activity) {
        // The package: URI selects this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger2.exception(e, TAG, "openAppSettings");
        }
    }
}

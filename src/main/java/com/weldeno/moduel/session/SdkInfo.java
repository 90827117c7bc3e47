/*
 * Gathers SDK version, build time, game package and version, channel source details and app id and
 * key into one multi-line toast, shown by the tap counter in FloatDialog.
 */
package com.weldeno.moduel.session;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weldeno.lifecycle.SdkSession;
import com.weldeno.sdkinfo.SourceInfo;
import com.weldeno.ui.widget.ToastUtils;

public class SdkInfo {

    public static void showInfo(Context context){
        StringBuilder builder = new StringBuilder();
        SdkSession sdkSession = SdkSession.getInstance();
        builder.append("版本:" + sdkSession.getSdkVersion());
        builder.append("\n日期:" + getBuildTime());
        builder.append("\n调试模式:false");
        builder.append("\n游戏包名:" + context.getPackageName());
        final PackageInfo info = getPackageInfo2(context);
        // The game version lines are skipped when package info cannot be read.
        if (info != null){
            builder.append("\n游戏版本Name:" + info.versionName);
            builder.append("\n游戏版本Code:" + info.versionCode);
        }

        final SourceInfo channelInfo = sdkSession.getChannelInfo();
        // Source lines appear only when the session has channel info.
        if (channelInfo != null){
            builder.append("\nSourceId:" + channelInfo.sourceId);
            builder.append("\nUserId:" + channelInfo.userId);
            builder.append("\nSourceVersion:" + channelInfo.version);
        }

        builder.append("\nAppId:" + sdkSession.getAppId());
        builder.append("\nAppKey:" + sdkSession.getAppKey());
        ToastUtils.show(context,builder.toString());
    }

    /**
     * Returns null instead of throwing when the package lookup fails, after printing the stack
     * trace.
     */
    private static PackageInfo getPackageInfo2(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getBuildTime() {
        return "20211220094851";
    }

}

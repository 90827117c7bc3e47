/*
 * Starts the AppLog analytics SDK when the proxied application is created and ties it to activity
 * pause and resume. onProxyCreate reads TT_AppId and TT_Channel from InternalConfig's SDKParams.
 * When the app ID is usable, it builds an InitConfig, initializes AppLog with the platform's
 * Application, and then registers an activity callback whose onPause and onResume forward to
 * AppLog. The other application and activity hooks do nothing.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.ixdevel.mwsdk.internal.IActivityCallback;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.LogUtil;

public class TouTiaoApplication implements IApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context context) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onProxyCreate() {

        final SDKParams params = InternalConfig.getInstance().getSDKParams();
        final String psdkId=params.getString("TT_AppId");
        final String channel=params.getString("TT_Channel");
        Log.d("Toutiao","onProxyCreate");
        // The literal text "null" is treated like an empty ID, so a config entry written as null
        // skips AppLog entirely and only logs an error.
        if (TextUtils.isEmpty(psdkId)||"null".equals(psdkId)){
            LogUtil.errorLog("Toutiao","appId null");
        }else {
            // Only the app ID is checked, so the channel may still be null or empty when it is
            // passed to InitConfig.
            LogUtil.debugLog("Toutiao",psdkId+","+channel);
            //使用 new InitConfig 初始化场景
            InitConfig config = new InitConfig(psdkId, channel);
            config.setUriConfig(0);
            //开启 AB Test 功能
            config.setEnablePlay(true);

            //开启无埋点 Automatic Event Collect 功能
            config.setAutoStart(true);

            //初始化 AppLog SDK
            AppLog.init(CHPlatform.getInstance().getApplication(), config);

            // Registered only after AppLog.init and only in this branch, so AppLog.onPause and
            // onResume are never called without a usable app ID or before the SDK is initialized.
            CHPlatform.getInstance().getSdkEventManager().setActivityCallback(new IActivityCallback(){

                @Override
                public void onCreate(Activity activity) {

                }

                @Override
                public void onStart(Activity activity) {

                }

                // Only pause and resume are forwarded; every other lifecycle, result and
                // permission event is ignored by this callback.
                @Override
                public void onPause(Activity activity) {
                    LogUtil.debugLog("Toutiao","onPause");
                    AppLog.onPause(activity);
                }

                @Override
                public void onResume(Activity activity) {
                    LogUtil.debugLog("Toutiao","onResume");
                    AppLog.onResume(activity);
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

                }

                @Override
                public void onNewIntent(Intent intent) {

                }

                @Override
                public void onStop(Activity activity) {


                }

                @Override
                public void onDestroy(Activity activity) {
                }

                @Override
                public void onRestart(Activity activity) {

                }

                @Override
                public void onBackPressed() {

                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {

                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

                }
            });
        }
    }
}

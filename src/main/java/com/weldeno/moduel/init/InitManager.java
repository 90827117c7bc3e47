package com.weldeno.moduel.init;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.weldeno.api.InitCallBack;
import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.bury.BuryManager;
import com.weldeno.moduel.bury.LoginTracker;
import com.weldeno.moduel.update.GameUpdateManager;
import com.weldeno.sdkinfo.AppInfoProvider;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.ui.act.SplashActivity;
import com.weldeno.util.DeviceUtil;
import com.weldeno.util.Logger2;

import org.json.JSONObject;

/**
 * Ends the SDK init started by SdkLifeCycle.init: reads the game's source info and the server's
 * SDK config, waits for the splash's permission flow (release), asks for SEND_SMS when the SMS
 * login is configured, then loads the saved accounts, checks for an update and answers the "Init"
 * callback and the splash.
 */
public class InitManager {
    private static final String TAG = "InitManager";
    private static final int SMS_REQUEST_CODE = 10103;

    private final Context context;
    private SplashActivity splash;
    private boolean configLoaded;
    private boolean permissionsDone;
    private boolean smsRequested;
    private boolean finished;

    public InitManager(SplashActivity splash) {
        this.splash = splash;
        this.context = splash.getApplicationContext();
    }

    public void loadConfig() {
        BuryManager.init();
        SdkSession session = SdkSession.getInstance();
        AppInfoProvider provider = new AppInfoProvider(context);
        session.setChannelInfo(provider.readSourceInfo());
        session.setUserId(provider.getUniqueId());
        session.setDeviceNo(DeviceUtil.getDeviceNo(context));
        GameUpdateManager.getInstance().reloadSavedInfo();

        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("sdk/init");
        params.addUserParams();
        params.addMacParam();
        params.addNetworkParams();
        params.addCarrierParams();
        params.addNetworkTypeParam();
        params.addFlaggedParams(true, true);
        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                onConfigLoaded(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Init still ends: the game goes on with the defaults and the saved update info.
                Logger2.error(TAG, "init config failed", code, msg);
                onConfigLoaded(null);
            }
        });
    }

    /**
     * The server's init answer, or null when the request failed.
     */
    void onConfigLoaded(JSONObject data) {
        if (data != null) {
            applyConfig(data);
        }
        configLoaded = true;
        tryFinish();
    }

    /**
     * Every key is optional; a missing one keeps the default.
     */
    private void applyConfig(JSONObject data) {
        SdkSession session = SdkSession.getInstance();
        session.setLoginPlan(data.optInt("login_plan"));
        session.setLoginPlanSub(data.optInt("login_plan_sub"));
        session.setSmsNumber(data.optString("sms_number"));
        session.setGuestMode(data.optInt("guest_login") == 1);
        session.setRegName(data.optString("reg_name", null));
        session.setFloatBallShown(data.optInt("float_ball") == 1);
        session.setRegAuthDialog(data.optInt("reg_auth_dialog") == 1);
        GameUpdateManager.getInstance().handleUpdateResponse(data);
    }

    /**
     * The splash's permission flow is over.
     */
    public void release() {
        permissionsDone = true;
        tryFinish();
    }

    /**
     * The answer to the SEND_SMS request made by tryFinish.
     */
    public void checkSmsPermission() {
        boolean granted = DeviceUtil.hasSmsPermission(context);
        Logger2.debug(TAG, "checkSmsPermission", granted);
        PrefsStore.setSendSmsPermission(context, granted ? 1 : 0);
        if (smsRequested && !finished) {
            finish();
        }
    }

    private void tryFinish() {
        if (!configLoaded || !permissionsDone || finished) {
            return;
        }
        if (!smsRequested && needsSmsPermission() && splash != null && !splash.isFinishing()) {
            smsRequested = true;
            ActivityCompat.requestPermissions(splash, new String[]{Manifest.permission.SEND_SMS}, SMS_REQUEST_CODE);
            return;
        }
        finish();
    }

    /**
     * The SMS login (login plan 1, or plan 2 with sub plan 1) sends a text to the configured number.
     */
    private boolean needsSmsPermission() {
        SdkSession session = SdkSession.getInstance();
        boolean smsPlan = session.getLoginPlan() == 1
                || (session.getLoginPlan() == 2 && session.getLoginPlanSub() == 1);
        return smsPlan && !TextUtils.isEmpty(session.getSmsNumber()) && !DeviceUtil.hasSmsPermission(context);
    }

    private void finish() {
        finished = true;
        SessionManager.getInstance().setItems(new AppInfoProvider(context).loadMessageItems());
        boolean needUpdate = GameUpdateManager.getInstance().hasNewVersion();
        Logger2.info(TAG, "init finished, needUpdate", needUpdate);
        BuryManager.initEnd();
        LoginTracker.reportInitFinish(context);
        if (splash != null) {
            splash.onInitFinished();
            splash = null;
        }
        InitCallBack callBack = SdkLifeCycle.getInstance().takeCallBack("Init");
        if (callBack != null) {
            callBack.initFinished(needUpdate);
        }
    }
}

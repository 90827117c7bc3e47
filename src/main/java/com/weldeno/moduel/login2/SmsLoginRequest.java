/*
 * Logs in by sending an SMS that carries an encrypted device token, then asking the passport
 * server to register or log in by that token. sendRequest registers a result receiver and sends
 * the text. The receiver or a 10-second timeout, both guarded by the shared sent flag, either
 * fails the login or leads to the register request three seconds after a successful send. A 302
 * failure is retried up to twice, three seconds apart. destroy unregisters the receiver and clears
 * pending handler messages, and failLogin runs it before reporting.
 */
package com.weldeno.moduel.login2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.crash.Analytics;
import com.weldeno.moduel.login.LoginInfo;
import com.weldeno.util.DeviceUtil;
import com.weldeno.util.Encryptor;
import com.weldeno.util.Logger2;

import java.util.List;

/**
 * 登录接口
 */
public class SmsLoginRequest extends BaseLoginRequest {

    private static final int MSG_CHECK_DELAY = 123;
    private static final int MSG_CHECK_DONE = 124;
    private static final int MSG_RETRY = 125;

    private static final String SEND_SMS_ACTION = "send_msg_intent_action";

    private static final String TAG = "SmsLoginRequest";

    private PendingIntent sentIntent;
    private SmsResultReceiver sendReceiver;
    private String mobileToken;
    Handler handler;
    /**
     * Set by whichever of the result receiver or the timeout message arrives first; the other then
     * returns without acting.
     */
    boolean sent;
    /**
     * When true, sendRegisterRequest returns at once, so no server reply ever reaches this
     * request.
     */
    private boolean skipRegister;
    /**
     * Counts 302 retries; with the limit of 2 the register request goes out at most three times.
     */
    private int retryCount;

    public SmsLoginRequest(LoginCallback callback) {
        super(callback);
        init();
    }

    private void init() {
        // Built once per instance, so every retry resends the same token under "mt".
        mobileToken = buildMobileToken();
        Intent sentIntent = new Intent(SEND_SMS_ACTION);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same action and request
        // code; the receiver matches the broadcast by SEND_SMS_ACTION.
        this.sentIntent = PendingIntent.getBroadcast(activity, 10086, sentIntent,
            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        sendReceiver = new SmsResultReceiver(this);
        handler = new SmsHandler(this);
    }

    /**
     * 为true时不发送注册请求
     */
    public void setSkipRegister(boolean enabled) {
        skipRegister = enabled;
    }

    @Override
    public void sendRequest() {
        showLoading();
        // Registered before sending so the sent-result broadcast cannot arrive before the receiver
        // exists.
        activity.registerReceiver(sendReceiver, new IntentFilter(SEND_SMS_ACTION), Context.RECEIVER_NOT_EXPORTED);
        SmsManager smsMgr = SmsManager.getDefault();
        // divideMessage splits a token too long for one SMS; every part reports to the same
        // sentIntent, and the sent flag lets only the first report count.
        List<String> texts = smsMgr.divideMessage(mobileToken);
        try {
            Logger2.log(TAG, "sendTextMessage before: hasSmsPermission",
                DeviceUtil.hasSmsPermission(activity));
            for (String text : texts) {
                smsMgr.sendTextMessage(SdkSession.getInstance().getSmsNumber(), null, text,
                    sentIntent, null);
            }
            Logger2.log(TAG, "sendTextMessage after: hasSmsPermission",
                DeviceUtil.hasSmsPermission(activity));
            // 10秒内未收到发送结果,则视为失败
            handler.sendEmptyMessageDelayed(MSG_CHECK_DELAY, 10000);
        } catch (Exception e) {
            Logger2.log(e, TAG);
            Analytics.record(TAG + " login exception");
            // The timeout is not armed on this path, and failLogin unregisters the receiver
            // registered above.
            showRegisterFailed();
        }
    }

    /**
     * Called from the handler for messages 124 and 125, so a retry after a 302 posts the same
     * parameters again.
     */
    final void sendRegisterRequest() {
        if (skipRegister) {
            return;
        }
        Analytics.record(TAG + " loginRequest");

        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("register/msgFastReg");
        params.prepare();
        params.addNetworkParams();
        params.addPlaceholderParams();
        params.addUserParams();
        params.addFlaggedParams(true, false);
        params.putIntParam("ut", 2);
        params.putParam("mt", mobileToken);
        HttpApi.postMap(params, this);
    }

    @Override
    public void onFailure(int code, String message) {
        Logger2.log(TAG, "request result failed:code retryCount", code, retryCount);
        // Example: the first 302 raises retryCount to 1 and schedules a retry, the second raises
        // it to 2, and the third falls through to failure. After destroy the handler is null, so a
        // 302 fails directly.
        if (code == 302 && retryCount < 2) {
            // 302的情况需要重试
            retryCount++;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_RETRY, 3000);
                return;
            }
        }
        Analytics.record(TAG + " failed_" + message);
        failLogin(message);
    }

    @Override
    protected void handleResult(LoginInfo info) {
        Logger2.log(TAG, "handleLoginResult");
        MessageItem tempItem = findAccount(info.username);
        if (tempItem == null) {
            tempItem = new MessageItem();
            tempItem.messageTitle = info.username;
            tempItem.messageContent = info.passwd;
            tempItem.messageTime = info.autoToken;
            saveAccount(tempItem);
        } else {
            tempItem.messageTime = info.autoToken;
            updateAccount(tempItem);
        }
    }

    /**
     * Can run more than once: a second unregister throws and is logged, and the null check skips
     * the handler part.
     */
    public void destroy() {
        Logger2.log(TAG, "destroy");
        try {
            if (sendReceiver != null) {
                activity.unregisterReceiver(sendReceiver);
            }
        } catch (Exception e) {
            Logger2.log(e, TAG, "destroy");
        }

        if (handler != null) {
            // Queued timeout and retry messages are dropped; with handler cleared, a later 302 no
            // longer schedules a retry.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private String buildMobileToken() {
        String deviceNo = SdkSession.getInstance().getDeviceNo();
        // The timestamp makes each token differ, e.g. device number "u1" at 123 ms gives "u1123" before
        // encryption.
        String srcText = deviceNo + System.currentTimeMillis();
        String mobileToken = Encryptor.encrypt(srcText);
        return mobileToken;
    }

    private void failLogin(String message) {
        // destroy runs before the failure is reported, so no timeout or retry message fires
        // afterwards.
        destroy();
        super.onFailure(0, message);
    }

    final void showRegisterFailed() {
        // Reached from the timeout, a failed send result and an exception while sending.
        failLogin("短信注册失败,请使用其他方式注册登");
    }
}

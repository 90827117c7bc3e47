package com.weldeno.moduel.phonebind;

import android.app.Activity;

import com.weldeno.dialog.BaseTask;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpResult;
import com.weldeno.lifecycle.SessionManager;

/**
 * Sends an SMS code to a phone number off the main thread: type 1 for phone login/registration
 * (the answer identifies the registration and is kept for PhoneVerifyRequest), type 2 for binding
 * the phone to the account. The callback hears the result on the main thread.
 */
public class SmsCodeSender extends BaseTask {

    private final Activity activity;
    private final String phone;
    private final int type;
    private final HttpCallback<String> callback;

    public SmsCodeSender(Activity activity, String phone, int type, HttpCallback<String> callback) {
        this.activity = activity;
        this.phone = phone;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Object doInBackground() {
        return PhoneBindApi.requestAuthCodeResult(phone, type);
    }

    @Override
    public void onPostExecute(Object result) {
        HttpResult<String> httpResult = (HttpResult<String>) result;
        if (activity.isFinishing()) {
            return;
        }
        if (!httpResult.isSuccess()) {
            callback.onFailure(httpResult.code, httpResult.msg);
            return;
        }
        if (type == 1) {
            SessionManager.getInstance().putProperty(SessionManager.KEY_PHONE_REGISTER_USER_ID, httpResult.data);
        }
        callback.onSuccess(httpResult.data);
    }
}

/*
 * Hands a one-key login token to one of two request types, chosen by a session flag, and acts as
 * their LoginCallback. On success it reports tracker code 1 and tells SdkLifeCycle the login type
 * was SHANYAN. On failure it either retries through the check overlay or opens the register
 * dialog.
 */
package com.weldeno.moduel.login;

import android.app.Activity;

import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.moduel.bury.LoginTracker;
import com.weldeno.moduel.login2.FlashLoginRequest;
import com.weldeno.moduel.login2.LoginCallback;
import com.weldeno.moduel.login2.TokenLoginRequest;

/**
 * 闪验登录流程
 */
public class LoginFlow implements LoginCallback {
    String token;
    Activity activity;
    boolean checkMode;

    public LoginFlow(Activity activity, String token, boolean checkMode) {
        this.token = token;
        this.activity = activity;
        this.checkMode = checkMode;
    }

    /**
     * Sessions with the register auth dialog use FlashLoginRequest and others use
     * TokenLoginRequest. Each gets the token and is cancelled before it is sent, in that order.
     */
    public void startLogin() {
        if (SdkSession.getInstance().isRegAuthDialog()) {
            FlashLoginRequest flashLoginRequest = new FlashLoginRequest(this);
            flashLoginRequest.setToken(token);
            flashLoginRequest.cancel();
            flashLoginRequest.sendRequest();
        } else {
            TokenLoginRequest task = new TokenLoginRequest(this);
            task.setToken(token);
            task.cancel();
            task.sendRequest();
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onLoginSuccess() {
        LoginTracker.reportLoginSuccess(activity, 1);
        SdkLifeCycle.getInstance().onLoginSuccess(activity, LoginType.SHANYAN);
    }

    @Override
    public void onLoginFailed(int code, String errorMsg) {
        // Code 112233 retries through the check overlay and auth page with mode 1003. Since 1003
        // is neither 1001 nor 1002, that retry reports no show-login events and its token login
        // gets checkMode false.
        if (112233 == code) {
            ShanYanHelper.showCheckThenLogin(activity, 1003);
        } else {
            LoginHelper.showRegisterDialog();
        }
    }
}

package com.weldeno.moduel.login2;

import android.app.Activity;

/**
 * Receives the outcome of a BaseLoginRequest.
 */
public interface LoginCallback {
    Activity getActivity();

    void onLoginSuccess();

    void onLoginFailed(int code, String msg);
}

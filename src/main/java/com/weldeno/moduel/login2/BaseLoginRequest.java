/*
 * Runs the shared flow for login and registration requests: a subclass builds and posts its
 * request, and the HTTP callback lands in onSuccess or onFailure here. A response with no map or
 * no userId becomes a failure. Otherwise the response is kept in result, and either a real-name
 * dialog is shown or completeLogin runs at once; while the dialog is open, auth data waits in
 * SessionManager until onConfirm or onError. completeLogin calls the subclass's handleResult,
 * saves the session, loads URL config and reports success, unless shouldInterceptSuccess lets the
 * subclass report it later.
 */
package com.weldeno.moduel.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.http.HttpCallback;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.auth.AuthCallback;
import com.weldeno.moduel.auth.AuthDialogUtil;
import com.weldeno.moduel.crash.Analytics;
import com.weldeno.moduel.dialog.UrlConfig;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.moduel.login.LoginInfo;
import com.weldeno.ui.widget.LoadingDialog;

import java.util.Map;

public abstract class BaseLoginRequest implements HttpCallback<Map<String, String>>, AuthCallback, Cancellable {

    /**
     * Set by onSuccess and read by completeLogin and handleResult; onError sets it back to null.
     */
    LoginInfo result;
    Activity activity;
    boolean cancelled;
    LoginCallback callback;

    /**
     * callback must be non-null, because its activity is taken here and used for dialogs and
     * account storage.
     */
    public BaseLoginRequest(LoginCallback cb) {
        Analytics.record(getClass().getName() + " create");
        callback = cb;
        activity = callback.getActivity();
    }

    public void cancel() {
        cancelled = true;
    }

    protected void showLoading() {
        if (cancelled) {
            LoadingDialog.show(activity);
        }
    }

    protected void hideLoading() {
        if (cancelled) {
            LoadingDialog.close();
        }
    }

    @Override
    public void onSuccess(Map<String, String> data) {
        // A null map and a map without userId give the same failure, code 0, and neither one sets
        // result.
        if (data == null) {
            onFailure(0, "未知错误,接收参数失败(120)");
            return;
        }
        LoginInfo loginInfo = new LoginInfo(data);
        if (TextUtils.isEmpty(loginInfo.userId)) {
            onFailure(0, "未知错误,接收参数失败(120)");
            return;
        }
        result = loginInfo;
        boolean authInLogin = loginInfo.configInfo.shouldShowAuthTip();
        Analytics.record(getClass().getName() + "_authInLogin:" + authInLogin);
        if (authInLogin) {
            saveAuthData(loginInfo);
            AuthDialogUtil.showRealNameDialog(activity, this);
        } else {
            completeLogin();
        }
    }

    @Override
    public void onFailure(int type, String msg) {
        Analytics.record(getClass().getName() + "_failed:" + type);
        hideLoading();
        callback.onLoginFailed(type, msg);
    }

    /**
     * Order matters: handleResult runs first so subclasses can fill in values such as username
     * before the result is saved to the session.
     */
    protected void completeLogin() {
        handleResult(result);
        // A phone binding already recorded in the session overrides the response's isBindMobile,
        // but it can only set it to true.
        if (SessionManager.getInstance().getBooleanProperty("is_bound_phone")) {
            result.isBindMobile = true;
        }
        SessionManager.getInstance().saveLoginResponse(result);
        UrlConfig.loadConfig(result.floatWin);
        hideLoading();
        if (!shouldInterceptSuccess()) {
            notifyLoginSuccess();
        }
    }

    protected void notifyLoginSuccess() {
        Analytics.record(getClass().getName() + "_onLoginSuccess");
        callback.onLoginSuccess();
    }

    @Override
    public void onConfirm() {
        Analytics.record(getClass().getName() + "_authSuccess");
        clearAuthData();
        completeLogin();
    }

    @Override
    public void onError(int code, String msg) {
        Analytics.record(getClass().getName() + "_authFailed:" + msg);
        clearAuthData();
        // Dropping the result means a later completeLogin has nothing left to finish for this
        // failed auth step.
        result = null;
        hideLoading();
        callback.onLoginFailed(code, msg);
    }

    @Override
    public void onExit() {
    }

    public void saveAccount(MessageItem item) {
        ProtocolDatabase.save(activity, item);
    }

    public void updateAccount(MessageItem item) {
        ProtocolDatabase.save(activity, item);
    }

    public MessageItem findAccount(String userName) {
        return ProtocolDatabase.loadById(activity, userName);
    }

    public abstract void sendRequest();

    protected abstract void handleResult(LoginInfo info);

    /**
     * Subclasses that show their own screen after login return true and must then call
     * notifyLoginSuccess themselves, or the callback never hears of success.
     */
    protected boolean shouldInterceptSuccess() {
        return false;
    }

    /**
     * These values stay in SessionManager only while the real-name step is open; clearAuthData
     * removes all of them except the identity URL.
     */
    protected void saveAuthData(LoginInfo data) {
        SessionManager.getInstance().putProperty("act_identy_url", data.identityActUrl);
        SessionManager.getInstance().putProperty("userId_auth", data.userId);
        SessionManager.getInstance().putProperty("userName_auth", data.username);
        SessionManager.getInstance().putProperty("token_auth", data.token);
    }

    protected void clearAuthData() {
        SessionManager.getInstance().putProperty("userId_auth", null);
        SessionManager.getInstance().putProperty("userName_auth", null);
        SessionManager.getInstance().putProperty("token_auth", null);
    }
}

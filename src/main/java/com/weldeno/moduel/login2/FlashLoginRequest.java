/*
 * Performs a token login against the "flash/login" passport endpoint. On a valid reply it either
 * finishes the login at once or first shows a real-name dialog. sendRequest posts the token given
 * through setToken, and onSuccess turns the reply into a LoginInfo, rejecting it when the data is
 * null or the user id is empty. If real-name verification is declined, the result is dropped and a
 * visitor registration runs with the same callback. handleResult saves or updates the stored
 * account entry for the username.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.auth.RealNameDialog;
import com.weldeno.moduel.login.LoginInfo;

import java.util.Map;

public class FlashLoginRequest extends BaseLoginRequest {

    /**
     * Posted as the "token" parameter; it stays null if setToken is not called before sendRequest.
     */
    private String token;

    public FlashLoginRequest(LoginCallback callback) {
        super(callback);
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void onSuccess(Map<String, String> data) {
        if (data == null) {
            onFailure(0, "未知错误,接收参数失败(120)");
            return;
        }
        LoginInfo info = new LoginInfo(data);
        if (TextUtils.isEmpty(info.userId)) {
            // 异常数据
            onFailure(0, "未知错误,接收参数失败(120)");
            return;
        }

        // Held in result while the dialog is open; the decline path sets it back to null.
        result = info;
        // 需要实名认证
        if (info.configInfo.shouldShowAuthTip()) {
            // Auth data is saved before the dialog and cleared by both dialog callbacks, so it
            // does not outlive the user's choice.
            saveAuthData(info);
            final RealNameDialog realNameDialog = new RealNameDialog(activity, 25);
            realNameDialog.setCallbacks(new Runnable() {
                @Override
                public void run() {
                    clearAuthData();
                    completeLogin();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    clearAuthData();
                    result = null;
                    // 重置,游客登录
                    resetSession();
                }
            });
            realNameDialog.show();
        } else {
            completeLogin();
        }
    }

    /**
     * 游客 接口
     */
    final void resetSession() {
        // The visitor request reuses this request's callback, so the caller receives the visitor
        // login outcome in place of this one.
        RegisterVisitorRequest realRequest = new RegisterVisitorRequest(callback);
        realRequest.cancel();
        realRequest.sendRequest();
    }

    @Override
    protected void handleResult(LoginInfo info) {
        MessageItem tempItem = findAccount(info.username);
        if (tempItem == null) {
            tempItem = new MessageItem();
            tempItem.messageTitle = info.username;
            tempItem.messageContent = info.passwd;
            tempItem.messageTime = info.autoToken;
            saveAccount(tempItem);
        } else {
            // An empty password in the reply keeps the stored one, while the auto token is
            // replaced in both branches.
            if (!TextUtils.isEmpty(info.passwd)) {
                tempItem.messageContent = info.passwd;
            }
            tempItem.messageTime = info.autoToken;
            updateAccount(tempItem);
        }
    }

    @Override
    public void sendRequest() {
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("flash/login");
        params.prepare();
        params.addUserParams();
        params.addPlaceholderParams();
        params.addNetworkParams();
        params.addFlaggedParams(true, false);
        params.putParam("token", token);
        HttpApi.postMap(params, this);
    }
}

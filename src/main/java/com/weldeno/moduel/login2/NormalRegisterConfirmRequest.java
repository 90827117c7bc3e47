/*
 * Registers an account by name and password and, on a valid response, always asks for real-name
 * confirmation before the login completes. onSuccess keeps the response, puts auth data in
 * SessionManager and shows a RealNameDialog with the given message. Confirming clears that data
 * and runs completeLogin, which through handleResult saves the account and records it as the
 * registered user in PrefsStore. Declining clears the data, drops the result and starts a visitor
 * registration on the same callback instead.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.moduel.auth.RealNameDialog;
import com.weldeno.moduel.login.LoginInfo;
import com.weldeno.util.Logger2;

import java.util.Map;

/**
 * 实名注册
 */
public class NormalRegisterConfirmRequest extends BaseLoginRequest {

    private String userName;
    private String password;
    private String message;

    public NormalRegisterConfirmRequest(LoginCallback cb) {
        super(cb);
    }

    public void setRegisterInfo(String userName, String password, String message) {
        this.userName = userName;
        this.password = password;
        this.message = message;
    }

    /**
     * Replaces the base handling: the real-name dialog is shown whatever shouldShowAuthTip
     * returns.
     */
    @Override
    public void onSuccess(Map<String, String> data) {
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
        saveAuthData(loginInfo);
        RealNameDialog dialog = new RealNameDialog(activity, 23);
        dialog.setMessage(message);
        dialog.setCallbacks(new Runnable() {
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

                                    fallbackToVisitor();
                                }
                            }
        );
        dialog.show();
    }

    /**
     * The new RegisterVisitorRequest reports to this request's callback, so the caller sees the
     * visitor login's success or failure in place of this one.
     */
    final void fallbackToVisitor() {
        RegisterVisitorRequest visitor = new RegisterVisitorRequest(callback);
        visitor.cancel();
        visitor.sendRequest();
    }

    @Override
    public void sendRequest() {
        showLoading();
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("register/normalReg");
        params.prepare();
        params.addUserParams();
        params.addPlaceholderParams();
        params.addNetworkParams();
        params.addFlaggedParams(true, false);
        params.putParam("pw", password);
        params.putParam("un", userName);

        HttpApi.postMap(params, this);
    }

    @Override
    public void handleResult(LoginInfo info) {
        MessageItem user = findAccount(userName);
        if (user == null) {
            user = new MessageItem();
            user.messageTitle = userName;
            user.messageContent = password;
            user.messageTime = info.autoToken;
            saveAccount(user);
        } else {
            user.messageContent = password;
            user.messageTime = info.autoToken;
            updateAccount(user);
        }
        if (TextUtils.isEmpty(info.username)) {
            Logger2.log("NormalRegRequest result.userName null!!!");
            info.username = userName;
        }
        // Stores the password taken from the account record, which handleResult has just set to
        // this request's password.
        PrefsStore.saveRegUser(activity, userName, user.messageContent);
    }
}

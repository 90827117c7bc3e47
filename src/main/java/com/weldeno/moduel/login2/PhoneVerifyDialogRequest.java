/*
 * Completes a phone registration by sending the SMS code together with the registration id an
 * earlier step stored in SessionManager. A valid response is kept. When the config asks for
 * real-name auth, auth data is stored and a RealNameDialog decides between completeLogin and a
 * fallback visitor registration; otherwise completeLogin runs directly. handleResult saves the
 * account under the phone number with the server-issued password and token, then removes the
 * registration id, so a later verify fails until a new code is requested.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.auth.RealNameDialog;
import com.weldeno.moduel.login.LoginInfo;
import com.weldeno.util.Logger2;

import java.util.Map;

public class PhoneVerifyDialogRequest extends BaseLoginRequest {

    private String userName;
    private String verifyCode;

    public PhoneVerifyDialogRequest(LoginCallback callback) {
        super(callback);
    }

    public void setVerifyInfo(String userName, String verifyCode) {
        this.userName = userName;
        this.verifyCode = verifyCode;
    }

    @Override
    public void sendRequest() {
        String registerId = (String) SessionManager.getInstance().getProperty("phone_register_user_id");
        // Without a registration id no request is sent; the callback gets an ordinary failure with
        // code 0 and a prompt to send the code first.
        if (TextUtils.isEmpty(registerId)) {
            onFailure(0, "请先发送验证码");
            return;
        }
        showLoading();
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("register/verifyCode");
        params.prepare();
        params.addUserParams();
        params.addPlaceholderParams();
        params.addNetworkParams();
        params.putParam("un", userName);
        params.putParam("ac", verifyCode);
        params.putParam("ui", registerId);

        HttpApi.postMap(params, this);
    }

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
        // Unlike the base onSuccess, declining the dialog here leads to a visitor account instead
        // of a failure.
        if (loginInfo.configInfo.shouldShowAuthTip()) {
            saveAuthData(loginInfo);
            RealNameDialog dialog = new RealNameDialog(activity, 24);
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
        } else {
            completeLogin();
        }
    }

    /**
     * The visitor request reports to this request's callback, so its outcome replaces this
     * registration's.
     */
    final void fallbackToVisitor() {
        RegisterVisitorRequest visitor = new RegisterVisitorRequest(callback);
        visitor.cancel();
        visitor.sendRequest();
    }

    @Override
    protected void handleResult(LoginInfo info) {
        MessageItem user = findAccount(userName);
        if (user == null) {
            user = new MessageItem();
            user.messageTitle = userName;
            // The password comes from the response, since the user entered only a code.
            user.messageContent = info.passwd;
            user.messageTime = info.autoToken;
            saveAccount(user);
        } else {
            user.messageContent = info.passwd;
            user.messageTime = info.autoToken;
            updateAccount(user);
        }
        if (TextUtils.isEmpty(info.username)) {
            Logger2.log("PhoneRegRequest result.userName null!!!");
            info.username = userName;
        }
        SessionManager.getInstance().putProperty("phone_register_user_id", null);
    }
}

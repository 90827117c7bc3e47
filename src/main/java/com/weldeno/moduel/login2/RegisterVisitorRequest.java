/*
 * Creates or signs in a guest account without user input, sending only common parameters.
 * onSuccess validates the response, records whether the server reported a new registration, and
 * either shows a RealNameDialog or continues directly. On both paths that continue, it runs the
 * optional success callback, stores the guest name and plain password in PluginPrefs, and calls
 * completeLogin. handleResult then saves the account in ProtocolDatabase, encrypting the plain
 * password when the server sent no stored form.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.auth.RealNameDialog;
import com.weldeno.moduel.login.LoginInfo;
import com.weldeno.util.Encryptor;
import com.weldeno.util.PluginPrefs;

import java.util.Map;

public class RegisterVisitorRequest extends BaseLoginRequest {

    /**
     * True only when the response's is_reg field is exactly "1"; any other value, or a missing
     * field, gives false.
     */
    boolean registered;
    Runnable successCallback;


    public RegisterVisitorRequest(LoginCallback cb) {
        super(cb);
    }

    @Override
    protected void handleResult(LoginInfo info) {
        if (TextUtils.isEmpty(info.passwd)) {
            // Gives messageContent a password: the server's passwd when present, otherwise the
            // encrypted truePasswd.
            info.passwd = Encryptor.encrypt(info.truePasswd);
        }
        MessageItem user = findAccount(info.username);
        if (user == null) {
            user = new MessageItem();
            user.messageTitle = info.username;
            user.messageContent = info.passwd;
            user.messageTime = info.autoToken;
            saveAccount(user);
        } else {
            // An existing record keeps its stored password when info.passwd is still empty after
            // the step above.
            if (!TextUtils.isEmpty(info.passwd)) {
                user.messageContent = info.passwd;
            }
            user.messageTime = info.autoToken;
            updateAccount(user);
        }
    }

    public void setSuccessCallback(Runnable callback) {
        successCallback = callback;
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
        String sign = (String) data.get("is_reg");
        registered = "1".equals(sign);
        result = loginInfo;
        //游客登录可能需要实名
        if (loginInfo.configInfo.shouldShowAuthTip()) {
            saveAuthData(loginInfo);
            RealNameDialog dialog = new RealNameDialog(activity, 22);
            dialog.setMessage(loginInfo.truePasswd);
            dialog.setCancelText("取消");
            dialog.setCallbacks(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (successCallback != null) {
                                            successCallback.run();
                                        }
                                        String lastUser = PluginPrefs.getString(activity, "guest_user", "");
                                        // Switching to a different guest turns off the
                                        // saved-password flag, while the same guest keeps it; for
                                        // example, with last guest A and new guest B,
                                        // guest_save_pwd becomes false and guest_user becomes B.
                                        if (!result.username.equals(lastUser)) {
                                            PluginPrefs.putBoolean(activity, "guest_save_pwd", false);
                                        }
                                        PluginPrefs.putString(activity, "guest_user", result.username);
                                        PluginPrefs.putString(activity, "guest_pwd", result.truePasswd);
                                        clearAuthData();
                                        completeLogin();

                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Declining is treated as an auth failure: onError clears
                                        // auth data, drops the result and passes this code with a
                                        // null message to the callback.
                                        onError(112233, null);
                                    }
                                }
            );
            dialog.show();
        } else {
            // Same steps as the confirm path except clearAuthData, because no auth data was saved
            // on this path.
            if (successCallback != null) {
                successCallback.run();
            }
            String lastUser = PluginPrefs.getString(activity, "guest_user", "");
            if (!result.username.equals(lastUser)) {
                PluginPrefs.putBoolean(activity, "guest_save_pwd", false);
            }
            PluginPrefs.putString(activity, "guest_user", result.username);
            PluginPrefs.putString(activity, "guest_pwd", result.truePasswd);

            completeLogin();
        }

    }

    @Override
    public void sendRequest() {
        showLoading();
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("register/visitor");
        params.prepare();
        params.addUserParams();
        params.addPlaceholderParams();
        params.addNetworkParams();
        params.addFlaggedParams(true, false);
        HttpApi.postMap(params, this);
    }
}

/*
 * Logs in with a user name and password. Once the base flow accepts the response, handleResult
 * saves or updates the local account with the password and the new auto-login token, and fills in
 * an empty username. When the request was built with showBoundInfo, it also copies the
 * phone-binding hint values into SessionManager.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.login.LoginInfo;
import com.weldeno.util.Logger2;
import com.weldeno.util.StringValidator;

public class NormalLoginRequest extends BaseLoginRequest {

    private String userName;
    private String password;
    private boolean showBoundInfo;

    public NormalLoginRequest(boolean showBoundInfo, LoginCallback callback) {
        super(callback);
        this.showBoundInfo = showBoundInfo;
    }

    public void setCredentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void sendRequest() {
        showLoading();
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("login/normalLogin");
        params.addPlaceholderParams();
        params.addNetworkParams();
        params.addUserParams();
        params.putParam("pw", password);
        params.putParam("un", userName);
        // ut is sent as the string "2" for a phone-number user name and "1" otherwise.
        params.putParam("ut", String.valueOf(StringValidator.isPhoneNumber(userName) ? 2 : 1));
        HttpApi.postMap(params, this);
    }

    @Override
    public void handleResult(LoginInfo info) {
        // Looked up by the typed user name rather than the server's, so the saved record keeps the
        // name the user entered.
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
            Logger2.log("NormalLoginRequest result.userName null!!!");
            info.username = userName;
        }
        // When showBoundInfo is false, this request leaves both binding properties untouched.
        if (showBoundInfo) {
            SessionManager.getInstance().putProperty("show_bound_by_login", info.loginBound);
            SessionManager.getInstance().putProperty("show_bound_by_login_count", info.loginBoundCount);
        }
    }
}

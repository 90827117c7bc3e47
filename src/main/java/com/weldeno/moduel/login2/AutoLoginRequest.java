/*
 * Logs in again with a saved user name and auto-login token instead of a password. Callers set the
 * credentials before sendRequest, and once BaseLoginRequest accepts the response it calls
 * handleResult, which stores the new token on the saved account.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.login.LoginInfo;
import com.weldeno.util.Logger2;
import com.weldeno.util.StringValidator;

public class AutoLoginRequest extends BaseLoginRequest {

    String userName;
    String token;

    public AutoLoginRequest(LoginCallback cb) {
        super(cb);
    }

    @Override
    public void sendRequest() {
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("login/autoLogin");
        params.addNetworkParams();
        params.addPlaceholderParams();
        params.addUserParams();
        params.putParam("un", userName);
        params.putParam("at", token);
        // ut is 2 when the user name passes the phone-number check and 1 otherwise.
        params.putIntParam("ut", StringValidator.isPhoneNumber(userName) ? 2 : 1);
        HttpApi.postMap(params, this);
    }

    public void setCredentials(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }

    @Override
    protected void handleResult(LoginInfo info) {
        // Only an account already saved locally gets its token refreshed; no new record is created
        // here.
        MessageItem user = findAccount(userName);
        if (user != null) {
            user.messageTime = info.autoToken;
            updateAccount(user);
        }
        // Falls back to the requested name when the server leaves username empty, so the saved
        // session still carries a name.
        if (TextUtils.isEmpty(info.username)) {
            Logger2.log("AutoLoginRequest result.userName null!!!");
            info.username = userName;
        }
    }
}

/*
 * Logs in with a token given through setToken by posting it to the "flash/login" passport
 * endpoint. On success it stores or updates the local account entry for the returned username. It
 * keeps the inherited onSuccess, so it has no real-name step.
 */
package com.weldeno.moduel.login2;

import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.login.LoginInfo;

public class TokenLoginRequest extends BaseLoginRequest {

    /**
     * Null unless setToken was called before sendRequest.
     */
    private String token;

    public TokenLoginRequest(LoginCallback callback) {
        super(callback);
    }

    public void setToken(String token) {
        this.token = token;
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
            // A blank password in the reply leaves the stored password in place; the auto token is
            // overwritten in both branches.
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

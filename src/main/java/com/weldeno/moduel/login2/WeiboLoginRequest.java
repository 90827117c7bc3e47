/*
 * Weibo variant of the third-party login: it supplies the auth and success-page addresses, the tip
 * text and platform type 2, and turns the decrypted JSON into a thirdLogin request.
 */
package com.weldeno.moduel.login2;

import org.json.JSONObject;

/**
 * 微博登录请求
 */
public class WeiboLoginRequest extends ThirdPartyLoginRequest {

    public WeiboLoginRequest(LoginCallback callback) {
        super(callback);
    }

    @Override
    void handleAuthData(JSONObject job) {
        // Missing "ta" or "tat" keys become empty strings, and the user id is always sent empty.
        String account = job.optString("ta", "");
        String token = job.optString("tat", "");
        requestThirdLogin(account, token, "");
    }

    @Override
    String getAuthUrl() {
        return "https://passport-sdk.vendor.example/weibo/toWeibo";
    }

    @Override
    String getSuccessMarker() {
        return "passport.sdk.vendor.example/weibo/showData";
    }

    @Override
    String getTipMessage() {
        return "该账号为您微博关联的示例账号，望惠存";
    }

    @Override
    int getPlatformType() {
        return 2;
    }
}

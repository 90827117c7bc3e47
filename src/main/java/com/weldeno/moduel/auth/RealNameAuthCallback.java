/*
 * Web-view callback for the real-name page that AuthTipDialog opens. getRequestParams builds that
 * page's request with token, user and login parameters. shouldOverrideUrl may fire many times,
 * watching for the success address and recording the outcome in fields. onDismiss passes the
 * recorded fields to the owner's onAuthResult. If the success address never appears, the defaults
 * false, false and 0 are reported, so the owner shows its cancel toast.
 */
package com.weldeno.moduel.auth;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.webview.WebViewCallback;
import com.weldeno.util.Logger2;

class RealNameAuthCallback implements WebViewCallback {
    final AuthTipDialog owner;
    boolean authSuccess;
    boolean phoneBound;
    int underAge;

    RealNameAuthCallback(AuthTipDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        Logger2.log(url);
        // Any other address loads normally; a matching one is consumed by returning true, so the
        // WebView does not load it.
        if (!url.contains("passport-sdk.sdkvendor.example/sdk/auth_identity_success")) {
            return false;
        }
        String under = null;
        String mobile = "";
        try {
            Uri uri = Uri.parse(url);
            under = uri.getQueryParameter("isUnderAge");
            mobile = uri.getQueryParameter("type");
        } catch (Exception e) {
            // 解析失败时按非手机认证处理
        }
        this.authSuccess = true;
        // The phone counts as bound only when "type" is "mobile". Under-age values other than "1"
        // or "2" leave the earlier value, 0 by default.
        this.phoneBound = "mobile".equals(mobile);
        if ("1".equals(under)) {
            this.underAge = 1;
        } else if ("2".equals(under)) {
            this.underAge = 2;
        }

        return true;
    }

    @Override
    public boolean onBack() {
        // Returns false, so the back key is not consumed here.
        return false;
    }

    @Override
    public void onDismiss() {
        Logger2.log("AuthTipDialog onDimiss:isAuth & phoneBound & isUnderAge", authSuccess, phoneBound, underAge);
        owner.onAuthResult(authSuccess, phoneBound, underAge);
    }

    @Override
    public RequestParams2 getRequestParams() {
        RequestParams2 params = new RequestParams2();
        params.setUrl("https://wap.sdkvendor.example/center/realName");
        params.addTokenParams();
        // The same session fallbacks as AuthSfzWebDialog; here login parameters go before user
        // parameters, and "fr" is set to "sdk".
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserId())) {
            params.putParam("ui", (String) SessionManager.getInstance().getProperty("userId_auth"));
        }
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserName())) {
            params.putParam("un", (String) SessionManager.getInstance().getProperty("userName_auth"));
        }
        if (TextUtils.isEmpty((String) SessionManager.getInstance().getProperty("token"))) {
            params.putParam("t", (String) SessionManager.getInstance().getProperty("token_auth"));
        }
        params.addLoginParams();
        params.addUserParams();
        params.putParam("fr", "sdk");
        return params;
    }
}

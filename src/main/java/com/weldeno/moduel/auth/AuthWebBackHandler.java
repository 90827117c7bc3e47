/*
 * Routes the back key in AuthSfzWebDialog's WebView to its give-up confirmation and returns true
 * to mark the key handled. It lets every URL load normally, supplies no request parameters and
 * does nothing on dismiss.
 */
package com.weldeno.moduel.auth;

import android.webkit.WebView;

import com.weldeno.http.RequestParams2;
import com.weldeno.moduel.webview.WebViewCallback;

class AuthWebBackHandler implements WebViewCallback {
    final AuthSfzWebDialog owner;

    AuthWebBackHandler(AuthSfzWebDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    @Override
    public boolean onBack() {
        // 返回键时确认是否放弃实名
        owner.showGiveUpConfirm();
        return true;
    }

    @Override
    public RequestParams2 getRequestParams() {
        return null;
    }

    @Override
    public void onDismiss() {

    }

}

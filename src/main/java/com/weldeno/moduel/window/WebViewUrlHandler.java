/*
 * Watches URLs loaded in a window's WebView and handles a few service URLs in native code. An
 * invite URL with a clip parameter closes the window and opens an InviteShareDialog. An
 * identity-success URL marks the session's login data authenticated and records the under-age and
 * bound-phone state. A forum URL opens a ForumUrlHandler and still returns false. The other
 * callbacks do nothing or return fixed values.
 */
package com.weldeno.moduel.window;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.dialog.InviteShareDialog;
import com.weldeno.moduel.webview.ForumUrlHandler;
import com.weldeno.moduel.webview.WebViewCallback;

class WebViewUrlHandler implements WebViewCallback {
    final BaseWindow dialog;

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // The two path matches return true after being handled; every other URL, the forum one
        // included, ends in false.
        if (matchesUrl(url, "passport-sdk.gamevendor.example", "/sdk/invite")) {
            handleInviteClip(url);
            return true;
        }

        if (matchesUrl(url, "passport-sdk.gamevendor.example", "/sdk/auth_identity_success")) {
            handleAuthIdentitySuccess(url);
            return true;
        }

        // A plain substring test, unlike matchesUrl, so this text may appear anywhere in the URL.
        if (url.contains("wap.gamevendor.example/forum")) {
            ForumUrlHandler confirmDialogL = new ForumUrlHandler(dialog.getContext());
            confirmDialogL.open(url);
        }
        return false;
    }

    /**
     * The host is compared case-insensitively and the path by prefix; a URL that fails to parse,
     * or has no path, never matches.
     */
    private static boolean matchesUrl(String url, String host, String pathPrefix) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return false;
        }
        String path = uri.getPath();
        return host.equalsIgnoreCase(uri.getHost()) && path != null && path.startsWith(pathPrefix);
    }

    private void handleInviteClip(String url) {
        String clip = "";
        try {
            Uri uri = Uri.parse(url);
            // A missing parameter or a parse failure leaves clip empty or null; then nothing
            // happens and the window stays open.
            clip = uri.getQueryParameter("clip");
        } catch (Exception ignore) {
        }


        if (!TextUtils.isEmpty(clip)) {
            dialog.dismiss();
            new InviteShareDialog(dialog.context, clip).show();
        }
    }

    private void handleAuthIdentitySuccess(String url) {
        String isUnderAge = null;
        String type = "";
        try {
            Uri uri = Uri.parse(url);
            isUnderAge = uri.getQueryParameter("isUnderAge");
            type = uri.getQueryParameter("type");
        } catch (Exception ignore) {
        }

        // Only the exact type "mobile" records a bound phone below.
        boolean isMobile = "mobile".equals(type);

        int age = 0;

        // Only "1" or "2" map to a status; any other value leaves age at 0, which keeps the stored
        // underAgeStatus.
        if ("1".equals(isUnderAge)) {
            age = 1;
        } else if ("2".equals(isUnderAge)) {
            age = 2;
        }


        LoginAuthData loginAuthData = SessionManager.getInstance().getLoginAuthData();
        // Set to authenticated whatever the query parameters say.
        loginAuthData.authenticated = true;

        if (age != 0) {
            loginAuthData.underAgeStatus = age;
        }

        if (isMobile) {
            SessionManager.getInstance().putProperty("is_bound_phone", true);
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public RequestParams2 getRequestParams() {
        return null;
    }

    @Override
    public boolean onBack() {
        return false;
    }

    WebViewUrlHandler(BaseWindow dialog) {
        this.dialog = dialog;
    }
}

/*
 * A web dialog for the invite flow. It loads the page from UrlConfig with AuthRequestParams and,
 * through a WebViewCallback, claims some URLs itself. Invite links with a clip parameter open an
 * InviteShareDialog, the account-list link reloads the configured page, and identity-success URLs
 * update the session's auth data. Forum links go to ForumUrlHandler. show and dismiss both cancel
 * the delayed dismiss that handleBackPress schedules when the current URL matches KeywordFilter.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldeno.lifecycle.SessionManager;
import com.weldeno.http.AuthRequestParams;
import com.weldeno.http.RequestParams2;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.webview.ForumUrlHandler;
import com.weldeno.moduel.webview.WebViewCallback;

public class InviteDialog extends BaseWebDialog {
    public InviteDialog(Activity activity) {
        super(activity);
    }

    private int showCount;
    @Override
    public void show() {
        super.show();
        showCount++;

        // Cancels a dismiss scheduled by an earlier back press that only hid the dialog, so
        // showing it again keeps it open.
        WebDialogMgr.getInstance().cancelDismissTask();
    }

    @Override
    public int hashCode() {
        return super.hashCode() + showCount;
    }

    @Override
    public void dismiss() {
        // Cancels any pending scheduled dismiss before the base teardown runs.
        WebDialogMgr.getInstance().cancelDismissTask();
        super.dismiss();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Set after super.initViews, because controller is created there.
        controller.setListener(new WebViewCallback() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // A plain substring test, so the text may appear anywhere in the URL, including
                // the query.
                if (url.contains("passport-sdk.gamehub.example/sdk/invite")) {
                    handleClip(url);

                    return true;
                } else if (url.contains("http://file/findAccountList.html")) {
                    // The link is not followed; the configured page is reloaded instead. With no
                    // config nothing loads, but the URL is still claimed.
                    PageRequest config = UrlConfig.getConfig();
                    if (config != null) {
                        controller.loadRequest(config, new AuthRequestParams(config.url));
                    }
                    return true;
                } else if (isPassportUrl(url, "/sdk/auth_identity_success")) {
                    handleAuthResult(url);
                    return true;
                } else if (url.contains("wap.gamehub.example/forum")) {
                    // Forum links are opened through ForumUrlHandler, and the method still returns
                    // false for them.
                    ForumUrlHandler util = new ForumUrlHandler(getContext());
                    util.open(url);
                }
                return false;
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public boolean onBack() {
                return false;
            }

            @Override
            public RequestParams2 getRequestParams() {
                return null;
            }
        });
    }

    /**
     * Example: an https URL on the passport host with the path "/sdk/auth_identity_success/x"
     * gives true. The same path on another host, or an ftp scheme, gives false. Host and scheme
     * comparisons ignore case, the path test is a prefix test, and a parse failure yields false.
     */
    private static boolean isPassportUrl(String url, String pathPrefix) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String path = uri.getPath();
            return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                    && "passport-sdk.gamehub.example".equalsIgnoreCase(uri.getHost())
                    && path != null && path.startsWith(pathPrefix);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * If the clip parameter is missing, empty or unparsable, nothing happens and the dialog stays.
     * Otherwise this dialog is dismissed before the share dialog is shown.
     */
    private void handleClip(String url) {
        String clip = "";
        try {
            Uri uri = Uri.parse(url);
            clip = uri.getQueryParameter("clip");
        } catch (Exception e){
        }
        if (!TextUtils.isEmpty(clip)){
            dismiss();
            InviteShareDialog dialog = new InviteShareDialog(getActivity(), clip);
            dialog.show();
        }
    }

    /**
     * Example: a query of "isUnderAge=2&type=mobile" sets underAgeStatus to 2 and stores
     * is_bound_phone as true. Any isUnderAge other than "1" or "2" leaves the stored status
     * unchanged, but authenticated is set to true in every case.
     */
    final void handleAuthResult(String url) {
        String isUnderAgeStr = null;
        String type = "";
        try {
            Uri uri = Uri.parse(url);
            isUnderAgeStr = uri.getQueryParameter("isUnderAge");
            type = uri.getQueryParameter("type");
        } catch (Exception e){
        }
        boolean isBind = false;
        if ("mobile".equals(type)) {
            isBind = true;
        }
        int underAge = 0;
        if ("1".equals(isUnderAgeStr)){
            underAge = 1;
        } else if ("2".equals(isUnderAgeStr)){
            underAge = 2;
        }
        LoginAuthData data = SessionManager.getInstance().getLoginAuthData();
        data.authenticated = true;
        if (underAge != 0){
            data.underAgeStatus = underAge;
        }
        if (isBind) {
            SessionManager.getInstance().putProperty("is_bound_phone", true);
        }
    }

    @Override
    protected void loadUrl() {
        PageRequest config = UrlConfig.getConfig();
        if (config != null) {
            controller.loadRequest(config, new AuthRequestParams(config.url));
        }
    }

    @Override
    protected boolean shouldInterceptBack() {
        // Decides the back mode in BaseWebDialog.handleBackPress: a keyword match in the current
        // URL hides the dialog instead of closing it.
        return KeywordFilter.containsKeyword(controller.getUrl());
    }
}

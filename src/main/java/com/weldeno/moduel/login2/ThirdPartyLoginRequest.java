/*
 * Drives a web-based third-party login. sendRequest opens a web dialog on the subclass's auth URL
 * and watches its navigations for the success marker. The data parameter of the matching URL is
 * decrypted, parsed as JSON and handed to the subclass, which calls requestThirdLogin to post the
 * platform account and token to "login/thirdLogin". handleResult stores the account and keeps
 * info.truePasswd. When that value is non-empty, shouldInterceptSuccess shows a dialog with it and
 * reports success only after that dialog is dismissed. Subclasses supply the auth URL, the success
 * marker, the tip text, the platform type and the JSON handling.
 */
package com.weldeno.moduel.login2;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.dialog.RequestDialog;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.login.LoginInfo;
import com.weldeno.moduel.login.SaveImageDialog;
import com.weldeno.moduel.webview.WebViewCallback;
import com.weldeno.util.Encryptor;

import org.json.JSONObject;

/**
 * 第三方登录请求
 */
public abstract class ThirdPartyLoginRequest extends BaseLoginRequest {

    /**
     * Filled in by handleResult; while it is empty or null, shouldInterceptSuccess does not
     * intercept.
     */
    private String redirectUrl;

    public ThirdPartyLoginRequest(LoginCallback callback) {
        super(callback);
    }

    /**
     * 开始第三方授权<br/>
     * 授权成功,就能获取到第三方账号,第三方App TOken等;用于发送到登录接口,获取真实账号,并更新本地数据;
     */
    @Override
    public void sendRequest() {
        showAuthDialog();
    }

    private void showAuthDialog() {
        final RequestDialog dialog = WebDialogMgr.getInstance().createUrlDialog(activity,
            getAuthUrl());
        dialog.setRequestProvider(new WebViewCallback() {
            // Records whether the success page was seen; dismissing the dialog without it reports
            // an authorization failure.
            boolean handled;

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // 拦截授权成功页面
                if (url.contains(getSuccessMarker())) {
                    // Set before dismiss, so onDismiss sees the auth as handled.
                    handled = true;
                    // 授权成功
                    handleAuthUrl(url);
                    dialog.dismiss();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onBack() {
                return false;
            }

            @Override
            public RequestParams2 getRequestParams() {
                return null;
            }

            @Override
            public void onDismiss() {
                if (!handled) {
                    onFailure(0, "授权未成功");
                }
            }
        });
        dialog.show();
    }

    @Override
    protected boolean shouldInterceptSuccess() {
        // 此处拦截了真实登录成功的回调,然后展示提示对话框;
        if (TextUtils.isEmpty(redirectUrl)) {
            return false;
        }
        // The dialog's dismiss listener calls notifyLoginSuccess, so success reaches the caller
        // only after the user closes it.
        showBindDialog(redirectUrl);
        return true;
    }

    @Override
    protected void handleResult(LoginInfo info) {
        // 处理由第三方传统账号;
        MessageItem tempItem = findAccount(info.username);
        if (tempItem == null) {
            tempItem = new MessageItem();
            tempItem.messageTitle = info.username;
            tempItem.messageContent = info.passwd;
            tempItem.messageTime = info.autoToken;

            saveAccount(tempItem);
        } else {
            tempItem.messageTime = info.autoToken;
            updateAccount(tempItem);
        }

        // Kept for shouldInterceptSuccess, which shows the bind dialog with this value.
        redirectUrl = info.truePasswd;
    }

    /**
     * 第三方在授权成功后，用于发送请求
     *
     * @param account     第三方账号
     * @param token       第三方 App Token
     * @param userAccount 用户在第三方的ID
     */
    protected void requestThirdLogin(String account, String token, String userAccount) {
        // Loading is shown here rather than in sendRequest, because nothing is posted until
        // authorization succeeds.
        showLoading();
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("login/thirdLogin");
        params.addPlaceholderParams();
        params.addNetworkParams();
        params.addFlaggedParams(true, false);
        params.prepare();
        params.addUserParams();
        params.putIntParam("tp", getPlatformType());
        params.putParam("ta", account);
        params.putParam("tua", userAccount);
        params.putParam("tat", token);
        HttpApi.postMap(params, this);

    }

    private void showBindDialog(String truePwd) {
        String username = SessionManager.getInstance().getUserName();
        SaveImageDialog dialog = new SaveImageDialog(activity, username, truePwd);
        dialog.show();
        dialog.showResult(getTipMessage());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyLoginSuccess();
            }
        });
    }

    /**
     * 处理授权成功后的页面地址,解密其中的data参数
     */
    final void handleAuthUrl(String url) {
        // extractData returns null when the URL has no "?data=" part; if the decrypted text is
        // null or not valid JSON, the constructor throws, the exception is swallowed, and job
        // stays null.
        String dataStr = Encryptor.decrypt(extractData(url));

        JSONObject job = null;
        try {
            job = new JSONObject(dataStr);
        } catch (Exception ignored) {
        }

        if (job != null) {
            handleAuthData(job);
        } else {
            // 授权未成功
            onFailure(0, "授权未成功");
        }
    }

    private String extractData(String url) {
        String data = null;
        try {
            final String dataKey = "?data=";
            // lastIndexOf takes the last occurrence, and everything after it is the data, e.g.
            // "a?data=abc&y=2" gives "abc&y=2".
            int index = url.lastIndexOf(dataKey);
            if (index != -1) {
                data = url.substring(index + dataKey.length(), url.length());
            }
        } catch (Exception ignored) {
        }
        return data;
    }

    /**
     * 处理授权后的数据
     */
    abstract void handleAuthData(JSONObject job);

    /**
     * @return 返回授权的网址
     */
    abstract String getAuthUrl();

    /**
     * 用于判断是否是授权成功的页面
     */
    abstract String getSuccessMarker();

    /**
     * 提示文案
     */
    abstract String getTipMessage();

    /**
     * 第三方类型
     */
    abstract int getPlatformType();
}

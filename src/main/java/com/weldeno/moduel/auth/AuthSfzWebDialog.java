/*
 * Hosts the identity-verification web page in a dialog. onShown finds the container, builds a
 * WebModule with a JsAuthBridge and an AuthWebBackHandler, then loads a URL read from the session
 * with token and user parameters added. The back key and the base dismiss path both open a give-up
 * confirmation whose confirm button ends the process. The bridge reads the package-private logTag,
 * dialogListener and authConfig, and calls checkGuestAccount after a verified close.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.dialog.WebViewCallback;
import com.weldeno.moduel.login.SaveImageDialog;
import com.weldeno.moduel.webview.WebModule;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

/* 实名认证WebDialog */
public class AuthSfzWebDialog extends BaseDialog {
    /**
     * Created in initWebView during onShown, so it is null until the dialog is shown; dismiss
     * checks for that.
     */
    private WebModule webView;
    // 父容器
    private ViewGroup container;

    /**
     * logTag, dialogListener and authConfig stay package-private because JsAuthBridge reads them
     * directly; scene is sent as the "scene" request parameter.
     */
    String logTag;
    AuthCallback dialogListener;
    DialogConfig authConfig;
    int scene;

    public AuthSfzWebDialog(Activity activity, DialogConfig authConfig, int scene) {
        super(activity);
        logTag = "AuthSFZWebDialog";
        this.authConfig = authConfig;
        this.scene = scene;
    }


    public void setDialogListener(AuthCallback listener) {
        dialogListener = listener;
    }


    @Override
    public int getLayoutId() {
        // In landscape the layout name with the "_l" suffix is used.
        boolean fullScreen = SdkSession.getInstance().isLandscape();
        return LayoutRes.get(fullScreen ? "ch_dialog_auth_sfz_web_l" : "ch_dialog_auth_sfz_web");
    }

    @Override
    protected void onShown() {
        // The container must be found before initWebView, which adds the view to it, and
        // initWebView must run before loadAuthUrl, which loads into webView.
        container = (ViewGroup) findViewById(IdRes.authWebContainer);
        initWebView();
        loadAuthUrl();
    }

    private void loadAuthUrl() {
        RequestParams2 params = new RequestParams2();
        String sysUrl = (String) SessionManager.getInstance().getProperty("act_identy_url");
        // For example, in landscape the address becomes the session's act_identy_url value
        // followed by "?landscape=1"; in portrait it ends in "?landscape=0".
        String url = sysUrl + "?landscape=" + (SdkSession.getInstance().isLandscape() ? 1 : 0);

        params.setUrl(url);
        params.addTokenParams();
        // The fallbacks "ui", "un" and "t" are added only when the matching session value is
        // empty, taken from the "_auth" session properties.
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserId())) {
            params.putParam("ui", (String) SessionManager.getInstance().getProperty("userId_auth"));
        }
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserName())) {
            params.putParam("un", (String) SessionManager.getInstance().getProperty("userName_auth"));
        }
        if (TextUtils.isEmpty((String) SessionManager.getInstance().getProperty("token"))) {
            params.putParam("t", (String) SessionManager.getInstance().getProperty("token_auth"));
        }
        params.addUserParams();
        params.putIntParam("scene", scene);
        params.addLoginParams();

        HttpApi.loadDataInWebView(webView, params);
    }

    /* 显示用户放弃实名认证的确认框 */

    @Override
    protected void dismissDialog() {
        // Overrides the base close path: instead of closing, it shows a confirmation. Cancel
        // closes only the confirmation; confirm closes this dialog, destroys the SDK lifecycle and
        // kills the process.
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.show();
        confirmDialog.setMessage("你确定要放弃实名吗？");
        confirmDialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setConfirmButton("退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                AuthSfzWebDialog.this.dismiss();
                SdkLifeCycle.getInstance().onDestroy();
                SdkLifeCycle.killProcess();
            }
        });
    }


    private void initWebView() {
        webView = new WebModule(activity);
        // The page's scripts reach the bridge through the name "JsInterface", and the bridge keeps
        // a reference to this dialog.
        webView.addJavascriptInterface(new JsAuthBridge(this), "JsInterface");
        webView.setPageListener(new WebViewCallback() {
            @Override
            public void onProgress(int newProgress, String title) {
                // Cancelling with the back key is enabled only once loading reports 100 percent.
                if (newProgress == 100) {
                    setBackKeyCancelable(true);
                }
            }

            @Override
            public void onUrlChanged(String url) {

            }

            @Override
            public void onLoading(boolean success) {

            }
        });
        // One handler serves as both URL interceptor and back handler; its onBack routes to
        // showGiveUpConfirm.
        AuthWebBackHandler cb = new AuthWebBackHandler(this);
        webView.setUrlInterceptor(cb);
        webView.setBackPressHandler(cb);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(webView, params);

    }

    /**
     * 用户放弃认证
     */
    final void showGiveUpConfirm() {
        // Shows the give-up confirmation rather than closing the dialog.
        dismissDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger2.log(logTag, "dismiss");
        if (webView != null) {
            // Releases the WebView after the base dismiss, both when verification ends and when
            // the process is being ended.
            webView.release();
        }
    }

    /* 游客账号 立即实名, 弹出保存账号密码的框*/

    final void checkGuestAccount() {
        // Falls back to the session's userName_auth when there is no logged-in user name.
        String username = SessionManager.getInstance().getUserName();
        if (TextUtils.isEmpty(username)) {
            username = (String) SessionManager.getInstance().getProperty("userName_auth");
        }

        String localUser = PluginPrefs.getString(activity, "guest_user", "");
        // A saved guest account that matches the current user and has not yet saved its password
        // gets a prompt with the stored name and password.
        if (username.equals(localUser) && !TextUtils.isEmpty(localUser)) {
            boolean saved = PluginPrefs.getBoolean(activity, "guest_save_pwd", false);
            if (!saved) { // 未保存本地 用户名密码
                String pwd = PluginPrefs.getString(activity, "guest_pwd", "");
                new SaveImageDialog(activity, username, pwd).show();
            }
        }
    }
}

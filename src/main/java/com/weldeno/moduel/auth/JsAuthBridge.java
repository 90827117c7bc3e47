/*
 * JavaScript interface that AuthSfzWebDialog registers as "JsInterface". The getters return SDK
 * and session values straight to the page on the thread the WebView calls them on. The action
 * methods post to the main thread, where dialogs and toasts are handled. The page must call
 * authSuccess before close: authSuccess sets authSucceeded and updates the shared login auth data,
 * and close acts only when that flag is set.
 */
package com.weldeno.moduel.auth;

import android.support.annotation.Keep;
import android.webkit.JavascriptInterface;

import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.moduel.webview.WebModule;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;

class JsAuthBridge {
    final AuthSfzWebDialog dialog;
    /**
     * Written by authSuccess on the WebView's calling thread and read by close in a posted
     * runnable; nothing resets it.
     */
    boolean authSucceeded;

    JsAuthBridge(AuthSfzWebDialog dialog) {
        this.dialog = dialog;
    }

    @JavascriptInterface
    @Keep
    public String getSdkVersion() {
        // The version is returned as a string.
        return String.valueOf(SdkSession.getInstance().getSdkVersion());
    }

    @JavascriptInterface
    @Keep
    public String getAppKey() {
        return SdkSession.getInstance().getAppKey();
    }

    @JavascriptInterface
    @Keep
    public int getAppId() {
        return SdkSession.getInstance().getAppId();
    }

    @JavascriptInterface
    @Keep
    public String getDeviceNo() {
        return SdkSession.getInstance().getDeviceNo();
    }

    @JavascriptInterface
    @Keep
    public int getOrientation() {
        return SdkSession.getInstance().getOrientation();
    }

    @JavascriptInterface
    @Keep
    public String getUserId() {
        return SessionManager.getInstance().getUserId();
    }

    @JavascriptInterface
    @Keep
    public String getUserName() {
        return SessionManager.getInstance().getUserName();
    }

    @JavascriptInterface
    @Keep
    public String getToken() {
        // The token comes from the session property "token", not a dedicated getter.
        return (String) SessionManager.getInstance().getProperty("token");
    }

    /* JS调用用来关闭实名认证界面 */

    @Keep
    @JavascriptInterface
    public void close() {
        Logger2.log(dialog.logTag, "close");
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A close that comes before any authSuccess does nothing, and the dialog stays
                // open.
                if (authSucceeded) { // 实名认证通过
                    dialog.dismiss();
                    Logger2.log(dialog.logTag, "close2");
                    if (dialog.dialogListener != null) {
                        dialog.dialogListener.onConfirm();
                    }
                    Logger2.log(dialog.logTag, "close3");
                    // Runs after the listener, so a guest who just verified may then get the
                    // save-password prompt.
                    dialog.checkGuestAccount();
                }
            }
        });

    }

    /* 取消实名认证 */
    @Keep
    @JavascriptInterface
    public void cancel() {
        Logger2.log(dialog.logTag, "cancel");
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // as the native form's cancel button: whoever waits on the dialog gets the answer
                if (dialog.dialogListener != null) {
                    // Style 0 reports onError with code 112233, style 1 reports onExit, and any
                    // other style closes without a callback.
                    if (dialog.authConfig.style == 0) dialog.dialogListener.onError(112233, null);
                    if (dialog.authConfig.style == 1) dialog.dialogListener.onExit();
                }
            }
        });

    }

    /* 退出游戏 */
    @Keep
    @JavascriptInterface
    public void exit() {
        Logger2.log(dialog.logTag, "close");
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (dialog.dialogListener != null) {
                    dialog.dialogListener.onExit();
                }
                // After the listener hears onExit, the SDK lifecycle is destroyed and the process
                // killed.
                SdkLifeCycle.getInstance().onDestroy();
                SdkLifeCycle.killProcess();
            }
        });
    }

    /* 实名认证失败*/
    @Keep
    @JavascriptInterface
    public void authFailed(int code, String info) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the info text is shown; the code is not used.
                ToastUtils.show(ContextHolder.getContext(), info);
            }
        });
    }

    /* 实名认证成功 */
    @Keep
    @JavascriptInterface
    public void authSuccess(int underAge) {
        Logger2.log(dialog.logTag, "authSuccess", underAge);
        // Not posted: the flag and the shared auth data are written directly on the calling
        // thread.
        authSucceeded = true;
        LoginAuthData authData = SessionManager.getInstance().getLoginAuthData();
        authData.authenticated = true;
        authData.underAgeStatus = underAge;
    }

    /* 显示toast */
    @Keep
    @JavascriptInterface
    public void toast(final String toast) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(ContextHolder.getContext(), toast);
            }
        });
    }


    @Keep
    @JavascriptInterface
    public void openByBrowser(final String url) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                WebModule.openInBrowser(ContextHolder.getContext(), url);
            }
        });
    }

    @Keep
    @JavascriptInterface
    public String getPwd() {
        String id = SessionManager.getInstance().getUserName();
        // Looks up the ProtocolDatabase record keyed by the current user name and returns its
        // messageContent, or null when there is none.
        MessageItem item = ProtocolDatabase.loadById(ContextHolder.getContext(), id);
        if (item != null) {
            return item.messageContent;
        }
        return null;
    }

    @Keep
    @JavascriptInterface
    public String getAutoToken() {
        String id = SessionManager.getInstance().getUserName();
        MessageItem item = ProtocolDatabase.loadById(ContextHolder.getContext(), id);
        if (item != null) {
            // Reads the same record as getPwd but returns its messageTime.
            return item.messageTime;
        }
        return null;
    }

}

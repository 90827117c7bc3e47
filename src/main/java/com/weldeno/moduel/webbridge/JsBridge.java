/*
 * Exposes methods that page script calls by name through the WebView's JavaScript interface; each
 * takes one argument, converts it with String.valueOf and parses it as JSON or an integer.
 * Interface calls arrive off the UI thread, so handlers that touch views post their work with
 * ThreadUtil.runOnUiThread: toasts, opening pages, stopping the web view and progress. Other
 * handlers write shared session state in SessionManager or LoginAuthData and fire CallbackManager
 * callbacks. The host's context is cast to Activity for pages, payment and dialogs, so the host
 * must be built on an Activity.
 */
package com.weldeno.moduel.webbridge;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.dialog.ThreadUtil;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.util.Logger2;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.dialog.InviteShareDialog;
import com.weldeno.moduel.dialog.ShareDialog;
import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.moduel.activity.RateConfig;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.moduel.pay.PayController;
import com.weldeno.moduel.push.PushHelper;
import com.weldeno.moduel.webview.WebModule;
import com.weldeno.moduel.window.CallbackManager;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.ui.widget.ToastUtils;

import org.json.JSONObject;

public class JsBridge {

    /**
     * Log tag shared by every handler's debug and error output.
     */
    private static final String TAG = "JsCallNative";
    /**
     * Source of the context and the target of UI actions: stopWebView, notifyProgress and payment.
     */
    WebViewMgr host;
    /**
     * Captured once from the host in the constructor and cast to Activity by the payment and share
     * handlers.
     */
    private Context context;
    private WebModule owner;

    public JsBridge(WebModule owner, WebViewMgr host) {
        this.host = host;
        this.owner = owner;
        context = host.getContext();
    }

    @Keep
    @JavascriptInterface
    public void setRedState(Object a) {
        Logger2.debug(TAG, "setRedState", a);
        String str = String.valueOf(a);
        // String.valueOf turns a null argument into "null", so only an empty string returns here;
        // "null" fails JSON parsing and is logged.
        if (TextUtils.isEmpty(str)) return;
        try {
            JSONObject json = new JSONObject(str);
            int floatBall = json.optInt("float_ball");
            int systemMsg = json.optInt("system_msg");
        } catch (Exception e) {
            Logger2.error(e, TAG);
        }
    }

    @Keep
    @JavascriptInterface
    public void setSystemMsgRedState(Object a) {
        Logger2.debug(TAG, "setSystemMsgRedState", a);
        try {
            // A non-integer such as "2.5" throws here and is logged; the value is final so the
            // Runnable can read it.
            final int ret = Integer.parseInt(String.valueOf(a));
            // notifyProgress touches the host's views, so it is posted to the UI thread.
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    host.notifyProgress(ret);
                }
            });
        } catch (Exception e) {
            Logger2.error(e, TAG);
        }
    }


    @Keep
    @JavascriptInterface
    public void setModifiedPwd(Object a) {
        Logger2.debug(TAG, "setModifiedPwd", a);
        String str = String.valueOf(a);
        if (TextUtils.isEmpty(str)) return;
        // Stores the raw string, not parsed, under the session property "modified_pwd".
        SessionManager.getInstance().putProperty("modified_pwd", str);
    }

    @Keep
    @JavascriptInterface
    public void toast(Object a) {
        Logger2.debug(TAG, "toast", a);
        String str = String.valueOf(a);
        if (TextUtils.isEmpty(str)) return;
        try {
            JSONObject json = new JSONObject(str);
            final String msg = json.optString("msg");
            String type = json.optString("type");
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the toast with the context from ContextHolder, not the host's context.
                    ToastUtils.show(ContextHolder.getContext(), msg);
                }
            });
        } catch (Exception e) {
            Logger2.error(e, TAG);
        }
    }

    @Keep
    @JavascriptInterface
    public void openFullScreenPage(Object a) {
        Logger2.debug(TAG, "openFullScreenPage", a);
        String str = String.valueOf(a);
        if (TextUtils.isEmpty(str)) return;
        try {
            JSONObject json = new JSONObject(str);
            final String url = json.optString("url");
            // optInt yields 0 for a missing key, so {"url":"u","with_data":1} opens with withData
            // 1 and showTitle 0.
            final int withData = json.optInt("with_data");
            final int showTitle = json.optInt("show_title");
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cast throws inside the Runnable if the host's context isn't an Activity.
                    WebActivity.start((Activity) host.getContext(), url, withData, showTitle);
                }
            });
        } catch (Exception e) {
            Logger2.error(e, TAG);
        }
    }

    @Keep
    @JavascriptInterface
    public void getBaseInfo(JsCallback<String> cb) {
        JSONObject json = new JSONObject();
        try {
            String userName = SessionManager.getInstance().getUserName();
            json.put("pf", 1);
            json.put("v", SdkSession.getInstance().getSdkVersion());
            json.put("app_id", SdkSession.getInstance().getAppId());
            json.put("app_key", SdkSession.getInstance().getAppKey());
            json.put("orientation", SdkSession.getInstance().getOrientation());
            json.put("device_no", SdkSession.getInstance().getDeviceNo());
            String token = (String) SessionManager.getInstance().getProperty("token");
            String userId = SessionManager.getInstance().getUserId();
            json.put("token", token);
            json.put("user_id", userId);
            json.put("user_name", userName);
            // Looks up a stored record keyed by user name; its messageContent is added as "pwd"
            // only when a record is found.
            MessageItem protocol = ProtocolDatabase.loadById(context, userName);
            if (protocol != null) {
                json.put("pwd", protocol.messageContent);
            }
        } catch (Exception e) {
            // The catch does not return, so cb still receives whatever fields were added before
            // the failure.
            Logger2.error(e, TAG);
        }
        String ret = json.toString();
        Logger2.debug(TAG, "getBaseInfo", ret);
        cb.onResult(ret);
    }

    @Keep
    @JavascriptInterface
    public void close() {
        Logger2.debug(TAG, "close");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.stopWebView();
            }
        });
    }

    @Keep
    @JavascriptInterface
    public void close(Object a) {
        // The argument is only logged.
        Logger2.debug(TAG, "close", a);
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.stopWebView();
            }
        });
    }

    @Keep
    @JavascriptInterface
    public void openByBrowser(Object a) {
        Logger2.debug(TAG, "openByBrowser", a);
        // A null argument reaches openInBrowser as the string "null".
        WebModule.openInBrowser(context, String.valueOf(a));
    }

    @Keep
    @JavascriptInterface
    public void setUnderAge(Object a) {
        try {
            int s = Integer.parseInt(String.valueOf(a));
            Logger2.debug(TAG, "setUnderAge", a);
            LoginAuthData data = SessionManager.getInstance().getLoginAuthData();
            // Zero leaves the stored status unchanged; any other value, e.g. 2, replaces it.
            if (s != 0) {
                data.underAgeStatus = s;
            }
        } catch (Exception e) {
            Logger2.error(e, TAG, "setUnderAge");
        }
    }

    /**
     * 标记实名认证返回true
     *
     * @param a
     */
    @Keep
    @JavascriptInterface
    public void setAuthState(Object a) {
        try {
            int s = Integer.parseInt(String.valueOf(a));
            Logger2.debug(TAG, "setAuthState", a);
            // Any non-zero integer, e.g. "1" or "-1", marks the login as authenticated and fires
            // the second callback; "0" does nothing; "true" fails parseInt and is logged.
            if (s != 0) {
                SessionManager.getInstance().getLoginAuthData().authenticated = true;
                CallbackManager.getInstance().invokeSecond();
            }
        } catch (Exception e) {
            Logger2.error(e, TAG, "setAuthState");
        }
    }

    @Keep
    @JavascriptInterface
    public void setPhoneBoundState(Object a) {
        try {
            int s = Integer.parseInt(String.valueOf(a));
            Logger2.debug(TAG, "setPhoneBoundState", a);
            // As in setAuthState, a non-zero value records the bound phone and fires the first
            // callback.
            if (s != 0) {
                SessionManager.getInstance().putProperty("is_bound_phone", true);
                CallbackManager.getInstance().invokeFirst();
            }
        } catch (Exception e) {
            Logger2.error(e, TAG, "setPhoneBoundState");
        }
    }

    @Keep
    @JavascriptInterface
    public void getPush(Object a) {
        try {
            int s = Integer.parseInt(String.valueOf(a));
            Logger2.debug(TAG, "getPush", a);
            // A non-zero value triggers onH5Act; zero is ignored.
            if (s != 0) {
                PushHelper.getInstance().onH5Act();
            }
        } catch (Exception e) {
            Logger2.error(e, TAG, "getPush");
        }
    }


    @Keep
    @JavascriptInterface
    public void actPay(Object a) {
        String str = String.valueOf(a);
        Logger2.debug(TAG, "actPay", str);
        try {
            JSONObject object = new JSONObject(str);
            RateConfig config = new RateConfig();
            config.typeId = object.optInt("type");
            // optString gives "" for a missing "money", which Float.parseFloat rejects, so the
            // payment never starts; "6" becomes 6.0f.
            config.scale = Float.parseFloat(object.optString("money"));
            // Keys map to config fields as they stand: "money_desc" to icon, "msg_id" to title,
            // "rwi" to desc.
            config.icon = object.optString("money_desc");
            config.title = object.optString("msg_id");
            config.desc = object.optString("rwi");
            // The controller gets the host so payment can work with the web view's owner.
            PayController controller = new PayController((Activity) context, config, host);
            controller.startPay();
        } catch (Exception e) {
            // Payment failures are only printed, not sent through Logger2.
            e.printStackTrace();
        }
    }

    /**
     * 显示分享面板
     *
     * @param a
     */
    @Keep
    @JavascriptInterface
    public void share(Object a) {
        String str = String.valueOf(a);
        Logger2.debug(TAG, "share", str);
        try {
            JSONObject json = new JSONObject(str);
            String title = json.optString("title");
            String des = json.optString("des");
            String copyContent = json.optString("copy_content");
            // Missing keys become empty strings through optString, so the dialog still opens with
            // blank fields.
            new ShareDialog((Activity) context, title, des, copyContent).show();
        } catch (Exception e) {
            Logger2.error(e, "share");
        }
    }

    /**
     * 显示邀请分享面板
     *
     * @param a
     */
    @Keep
    @JavascriptInterface
    public void shareByWZ(Object a) {
        Logger2.debug(TAG, "shareByWZ", a);
        try {
            JSONObject json = new JSONObject(String.valueOf(a));
            String inviteCount = json.optString("invite_count");
            String onlineTime = json.optString("online_time");
            String copyContent = json.optString("copy_content");
            // Fields are read the same way as in share, here invite count, online time and copy
            // text.
            new com.weldeno.moduel.dialog.H5InviteDialog((Activity) context, inviteCount, onlineTime, copyContent).show();
        } catch (Exception e) {
            Logger2.error(e, "share");
        }
    }

    /**
     * 显示邀请分享面板
     *
     * @param a
     */
    @Keep
    @JavascriptInterface
    public void shareByInvite(Object a) {
        String str = String.valueOf(a);
        Logger2.debug(TAG, "share", str);
        // The raw string goes to the dialog unparsed; a null argument arrives as "null" and passes
        // this check.
        if (!TextUtils.isEmpty(str)) {
            new InviteShareDialog((Activity) context, str).show();
        }
    }


}

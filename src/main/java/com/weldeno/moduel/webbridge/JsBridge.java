package com.weldeno.moduel.webbridge;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.weldeno.app.AppContext;
import com.weldeno.core.SdkConfig;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.core.UserCache;
import com.weldeno.core.account.SavedAccount;
import com.weldeno.util.Logger2;
import com.weldeno.moduel.user.UserState;
import com.weldeno.moduel.dialog.InviteShareDialog;
import com.weldeno.moduel.dialog.ShareDialog;
import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.moduel.activity.RateConfig;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.moduel.pay.PayController;
import com.weldeno.moduel.push.PushHelper;
import com.weldeno.moduel.webview.WebModule;
import com.weldeno.moduel.window.FloatWindowManager;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.ui.widget.ToastUtils;

import org.json.JSONObject;

public class JsBridge {

    private static final String TAG = "JsCallNative";
    WebViewMgr host;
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
            final int ret = Integer.parseInt(String.valueOf(a));
            MainHandler.post(new Runnable() {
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
        UserCache.getInstance().put("modified_pwd", str);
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
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(AppContext.get(), msg);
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
            final int withData = json.optInt("with_data");
            final int showTitle = json.optInt("show_title");
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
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
            String userName = UserCache.getInstance().getUserName();
            json.put("pf", 1);
            json.put("v", SdkConfig.getInstance().getVersion());
            json.put("app_id", SdkConfig.getInstance().getAppId());
            json.put("app_key", SdkConfig.getInstance().getAppKey());
            json.put("orientation", SdkConfig.getInstance().getOrientation());
            json.put("device_no", SdkConfig.getInstance().getDeviceNo());
            String token = UserCache.getInstance().getString("token");
            String userId = UserCache.getInstance().getUserId();
            json.put("token", token);
            json.put("user_id", userId);
            json.put("user_name", userName);
            SavedAccount protocol = ProtocolDatabase.findAccount(context, userName);
            if (protocol != null) {
                json.put("pwd", protocol.password);
            }
        } catch (Exception e) {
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
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                host.close();
            }
        });
    }

    @Keep
    @JavascriptInterface
    public void close(Object a) {
        Logger2.debug(TAG, "close", a);
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                host.close();
            }
        });
    }

    @Keep
    @JavascriptInterface
    public void openByBrowser(Object a) {
        Logger2.debug(TAG, "openByBrowser", a);
        WebModule.openInBrowser(context, String.valueOf(a));
    }

    @Keep
    @JavascriptInterface
    public void setUnderAge(Object a) {
        try {
            int s = Integer.parseInt(String.valueOf(a));
            Logger2.debug(TAG, "setUnderAge", a);
            UserState data = UserCache.getInstance().getUserState();
            if (s != 0) {
                data.underAge = s;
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
            if (s != 0) {
                UserCache.getInstance().getUserState().authenticated = true;
                FloatWindowManager.getInstance().onAuthStateChanged();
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
            if (s != 0) {
                UserCache.getInstance().put("is_bound_phone", true);
                FloatWindowManager.getInstance().onPhoneBoundChanged();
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
            if (s != 0) {
                PushHelper.getInstance().requestPush();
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
            config.type = object.optInt("type");
            config.money = Float.parseFloat(object.optString("money"));
            config.moneyDesc = object.optString("money_desc");
            config.msgId = object.optString("msg_id");
            config.rwi = object.optString("rwi");
            PayController controller = new PayController((Activity) context, config, host);
            controller.start();
        } catch (Exception e) {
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
        if (!TextUtils.isEmpty(str)) {
            new InviteShareDialog((Activity) context, str).show();
        }
    }


}

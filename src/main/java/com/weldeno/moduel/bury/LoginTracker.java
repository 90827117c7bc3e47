/*
 * Reports login-funnel analytics events to the stat/eventLog endpoint through HttpApi. The four
 * funnel reporters each read an int flag from PluginPrefs and skip when it is already 1; otherwise
 * they set it to 1 and pass an event letter to sendEvent, so each fires at most once per stored
 * prefs state. The click and success reporters also require the show-login flag, which makes
 * reportShowLogin the gate for the later steps. The error and fail reporters bypass the flags and
 * post on every call without a callback.
 */
package com.weldeno.moduel.bury;

import android.content.Context;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

import org.json.JSONObject;

/**
 * 登录相关的业务行为打点。
 *
 * <p><b>去重机制：</b>每种事件只上报一次（仅首次触发时上报），
 * 已上报过的事件通过 {@link PluginPrefs} 持久化记录。
 * {@link #reportLoginClick} 和 {@link #reportLoginSuccess} 仅在 {@link #reportShowLogin} 已上报后才会上报。
 */
public class LoginTracker {
    public static final String TAG = "LoginBuryHelper";

    /**
     * Of these values, TYPE_INIT_FINISH is the one passed as the event value here; the show, click
     * and success reporters send the caller's extra instead.
     */
    public static final int TYPE_INIT_FINISH = 1;
    public static final int TYPE_SHOW_LOGIN = 2;
    public static final int TYPE_LOGIN_CLICK = 3;
    public static final int TYPE_LOGIN_SUCCESS = 4;
    public static final int TYPE_ERROR_EVENT = 5;
    public static final int TYPE_FAIL_EVENT = 6;

    /**
     * 上报 SDK 初始化完成事件。
     */
    public static void reportInitFinish(Context context) {
        int report = PluginPrefs.getInt(context, "login_bury_init", 0);
        if (report == 0) {
            Logger2.info(TAG, "上报initFinish");
            // The flag is written before the request is made, so the event counts as reported even
            // if the post later fails, and a repeat call only logs a warning.
            PluginPrefs.putInt(context, "login_bury_init", 1);
            sendEvent("a", TYPE_INIT_FINISH);
        } else {
            Logger2.warn(TAG, "已上报initFinish");
        }
    }

    /**
     * 上报登录界面展示事件。
     */
    public static void reportShowLogin(Context context, int extra) {
        int report = PluginPrefs.getInt(context, "login_bury_show_login", 0);
        if (report == 0) {
            Logger2.info(TAG, "上报showLogin", extra);
            PluginPrefs.putInt(context, "login_bury_show_login", 1);
            // ev carries the caller's extra rather than TYPE_SHOW_LOGIN; et "b" identifies the
            // event.
            sendEvent("b", extra);
        } else {
            Logger2.warn(TAG, "已上报showLogin", extra);
        }
    }

    /**
     * 上报用户点击登录按钮事件。
     * <p>仅当登录界面已展示（login_bury_show_login=1）时上报，否则跳过。
     */
    public static void reportLoginClick(Context context, int extra) {
        int showLogin = PluginPrefs.getInt(context, "login_bury_show_login", 0);
        // Until reportShowLogin has set login_bury_show_login to 1, a click is neither sent nor
        // flagged, so a call made after the login screen is shown can still report it.
        if (showLogin == 0) {
            Logger2.warn(TAG, "loginClick: login_bury_show_login 未上报", extra);
            return;
        }
        int report = PluginPrefs.getInt(context, "login_bury_login_click", 0);
        if (report == 0) {
            Logger2.info(TAG, "上报login_bury_login_click", extra);
            PluginPrefs.putInt(context, "login_bury_login_click", 1);
            sendEvent("c", extra);
        } else {
            Logger2.warn(TAG, "已上报login_bury_login_click", extra);
        }
    }

    /**
     * 上报登录成功事件。
     * <p>仅当登录界面已展示（login_bury_show_login=1）时上报，否则跳过。
     */
    public static void reportLoginSuccess(Context context, int extra) {
        int showLogin = PluginPrefs.getInt(context, "login_bury_show_login", 0);
        // This is the same gate as in reportLoginClick: a success seen before the show-login flag
        // is dropped without setting login_bury_login_success.
        if (showLogin == 0) {
            Logger2.warn(TAG, "loginSuccess: login_bury_show_login 未上报", extra);
            return;
        }
        int report = PluginPrefs.getInt(context, "login_bury_login_success", 0);
        if (report == 0) {
            Logger2.info(TAG, "上报login_bury_login_success", extra);
            PluginPrefs.putInt(context, "login_bury_login_success", 1);
            sendEvent("d", extra);
        } else {
            Logger2.warn(TAG, "已上报login_bury_login_success", extra);
        }
    }

    /**
     * 发送埋点打点事件。
     *
     * @param eventType
     *        事件类型（et）
     * @param eventValue
     *        事件值（ev）
     */
    private static void sendEvent(final String eventType, final int eventValue) {
        // Builds the shared payload: et is the one-letter event type, ev the int value, and rc the
        // current SdkSession id turned into a string by concatenation. Both callbacks only log, so
        // a failed post is not retried.
        RequestParams2 param = new RequestParams2();
        param.setPassportUrl("stat/eventLog");
        param.addUserParams();
        param.putParam("et", eventType);
        param.putIntParam("ev", eventValue);
        param.putParam("rc", SdkSession.getInstance().getSessionId() + "");
        HttpApi.postJson(param, new HttpCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Logger2.info(TAG + " success! eventType", eventType, eventValue);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Logger2.warn(TAG + " failed! eventType", eventType, eventValue);
            }

        });
    }

    /**
     * Sent on every call with no dedup flag. Unlike sendEvent, it also adds token params, sends et
     * "e", passes the long page code as a string and has no callback.
     */
    public static void reportErrorEvent(long pageCode) {
        RequestParams2 param = new RequestParams2();
        param.setPassportUrl("stat/eventLog");
        param.addUserParams();
        param.addTokenParams();
        param.putParam("et", "e");
        param.putParam("ev", String.valueOf(pageCode));
        param.putParam("rc", SdkSession.getInstance().getSessionId() + "");
        HttpApi.postJson(param, null);
    }

    /**
     * Builds the same request as reportErrorEvent except for et "f" and the int code as ev; token
     * params are added before user params here.
     */
    public static void reportFailEvent(int code) {
        RequestParams2 param = new RequestParams2();
        param.setPassportUrl("stat/eventLog");
        param.addTokenParams();
        param.addUserParams();
        param.putParam("et", "f");
        param.putParam("ev", String.valueOf(code));
        param.putParam("rc", SdkSession.getInstance().getSessionId() + "");
        HttpApi.postJson(param, null);
    }

}

/*
 * Decides what happens when the float ball is tapped: either the activity float view opens or the
 * VIP prompt appears. showFloatBall checks the session and the float ball switch, then
 * requestFlowballSwitch asks the server and passes its is_open value to showActDialog.
 * showActDialog opens the view only for a user with an id, and only when the server forces it or
 * the per-user daily record allows it. A disabled session, a failed request or a refused
 * showActDialog all end in VipHelper's prompt. markShown writes the record that isInCooldown
 * reads.
 */
package com.weldeno.moduel.activity;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.context.ContextHolder;
import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.moduel.vip.VipHelper;
import com.weldeno.util.Logger2;
import com.weldeno.util.TimeUtil;

import java.util.Map;

/**
 * 控制活动流程控制类
 */
public class ActCtrl {
    private static final String TAG = "ActCtrl";


    /**
     * Token, user and role parameters are all sent; on success, a null map or a false result from
     * showActDialog is routed to onFailure, so it falls back to the VIP prompt just as a failed
     * request does.
     */
    private static void requestFlowballSwitch() {
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("sdk/flowballSwitch");
        params.addTokenParams();
        params.addUserParams();
        params.addRoleParams();

        HttpApi.postMap(params, new HttpCallback<Map<String, String>>() {

            @Override
            public void onSuccess(Map<String, String> t) {
                if (t == null || !showActDialog(t.get("is_open"))) {
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // 请求失败，直接走会员活动逻辑
                VipHelper.getInstance().showVipPrompt();
            }
        });
    }

    /**
     * 检查当前游戏的用户在当前时间是否已经提醒过了
     *
     * @param context
     * @return true表示时间间隔失效，可以提醒。false表示时间有效，不需要重复提醒
     */
    private static boolean isInCooldown(Context context) {
        // The stored time is keyed by user name, so each account on the device keeps its own daily
        // record.
        long prevTime = PrefsStore.getActShowTime(context, SessionManager.getInstance().getUserName());
        long nowTime = System.currentTimeMillis();
        //上次弹出时间不早于当前时间，说明设备的时间改变过了，这个时候需要强制开启一次
        if (nowTime <= prevTime) {
            return true;
        }
        // When the clock has not gone backwards, the result is true whenever TimeUtil.isSameDay
        // reports the two times as different days.
        return !TimeUtil.isSameDay(prevTime, nowTime);
    }

    /**
     * 点击悬浮球显示悬浮球
     */
    public static void showFloatBall() {
        // A disabled session skips the server check and shows the VIP prompt at once; a disabled
        // float ball only logs and shows nothing.
        if (!SessionManager.getInstance().isEnabled()) {
            VipHelper.getInstance().showVipPrompt();
            return;
        }
        if (SdkLifeCycle.getInstance().isFloatBallEnabled()) {
            requestFlowballSwitch();
        } else {
            Logger2.debug(TAG, "showFloatBall false, not getActState");
        }
    }

    /**
     * 悬浮球界面被关闭时，调用此方法，当天内不再提醒本界面
     */
    public static void markShown(Context context) {
        // Writes the per-user record that isInCooldown later reads as the previous show time.
        PrefsStore.saveActShowTime(context, SessionManager.getInstance().getUserName());
    }

    /**
     * 显示活动悬浮球
     *
     * @param isOpen 悬浮球开关
     * @return 是否显示悬浮对话框
     */
    private static boolean showActDialog(String isOpen) {
        // An is_open of "2" refuses before the user and time checks; "1" opens the view whatever
        // the daily record says; any other value, including null, opens it only when isInCooldown
        // returns true.
        if ("2".equals(isOpen)) {
            Logger2.debug(TAG, "showActDialog: 2 not push");
            return false;
        }
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserId())) {
            Logger2.debug(TAG, "showActDialog: userId null");
            return false;
        }
        boolean inCooldown = isInCooldown(ContextHolder.getContext());

        if ("1".equals(isOpen) || inCooldown) {
            SdkLifeCycle.getInstance().clickFloatBall();
        } else {
            return false;
        }
        return true;
    }

}

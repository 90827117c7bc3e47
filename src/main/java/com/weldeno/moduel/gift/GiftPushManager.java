/*
 * Decides whether a gift push popup may appear and shows it through a new GiftPushWindow. setData
 * checks the payload, then uses two preference entries per user name: the time the current day's
 * counting started and the number shown since. Together they cap popups at dailyLimit per calendar
 * day. The singleton registers as a switch disposable; dispose dismisses the last window and
 * clears the instance, so the next getInstance builds a fresh manager. reportGameInfo is a
 * separate request whose callback ignores both outcomes.
 */
package com.weldeno.moduel.gift;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.phonebind.PhoneBoundManager;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

public class GiftPushManager implements Disposable {

    /**
     * Both prefixes are joined with the user name, so each account keeps its own time and count.
     */
    private static final String TIME_KEY_PREFIX = "gift_push_time";
    private static final String COUNT_KEY_PREFIX = "gift_push_count";
    static GiftPushManager instance;
    GiftPushWindow window;
    private static final String TAG = "GiftPush";

    private GiftPushManager() {
        SdkLifeCycle.getInstance().addSwitchDisposable(this);
    }

    public static GiftPushManager getInstance() {
        if (instance == null) {
            instance = new GiftPushManager();
        }
        return instance;
    }

    private void showWindow(Activity activity, BaseLoginRequest data) {
        // Each call replaces the field, so dispose can only dismiss the window created most
        // recently.
        window = new GiftPushWindow();
        window.setData(data);
        window.show(activity);
    }

    public void setData(BaseLoginRequest data) {
        Logger2.debug(TAG, "setData", data);
        // A missing id or a dailyLimit below 1 means nothing may be shown at all.
        if (data == null || TextUtils.isEmpty(data.id) || data.dailyLimit < 1) {
            return;
        }

        Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        if (activity == null) {
            Logger2.warn(TAG, "activity null");
            return;
        }

        String userName = SessionManager.getInstance().getUserName();
        long preTime = PluginPrefs.getLong(activity, TIME_KEY_PREFIX + userName, 0);
        // A stored time of 0 means this user has had no popup yet: record now, set the count to 1
        // and show.
        if (preTime == 0) {
            Logger2.warn(TAG, "第一次弹出");
            PluginPrefs.putLong(activity, TIME_KEY_PREFIX + userName, System.currentTimeMillis());
            PluginPrefs.putLong(activity, COUNT_KEY_PREFIX + userName, 1);
            showWindow(activity, data);
        } else {
            int n = PhoneBoundManager.dayDiffByCalendar(preTime, System.currentTimeMillis());
            // Example: with dailyLimit 2 on the same day, a stored count of 1 passes and becomes
            // 2; the next call finds 2 < 2 false and is refused. On any other day, time and count
            // restart at now and 1.
            if (n == 0) {
                long showCount = PluginPrefs.getLong(activity, COUNT_KEY_PREFIX + userName, 0);
                if (showCount < data.dailyLimit) {
                    PluginPrefs.putLong(activity, COUNT_KEY_PREFIX + userName, showCount + 1);
                    showWindow(activity, data);
                } else {
                    Logger2.warn(TAG, "今日已达上线");
                }
            } else {
                Logger2.warn(TAG, "第n天后弹出", n);
                PluginPrefs.putLong(activity, TIME_KEY_PREFIX + userName, System.currentTimeMillis());
                PluginPrefs.putLong(activity, COUNT_KEY_PREFIX + userName, 1);
                showWindow(activity, data);
            }
        }
    }

    @Override
    public void dispose() {
        if (window != null) {
            window.dismiss();
        }
        instance = null;
    }


    public static void reportGameInfo() {
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("game/infoNotify");
        params.addUserParams();
        params.addTokenParams();
        HttpApi.postString(params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }
}

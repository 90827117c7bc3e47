/*
 * Builds and posts the promote request and keeps track of how many requests were sent and when the
 * last one went out. loadCount decides the request flags. The first load sends is_first 1 and, for
 * a new user, is_new 1, the second sends game_state 2, and later loads send zeros for all three.
 * shouldLoad lets a caller throttle requests by the time since the last startLoad, and reset puts
 * both counters back to 0.
 */
package com.weldeno.moduel.push;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.Callback2;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.util.Logger2;

/**
 * 管理弹窗数据加载
 * */
public class PushDataLoader {
    private static final String TAG = "PushDataLoader";

    private long lastLoadTime;
    private long loadCount;

    PushDataLoader() {
    }

    public void reset() {
        loadCount = 0;
        lastLoadTime = 0;
    }

    void startLoad(Callback2<PushDataParser> callback) {
        Logger2.debug(TAG, "PushDataLoader startLoad", loadCount);
        // The time is recorded before sending, so the debounce counts from the request and not
        // from its reply.
        lastLoadTime = System.currentTimeMillis();

        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("sdk/promote");
        params.addTokenParams();
        params.addNetworkParams();

        params.addFlaggedParams(true, true);
        params.addUserParams();
        params.putIntParam("mit", SdkSession.getInstance().getOrientation());

        // For example, loadCount 0 sends is_first 1 and game_state 0, loadCount 1 sends is_first 0
        // and game_state 2, and loadCount 2 sends 0 for both.
        if (loadCount == 0) { // 第一次启动游戏
            params.putIntParam("is_first", 1);
        } else {
            params.putIntParam("is_first", 0);
        }

        if (loadCount == 1) {
            params.putIntParam("game_state", 2);
        } else {
            params.putIntParam("game_state", 0);
        }

        // 新用户 第一次启动游戏时使用
        boolean isNew = loadCount == 0 && isNewUser();
        params.putIntParam("is_new", isNew ? 1 : 0);

        PushDataParser response = new PushDataParser();
        PushDataCallback pushDataCallback = new PushDataCallback(response, callback);
        HttpApi.postJson(params, pushDataCallback);

        // The count goes up once the request is handed to HttpApi, whether or not the request
        // later succeeds.
        loadCount++;
    }

    boolean shouldLoad(long debounceTime) {
        long currentTime = System.currentTimeMillis();
        // This returns true when no load has been recorded, or when the clock now reads earlier
        // than the last load, in which case the stored time is also cleared. Otherwise it returns
        // true only if more than debounceTime ms have passed. With the last load at 1000, now at
        // 4000 and debounceTime 3000, the result is false, because 3000 is not greater than 3000.
        if (lastLoadTime != 0 && currentTime >= lastLoadTime) {
            long d = currentTime - lastLoadTime;
            return d > debounceTime;
        }
        lastLoadTime = 0;
        return true;
    }

    private boolean isNewUser() {
        LoginAuthData authData = SessionManager.getInstance().getLoginAuthData();
        // Missing login data counts as not a new user.
        return authData != null ? authData.newUser : false;
    }

    long getLoadCount() {
        return loadCount;
    }
}

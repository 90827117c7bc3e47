package com.weldeno.moduel.gamestate;

import android.text.TextUtils;

import com.weldeno.context.ContextHolder;
import com.weldeno.dialog.ThreadUtil;
import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpResult;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.util.Logger2;
import com.weldeno.util.StringValidator;

import org.json.JSONObject;

/**
 * Gets a new session token for the logged-in account by logging it in again with its saved auto
 * token (login/autoLogin). Used when a request answers with a token error, and on the heartbeat
 * once the token is older than MAX_TOKEN_AGE_MS.
 */
public class TokenRefresher {

    private static final String TAG = "TokenRefresher";
    private static final long MAX_TOKEN_AGE_MS = 60 * 60 * 1000L;
    /**
     * Code given to the caller when the token could not be renewed, as OkHttpManager does for a
     * synchronous request.
     */
    private static final int CODE_REFRESH_FAILED = -5;

    private static boolean refreshing;

    /**
     * Refreshes off the main thread; the callback gets the new token, or errMsg (the message of the
     * request that found the token expired) when no new token could be had.
     */
    public static void refresh(final HttpCallback<String> callback, final String errMsg) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                final boolean ok = refreshSync();
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess((String) SessionManager.getInstance().getProperty(SessionManager.KEY_TOKEN));
                        } else {
                            callback.onFailure(CODE_REFRESH_FAILED, errMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocks until the new token is stored. A refresh already running (the login request itself
     * failing with a token error) answers false at once.
     */
    public static boolean refreshSync() {
        String userName = SessionManager.getInstance().getUserName();
        synchronized (TokenRefresher.class) {
            if (refreshing || TextUtils.isEmpty(userName)) {
                return false;
            }
            refreshing = true;
        }
        try {
            MessageItem account = ProtocolDatabase.loadById(ContextHolder.getContext(), userName);
            if (account == null || TextUtils.isEmpty(account.messageTime)) {
                Logger2.warn(TAG, "no auto token for", userName);
                return false;
            }
            RequestParams2 params = new RequestParams2();
            params.setPassportUrl("login/autoLogin");
            params.addNetworkParams();
            params.addPlaceholderParams();
            params.addUserParams();
            params.putParam("un", userName);
            params.putParam("at", account.messageTime);
            params.putIntParam("ut", StringValidator.isPhoneNumber(userName) ? 2 : 1);
            HttpResult<JSONObject> result = HttpApi.postJsonSync(params);
            String token = result.isSuccess() && result.data != null ? result.data.optString("token") : null;
            if (TextUtils.isEmpty(token)) {
                Logger2.error(TAG, "refresh failed", result.code, result.msg);
                return false;
            }
            SessionManager.getInstance().putProperty(SessionManager.KEY_TOKEN, token);
            SessionManager.getInstance().putProperty(SessionManager.KEY_TOKEN_REFRESH_TIME, System.currentTimeMillis());
            String autoToken = result.data.optString("auto_token");
            if (!TextUtils.isEmpty(autoToken)) {
                account.messageTime = autoToken;
                ProtocolDatabase.save(ContextHolder.getContext(), account);
            }
            return true;
        } finally {
            synchronized (TokenRefresher.class) {
                refreshing = false;
            }
        }
    }

    static void onHeartReceive() {
        long refreshTime = SessionManager.getInstance().getLongProperty(SessionManager.KEY_TOKEN_REFRESH_TIME);
        if (refreshTime <= 0 || System.currentTimeMillis() - refreshTime < MAX_TOKEN_AGE_MS) {
            return;
        }
        refresh(new HttpCallback<String>() {
            @Override
            public void onSuccess(String token) {
                Logger2.debug(TAG, "token refreshed on heartbeat");
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger2.warn(TAG, "heartbeat refresh failed", code, msg);
            }
        }, "token refresh failed");
    }
}

/*
 * Two requests to passport endpoints: requestAdLogout fetches the ad for the logout dialog at most
 * once per 24 hours, and requestUserLogout reports a logout for the current user.
 */
package com.weldeno.moduel.session;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.util.Logger2;
import com.weldeno.util.NetworkUtil2;
import com.weldeno.util.StringValidator;

import java.util.Map;

public class LogoutApi {

    private static final String TAG = "LogoutRequestApi";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long AD_INTERVAL_MS = 24 * 60 * 60 * 1000; // 24小时

    public static void requestAdLogout(final Context context) {
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            return;
        }

        long lastRequestTime = PrefsStore.getAdTime(context);
        // The time is saved only on a successful response, so a failed request is tried again on
        // the next call.
        if (System.currentTimeMillis() - lastRequestTime < AD_INTERVAL_MS) {
            return;
        }

        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("login/adLogout");
        params.addTokenParams();
        params.putParam("si", "1");

        HttpApi.postMap(params, new HttpCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                if (result != null) {
                    String imgUrl = result.get("img_url");
                    String imgLink = result.get("img_link");
                    // The stored ad changes only when both image URL and link are present;
                    // otherwise the earlier one stays.
                    if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(imgLink)) {
                        PrefsStore.saveAdLink(context, imgLink);
                        PrefsStore.saveAdUrl(context, imgUrl);
                    }
                } else {
                    Logger2.error(TAG, "未知错误,接收参数失败(120)");
                }
                // Saved even when the result was null, which also holds off retries for the
                // interval.
                PrefsStore.saveAdTime(context);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Logger2.debug(TAG, message);
            }
        });
    }

    public static void requestUserLogout() {
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserId())) {
            return;
        }

        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("login/userLogout");
        params.addTokenParams();
        String username = SessionManager.getInstance().getUserName();
        // ut is 2 for a username that StringValidator takes as a phone number, else 1; no callback
        // is given, so the response is ignored.
        params.putIntParam("ut", StringValidator.isPhoneNumber(username) ? 2 : 1);
        params.putParam("un", username);
        HttpApi.postJson(params, null);
    }
}

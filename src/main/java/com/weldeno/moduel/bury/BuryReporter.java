/*
 * Sends single JSON reports to a separate stat endpoint with token and user parameters. A reply
 * holding launch_count updates the daily limit that LaunchStat uses.
 */
package com.weldeno.moduel.bury;

import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.util.Logger2;

import org.json.JSONObject;

public class BuryReporter {

    private static final String CLICK_EVENT_ID = "10001";

    public static void reportClick(String clickType) {
        reportEvent(CLICK_EVENT_ID, "click_type", clickType);
    }

    /**
     * Builds a two-field object with event set to the event code and key set to value. If a put
     * throws, the error is logged and whatever was built so far is still sent.
     */
    public static void reportEvent(String event, String key, String value) {
        JSONObject content = new JSONObject();
        try {
            content.put("event", event);
            content.put(key, value);
        } catch (Exception e) {
            Logger2.exception(e);
        }

        sendReport(content.toString());
    }

    public static void sendReport(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("stat/buryReport");
        params.addTokenParams();
        params.addUserParams();
        params.putParam("content", content);

        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Logger2.debug("buryReport success");
                if (null != result) {
                    // The server can change how many launch reports are allowed per day. The new
                    // limit is stored for the next checkLaunchLimit.
                    if (result.has("launch_count")) {
                        int launchLimit = result.optInt("launch_count");
                        LaunchStat.setLimitStatCount(launchLimit);
                    }
                }

            }

            @Override
            public void onFailure(int code, String error) {
                Logger2.debug("buryReport failed", code, error);
            }
        });
    }
}

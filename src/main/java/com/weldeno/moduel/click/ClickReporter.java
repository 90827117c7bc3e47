/*
 * Sends three click statistics reports. Each static method fills a new RequestParams2 with an
 * endpoint, the token and user parameters, and its own fields, then sends it with
 * HttpApi.postJson. Only reportReachClick passes a callback, and that callback only logs the
 * outcome; the other two pass null and ignore the response.
 */
package com.weldeno.moduel.click;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.util.Logger2;

import org.json.JSONObject;

public class ClickReporter {

    /**
     * Reads logId and reachType directly from the message, so pushMessage must not be null. Fields
     * that PushMessage.parse found missing are sent as empty strings.
     */
    public static void reportReachClick(PushMessage pushMessage) {
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("sdk/reachClick");
        params.addTokenParams();
        params.addUserParams();
        params.putParam("log_id", pushMessage.logId);
        params.putParam("reach_type", pushMessage.reachType);
        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Logger2.debug("pushClickPost success");
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger2.warn("pushClickPost failed", code, msg);
            }
        });
    }

    public static void reportPromoteClick(String msgId, int pushMode, String logId) {
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("sdk/promote_click");
        params.addTokenParams();
        params.addUserParams();
        params.putParam("pi", msgId);
        params.putIntParam("pm", pushMode);
        params.putParam("log_id", logId);
        HttpApi.postJson(params, null);
    }

    public static void reportRedDot(String redDot) {
        RequestParams2 params = new RequestParams2();
        params.setUrl("https://wap.example/sdk/reddot");
        params.addTokenParams();
        params.addUserParams();
        params.putParam("type", redDot);
        HttpApi.postJson(params, null);
    }
}

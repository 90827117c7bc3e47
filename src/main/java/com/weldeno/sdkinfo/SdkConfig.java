/*
 * Holds two delays, one for the flow ball and one for message pushes, in static fields that start
 * unset and fall back to five minutes (1000*60*5 = 300000 ms). requestPushInit posts to
 * sdk/pushInit and, on success, replaces each delay with the response's seconds value times 1000.
 * Zero or missing fields leave the current value. Getters called before the response arrives get
 * the default; later calls see the server value.
 */
package com.weldeno.sdkinfo;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.util.Logger2;

import org.json.JSONObject;

public class SdkConfig {

    private static final String TAG = "SdkConfig";
    private static final long FLOW_BALL_DEFAULT_DELAY = 1000 * 60 * 5;
    private static final long MSG_PUSH_DEFAULT_DELAY = 1000 * 60 * 5;
    static long flowBallDelay;
    static long msgPushDelay;

    public static long getFlowBallDelay() {
        // Values below 1 ms count as unset; the default is written back, so later calls skip this
        // branch.
        if (flowBallDelay < 1) {
            flowBallDelay = FLOW_BALL_DEFAULT_DELAY;
        }
        Logger2.debug(TAG, "getFlowBallDelay", flowBallDelay);
        return flowBallDelay;
    }

    public static long getMsgPushDelay() {
        if (msgPushDelay < 1) {
            msgPushDelay = MSG_PUSH_DEFAULT_DELAY;
        }
        Logger2.debug(TAG, "getMsgPushDelay", msgPushDelay);
        return msgPushDelay;
    }

    public static void requestPushInit() {
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("sdk/pushInit");
        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                if (json != null) {
                    long tempFlow = json.optLong("flowball_frequent");
                    // optLong returns 0 for missing or non-numeric fields, so those keep the
                    // existing delay. A negative value is stored, and the getter then replaces it
                    // with the default. Example: 120 becomes 120000 ms.
                    if (tempFlow != 0) {
                        flowBallDelay = tempFlow * 1000;
                    }
                    long tempMsg = json.optLong("reach_frequent");
                    if (tempMsg != 0) {
                        msgPushDelay = tempMsg * 1000;
                    }
                    Logger2.debug(TAG, "flowBallDelay", flowBallDelay, "msgPushDelay", msgPushDelay);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Logger2.error(TAG, statusCode, error_msg);
            }
        });

    }
}

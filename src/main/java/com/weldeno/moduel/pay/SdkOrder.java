/*
 * Order data returned when an order is created, with optional extra JSON.
 */
package com.weldeno.moduel.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkOrder {

    public String sdkOrderNo;
    public JSONObject extraJson;
    public String payType;
    public String title;
    public boolean hasSetPayPwd;
    public String redirectUrl;

    public String toJsonString() {
        return extraJson != null ? extraJson.toString() : "";
    }

    /**
     * Malformed JSON is only printed, leaving any earlier extraJson in place.
     */
    public void parseJson(String jsonStr) {
        try {
            extraJson = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Constant-first equals means a null payType is simply not quick.
     */
    public boolean isQuickPay() {
        return "1".equals(payType) || "2".equals(payType);
    }

    @Override
    public String toString() {
        return "sdkOrder:" + sdkOrderNo + ",hasSetPayPwd:" + hasSetPayPwd;
    }
}

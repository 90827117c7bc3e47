package com.ixdevel.mwsdk.internal.biz.http;

import org.json.JSONObject;

/**
 * A successful reply: the "data" object of the server's answer (empty when it has none).
 */
public class CompletionData {

    public final JSONObject data;

    CompletionData(JSONObject data) {
        this.data = data;
    }
}

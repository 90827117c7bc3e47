/*
 * Delivers the data object of a parsed envelope; retry resends the same request through
 * HttpApi.postJson with the same callback.
 */
package com.weldeno.http.okhttp;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.util.JsonUtil;

import org.json.JSONObject;

/**
 * 解析 {code, msg, data}，成功时把data对象交给回调
 */
public class JsonCallback extends BaseCallback<JSONObject> {

    public JsonCallback(RequestParams2 requestParams, HttpCallback<JSONObject> callback) {
        super(requestParams, callback);
    }

    @Override
    protected void deliverStringResult(String result) {
        JSONObject json = parseEnvelope(result);
        // A null from parseEnvelope ends handling here and nothing is delivered.
        if (json != null) deliverResult(JsonUtil.extractData(json));
    }

    @Override
    protected void retry() {
        HttpApi.postJson(requestParams, callback);
    }
}

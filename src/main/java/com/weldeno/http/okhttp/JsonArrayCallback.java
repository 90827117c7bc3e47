/*
 * Parses the envelope string and delivers its data array; retry reposts the same params and
 * callback through HttpApi.postJsonArray.
 */
package com.weldeno.http.okhttp;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析 {code, msg, data}，成功时把data数组交给回调
 */
public class JsonArrayCallback extends BaseCallback<JSONArray> {

    public JsonArrayCallback(RequestParams2 requestParams, HttpCallback<JSONArray> callback) {
        super(requestParams, callback);
    }

    @Override
    protected void deliverStringResult(String result) {
        JSONObject json = parseEnvelope(result);
        if (json == null) return;
        JSONArray data = json.optJSONArray("data");
        // A missing data field, or one that is not an array, is delivered as an empty array rather
        // than null.
        deliverResult(data != null ? data : new JSONArray());
    }

    @Override
    protected void retry() {
        HttpApi.postJsonArray(requestParams, callback);
    }
}

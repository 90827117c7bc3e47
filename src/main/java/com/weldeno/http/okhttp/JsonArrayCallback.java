package com.weldeno.http.okhttp;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.util.Logger2;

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
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            Logger2.exception(e, "JsonArrayCallback", requestParams.getUrl());
            handleError(-4, "");
            return;
        }
        int code = json.optInt("code");
        if (code == 200) {
            JSONArray data = json.optJSONArray("data");
            deliverResult(data != null ? data : new JSONArray());
        } else {
            handleError(code, json.optString("msg"));
        }
    }

    @Override
    protected void retry() {
        HttpApi.postJsonArray(requestParams, callback);
    }
}

package com.weldeno.http.okhttp;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.util.JsonUtil;
import com.weldeno.util.Logger2;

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
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            Logger2.exception(e, "JsonCallback", requestParams.getUrl());
            handleError(-4, "");
            return;
        }
        int code = json.optInt("code");
        if (code == 200) {
            deliverResult(JsonUtil.extractData(json));
        } else {
            handleError(code, json.optString("msg"));
        }
    }

    @Override
    protected void retry() {
        HttpApi.postJson(requestParams, callback);
    }
}

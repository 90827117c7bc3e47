/*
 * Flattens the envelope's data object into a map of strings; retry resends through HttpApi.postMap
 * with the same params and callback.
 */
package com.weldeno.http.okhttp;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.util.JsonUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 解析 {code, msg, data}，成功时把data对象的每个字段转成文本交给回调（嵌套对象为其JSON文本）
 */
public class MapCallback extends BaseCallback<Map<String, String>> {

    public MapCallback(RequestParams2 requestParams, HttpCallback<Map<String, String>> callback) {
        super(requestParams, callback);
    }

    @Override
    protected void deliverStringResult(String result) {
        JSONObject json = parseEnvelope(result);
        if (json == null) return;
        JSONObject data = JsonUtil.extractData(json);
        // A HashMap, so the key order of the data object is not kept.
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = data.opt(key);
            // JSON null becomes a Java null and every other value becomes its text: 5 becomes "5",
            // true becomes "true", and {"a":1} becomes its JSON text.
            map.put(key, value == null || value == JSONObject.NULL ? null : String.valueOf(value));
        }
        deliverResult(map);
    }

    @Override
    protected void retry() {
        HttpApi.postMap(requestParams, callback);
    }
}

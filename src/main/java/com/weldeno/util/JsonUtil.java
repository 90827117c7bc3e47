/*
 * Pulls the data object out of a server response and turns it back into text.
 */
package com.weldeno.util;

import org.json.JSONObject;

/**
 * 服务端返回格式 {code, msg, data} 的解析
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * @return data对象，没有时为空对象
     */
    public static JSONObject extractData(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // A missing data key, or one that is not an object, gives an empty object, so callers need
        // no null check.
        return data != null ? data : new JSONObject();
    }

    /**
     * data对象转成文本交给调用方保存或再解析
     */
    public static String parseData(JSONObject data) {
        return data.toString();
    }
}

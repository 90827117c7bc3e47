package cn.teldero.android.framework;

import cn.teldero.android.framework.json.JSON;
import cn.teldero.android.framework.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON parsing used by the live SDK. Both methods throw on malformed input.
 */
public class JsonUtils {

    public static JSONObject parseObject(String text) {
        return JSON.parseObject(text);
    }

    public static <T> T parseObject(String text, Type type) {
        return JSON.parseObject(text, type);
    }
}

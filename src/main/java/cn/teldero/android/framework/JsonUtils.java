/*
 * Wraps both JSON parse calls so that a RuntimeException from bad input comes back as null instead
 * of propagating; callers test for null rather than catch.
 */
package cn.teldero.android.framework;

import cn.teldero.android.framework.json.JSON;
import cn.teldero.android.framework.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON parsing used by the live SDK. Malformed input gives null.
 */
public class JsonUtils {

    public static JSONObject parseObject(String text) {
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseObject(String text, Type type) {
        try {
            return JSON.parseObject(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

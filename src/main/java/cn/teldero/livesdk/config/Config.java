package cn.teldero.livesdk.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Live SDK settings for the running process: string values (keys "cn.teldero.sdk.live.*") and
 * the signed-in user's objects. The user counts as logged in while a user profile is held.
 */
public class Config {

    public static final String CONF_USER_PROFILE = "cn.teldero.sdk.live.CONF_USER_PROFILE";

    public static final String CONF_DEBUG_MODE = "cn.teldero.sdk.live.CONF_DEBUG_MODE";

    private final Map<String, String> values = new HashMap<>();

    private final Map<String, Object> configurations = new HashMap<>();

    private Config() {
    }

    public static Config get() {
        return SingletonHolder.INSTANCE;
    }

    /** Never null: a key not set gives "". */
    public synchronized String value(String key) {
        String v = values.get(key);
        return v != null ? v : "";
    }

    /** A null or empty value removes the key. */
    public synchronized void deploy(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public synchronized Object configuration(String key) {
        return configurations.get(key);
    }

    /** A null value removes the key. */
    public synchronized void configure(String key, Object value) {
        if (value == null) {
            configurations.remove(key);
        } else {
            configurations.put(key, value);
        }
    }

    public synchronized boolean isLogged() {
        return configurations.get(CONF_USER_PROFILE) != null;
    }

    public boolean isInDebugMode() {
        return "1".equals(value(CONF_DEBUG_MODE));
    }

    private static final class SingletonHolder {
        static final Config INSTANCE = new Config();
    }
}

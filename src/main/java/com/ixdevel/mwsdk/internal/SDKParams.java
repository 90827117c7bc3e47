package com.ixdevel.mwsdk.internal;

import java.util.Properties;

/**
 * The channel's SDK parameters, as read from the developer config in the assets. Values are kept
 * as written: getString gives null for a missing key and does not trim.
 */
public class SDKParams {

    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    /**
     * A missing or non-numeric value reads as 0.
     */
    public int getInt(String key) {
        try {
            return Integer.parseInt(properties.getProperty(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

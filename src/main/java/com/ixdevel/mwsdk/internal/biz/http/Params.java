package com.ixdevel.mwsdk.internal.biz.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: a path relative to the platform server, and its form fields in the order set.
 */
public class Params {

    private String url;
    private final Map<String, Object> kv = new LinkedHashMap<>();

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setKV(String key, Object value) {
        kv.put(key, value);
    }

    public Map<String, Object> getKV() {
        return kv;
    }
}

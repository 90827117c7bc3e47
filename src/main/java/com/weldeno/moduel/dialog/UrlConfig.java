/*
 * Holds the page request that the web dialogs load, in one static field shared by every caller.
 * loadConfig parses a JSON array of objects with url and method and keeps only the first element.
 * If nothing could be set, it falls back to a built-in GET request for the account-center page.
 * getConfig returns null until loadConfig has run at least once.
 */
package com.weldeno.moduel.dialog;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlConfig {
    private static PageRequest current;

    public static void loadConfig(String pageRequestArray) {
        try {
            if (!TextUtils.isEmpty(pageRequestArray)){
                JSONArray jsonArray = new JSONArray(pageRequestArray);
                // Each element is parsed, but only index 0 replaces current; the rest are
                // discarded.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    PageRequest pageRequest1 = new PageRequest();
                    // optString gives an empty string for a missing key, so url and method are
                    // never null.
                    String url = jsonObject.optString("url");
                    String method = jsonObject.optString("method");
                    pageRequest1.url = url;
                    pageRequest1.method = method;
                    if (i ==0){
                        current = pageRequest1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The default is used only when neither this call nor an earlier one set current. An empty
        // or invalid input keeps any earlier value.
        if (current == null){
            PageRequest pageRequest1 = new PageRequest();
            pageRequest1.method = "get";
            pageRequest1.url = "https://passport-sdk.gamehub.example/account/center";
            current = pageRequest1;
        }
    }

    public static PageRequest getConfig(){
        return current;
    }
}

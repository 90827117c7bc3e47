/*
 * Holds a static list of keywords that are matched against URLs as plain substrings, plus a fixed
 * timeout value.
 */
package com.weldeno.moduel.dialog;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class KeywordFilter {
    private static List<String> blockedKeywords = new ArrayList<>(1);
    /**
     * 120000 ms is two minutes, returned boxed by getTimeoutMillis.
     */
    private static final Long timeoutMillis = 120000L;

    /**
     * Returns true on the first keyword found anywhere in the url. A null or empty url returns
     * false without checking the list.
     */
    public static boolean containsKeyword(String url){
        if(TextUtils.isEmpty(url))
            return false;
        for(String keyword : blockedKeywords){
            if(url.contains(keyword)){
                return true;
            }
        }
        return false;
    }

    public static Long getTimeoutMillis() {
        return timeoutMillis;
    }
}

/*
 * Sends fire-and-forget statistics reports. Each method builds a POST to a fixed path with token
 * and user parameters and sends it with a null callback, so the result is never read.
 */
package com.weldeno.moduel.dialog;

import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;

public class StatReporter {
    public static void reportHideBall(int type){
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("stat/hideBall");
        params.addTokenParams();
        params.addUserParams();
        params.putIntParam("type", type);
        HttpApi.postJson(params, null);
    }

    public static void reportPromoteClose(String logId){
        // A null or empty log id sends nothing. reportPromoteShow has the same guard, while the
        // hide and menu reports always send.
        if(TextUtils.isEmpty(logId)) return;
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("sdk/promote_close");
        params.addTokenParams();
        params.addUserParams();
        params.putParam("log_id", logId);
        HttpApi.postJson(params, null);
    }

    public static void reportPromoteShow(String logId){
        if(TextUtils.isEmpty(logId)) return;
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("sdk/promote_show");
        params.addTokenParams();
        params.addUserParams();
        params.putParam("log_id", logId);
        HttpApi.postJson(params, null);
    }

    /**
     * Both values are added as given, with no empty check.
     */
    public static void reportMenuClick(String menuName, String id){
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("stat/menuClick");
        params.addTokenParams();
        params.addUserParams();
        params.putParam("menu_name", menuName);
        params.putParam("menu_id", id);
        HttpApi.postJson(params, null);
    }
}

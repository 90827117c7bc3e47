package com.weldeno.moduel.gamestate;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.Callback2;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.live.LiveManager;
import com.weldeno.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Role calls of the game session (enter game, role update) and the pay-type offers for an amount.
 * The role itself travels in the PayConfig stored by SdkLifeCycle.enterGame.
 */
public class CouponApi {

    private static final String TAG = "CouponApi";

    /**
     * On success the auth state of the answer updates the session's LoginAuthData, its pay_type
     * list (a JSON array in a string) becomes the PayConfig's pay types, its pay_list (the pay
     * channels in order, a JSON int array) the PayConfig's channel list and its live_data the live
     * settings (none: live is off for this role).
     */
    public static void requestEnterGame(final HttpCallback<String> callback) {
        RequestParams2 params = roleParams("sdk/enterGame");
        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String json = data == null ? "{}" : data.toString();
                SessionManager.getInstance().getLoginAuthData().updateFromEnterGame(json);
                PayConfig config = SessionManager.getInstance().getPayConfig();
                if (config != null && data != null) {
                    config.parsePayTypes(data.optString("pay_type"));
                    config.payList = data.optString("pay_list");
                }
                LiveManager.getInstance().setLiveData(data == null ? null : data.optString("live_data"));
                callback.onSuccess(json);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger2.error(TAG, "enterGame", code, msg);
                callback.onFailure(code, msg);
            }
        });
    }

    public static void requestUpdateRole(final HttpCallback<String> callback) {
        HttpApi.postJson(roleParams("sdk/updateRole"), new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data == null ? "{}" : data.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger2.error(TAG, "updateRole", code, msg);
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * The offers of each pay type for an order of gameMoney; a failed query gives null.
     */
    public static void queryCoupons(int gameMoney, final Callback2<List<PayType>> callback) {
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("pay/payTypeCoupon");
        params.addTokenParams();
        params.addUserParams();
        params.putIntParam("oa", gameMoney);
        HttpApi.postJsonArray(params, new HttpCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray array) {
                List<PayType> list = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (json == null) {
                        continue;
                    }
                    PayType type = new PayType();
                    type.payType = json.optInt("pay_type");
                    type.description = json.optString("des");
                    type.recommend = json.optInt("is_recommend");
                    list.add(type);
                }
                callback.onResult(list);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger2.error(TAG, "queryCoupons", code, msg);
                callback.onResult(null);
            }
        });
    }

    private static RequestParams2 roleParams(String api) {
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl(api);
        params.addTokenParams();
        params.addRoleParams();
        params.addUserParams();
        params.putParam("un", SessionManager.getInstance().getUserName());
        return params;
    }
}

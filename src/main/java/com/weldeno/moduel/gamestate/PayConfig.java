/*
 * Holds role and payment display fields plus a parsed list of payment types. parsePayTypes stores
 * the JSON array text and builds the PayType list once, also raising a flag when certain types
 * carry a description. findPayType and getDescription instead read the JSON held by the PayConfig
 * in SessionManager, so they depend on that session instance having been parsed. Each array
 * element supplies pay_type, des and is_recommend; missing keys read as 0 or an empty string.
 */
package com.weldeno.moduel.gamestate;

import android.text.TextUtils;

import com.weldeno.lifecycle.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayConfig {
    public String serverNo;
    public String serverName;
    public String roleLevel;
    public String imageUrl;
    public String roleName;
    public String payList;
    public String roleId;
    public String buttonText;
    public String extraInfo;
    /**
     * The raw array text is kept so that other instances can re-read it through the session
     * PayConfig.
     */
    private String payTypesJson;
    private List<PayType> payTypes;

    /**
     * Set only by parsePayTypes and never cleared.
     */
    boolean specialPayFlag = false;

    public PayType findPayType(int payType) {
        // The list is built lazily from the session config's JSON, not from this instance's own
        // text. If nothing is parsed the list stays null and parsing is tried again on the next
        // call.
        if (payTypes == null) {
            PayConfig payConfig = SessionManager.getInstance().getPayConfig();
            if (payConfig != null && !TextUtils.isEmpty(payConfig.payTypesJson)) {
                try {
                    JSONArray payTypeJsonArray = new JSONArray(payConfig.payTypesJson);
                    for (int i = 0; i < payTypeJsonArray.length(); i++) {
                        JSONObject jsonObject = payTypeJsonArray.getJSONObject(i);
                        PayType pt = new PayType();
                        pt.payType = jsonObject.optInt("pay_type");
                        pt.description = jsonObject.optString("des");
                        pt.recommend = jsonObject.optInt("is_recommend");
                        if (payTypes == null) {
                            payTypes = new ArrayList<>();
                        }

                        payTypes.add(pt);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (payTypes == null || payTypes.size() == 0) {
            return null;
        }

        // Returns the first entry with a matching type, so a duplicate later in the array is never
        // reached.
        for (PayType pt : payTypes) {
            if (pt.payType == payType) {
                return pt;
            }
        }
        return null;
    }

    /**
     * 解析支付方式 JSON 数组，每项含 pay_type、des、is_recommend
     */
    public void parsePayTypes(String payTypeJsonArray) {
        if (TextUtils.isEmpty(payTypeJsonArray)) {
            return;
        }
        // The text is stored even when the list already exists, so a second call changes the
        // stored JSON but does not rebuild this instance's list.
        payTypesJson = payTypeJsonArray;

        if (payTypes != null) {
            return;
        }

        try {
            JSONArray array = new JSONArray(payTypesJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                PayType pt = new PayType();
                pt.payType = jsonObject.optInt("pay_type");
                pt.description = jsonObject.optString("des");
                // Any element of type 35, 2 or 30 with a non-empty description sets the flag. For
                // example, [{"pay_type":2,"des":"x"}] yields one entry and a true flag.
                if ((pt.payType == 35 || pt.payType == 2 || pt.payType == 30) && !TextUtils.isEmpty(pt.description)) {
                    specialPayFlag = true;
                }
                pt.recommend = jsonObject.optInt("is_recommend");

                if (payTypes == null) {
                    payTypes = new ArrayList<>();
                }

                payTypes.add(pt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDescription(int payType) {
        // Re-parses the session config's array on every call and returns the first matching des.
        // It returns null when there is no config, no text, no match, or a parse error before the
        // match, and an empty string when the match has no des.
        String des = null;
        PayConfig payConfig = SessionManager.getInstance().getPayConfig();
        if (payConfig == null || TextUtils.isEmpty(payConfig.payTypesJson)) {
            return des;
        } else {
            try {
                JSONArray array = new JSONArray(payConfig.payTypesJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject.optInt("pay_type") == payType) {
                        des = jsonObject.optString("des");
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return des;
    }

    public boolean hasSpecialPayType() {
        return specialPayFlag;
    }

}

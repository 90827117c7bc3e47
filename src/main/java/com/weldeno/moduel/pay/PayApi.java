/*
 * Wraps the pay-related HTTP endpoints. Most methods build a RequestParams2 with a relative path
 * and short parameter keys, send it through HttpApi, and turn the raw Map, JSONObject or JSONArray
 * reply into a typed value for the caller's callback. A reply that lacks a required field is
 * routed to the same anonymous callback's onFailure with code 0, so callers get one error path.
 * createCardOrder and requestOrderInfo both go through postOrder, which also stores bind-after-pay
 * flags in SessionManager properties. The two order-status queries report a plain integer code
 * instead of parsed data.
 */
package com.weldeno.moduel.pay;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.Callback2;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.activity.RateConfig;
import com.weldeno.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayApi {

    /**
     * These constants select which wallet codes typeCodes sends.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_CHB = 2;
    public static final int TYPE_SILVER = 3;
    public static final int TYPE_CHD = 4;
    public static final int DEFAULT_COUNT = 10;

    /**
     * Maps a TYPE_* constant to the comma-separated "uw" value. TYPE_ALL joins the three single
     * codes, and TYPE_SILVER gives "24". Any other int gives the empty string.
     */
    private static String typeCodes(int type) {
        if (type == TYPE_ALL) {
            return "20,24,51";
        } else if (type == TYPE_CHB) {
            return "20";
        } else if (type == TYPE_SILVER) {
            return "24";
        } else if (type == TYPE_CHD) {
            return "51";
        }

        return "";
    }

    /**
     * Posts the wallet query and delivers a three-element list in the fixed order chb, silver,
     * chd.
     */
    public static void queryWalletInfo(int type, final HttpCallback<List<String>> callback) {
        RequestParams2 params = new RequestParams2();
        params.setFullUrl("user/walletInfo");
        params.putParam("uw", typeCodes(type));
        params.addTokenParams();
        HttpApi.postMap(params, new HttpCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> t) {
                // The do/while(false) lets any missing field break out to the single failure call
                // after the loop; only the success path returns early.
                do {
                    if (t == null) break;
                    String chb = t.get("chb");
                    String silver = t.get("silver");
                    String chd = t.get("chd");
                    // chb and silver are required. A null map, or an empty value for either of
                    // them, ends in onFailure(0, ...).
                    if (TextUtils.isEmpty(chb) || TextUtils.isEmpty(silver)) {
                        break;
                    }
                    if (callback != null) {
                        List<String> list = new ArrayList<String>();
                        list.add(chb);
                        list.add(silver);
                        // chd is optional and defaults to "0", so a delivered list always has
                        // three entries; for example, {chb:"5", silver:"2"} yields ["5","2","0"].
                        if (TextUtils.isEmpty(chd)) chd = "0";
                        list.add(chd);
                        callback.onSuccess(list);
                    }
                    // With a null callback nothing is reported, but this return still keeps
                    // control away from the failure call.
                    return;
                } while (false);
                // Calls this anonymous callback's own onFailure, which forwards to the caller's
                // callback when it is non-null.
                onFailure(0, "未知错误,接收参数失败(120)");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 创建卡订单
     */
    public static void createCardOrder(RateConfig config, final HttpCallback<SdkOrder> callback) {
        // "oa" comes from config.scaleValue(100), and typeId is sent as "pt" and also passed on to
        // postOrder.
        RequestParams2 params = new RequestParams2();
        params.addTokenParams();
        params.putParam("un", SessionManager.getInstance().getUserName());
        params.putParam("mid", config.title);
        params.putParam("rwi", config.desc);
        params.putIntParam("pt", config.typeId);
        params.putIntParam("oa", config.scaleValue(100));
        params.setFullUrl("sdkact/cardOrder");
        postOrder(params, config.typeId, callback);
    }


    /**
     * Sends params as a JSON POST and requires a non-empty "sdk_orderno". It then updates the
     * session bind flags and builds the SdkOrder handed to the callback.
     */
    public static void postOrder(RequestParams2 params, int type, final HttpCallback<SdkOrder> callback) {
        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                do {
                    if (t == null) break;
                    String sdk_orderno = t.optString("sdk_orderno");
                    if (TextUtils.isEmpty(sdk_orderno)) {
                        break;
                    }

                    // 支付后是否显示绑定
                    String pay_bound = t.optString("pay_bound");
                    // The flag is first set from pay_bound being exactly "1"; the count check
                    // below may clear it again.
                    SessionManager.getInstance().putProperty("show_bound_by_pay", "1".equals(pay_bound));

                    // 次数限制
                    String pay_bound_count = t.optString("pay_bound_count");
                    // The count defaults to 0. A missing, empty or non-numeric pay_bound_count (a
                    // parse error is only logged) therefore clears show_bound_by_pay even when
                    // pay_bound is "1".
                    int count = 0;
                    if (!TextUtils.isEmpty(pay_bound_count)) {
                        try {
                            count = Integer.parseInt(pay_bound_count);
                        } catch (Exception e) {
                            Logger2.error(e);
                        }
                    }
                    // For example, pay_bound "1" with count "3" keeps the flag true and stores 3.
                    // With count "0" the flag becomes false and the stored count property is left
                    // untouched.
                    if (count < 1) {
                        SessionManager.getInstance().putProperty("show_bound_by_pay", false);
                    } else {
                        SessionManager.getInstance().putProperty("show_bound_by_pay_count", count);
                    }

                    // 结果
                    SdkOrder order = new SdkOrder();
                    order.sdkOrderNo = sdk_orderno;
                    // The whole reply is kept as extraJson, so callers can read fields that are
                    // not mapped here.
                    order.extraJson = t;
                    order.redirectUrl = t.optString("market");
                    order.payType = t.optString("pay_status");
                    order.title = t.optString("pay_amt");
                    // hasSetPayPwd is only set when pay_passwd is exactly "1"; otherwise it keeps
                    // the SdkOrder default.
                    if ("1".equals(t.optString("pay_passwd"))) {
                        order.hasSetPayPwd = true;
                    }

                    if (callback != null) {
                        callback.onSuccess(order);
                    }
                    return;
                } while (false);
                onFailure(0, "未知错误,接收参数失败(120)");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 请求一笔新订单
     */
    public static void requestOrderInfo(final int payType, PayOrder payOrder, String couponCode
            , int couponAmount
            , String payPassword, final HttpCallback<SdkOrder> callback) {
        // RequestParams2 helpers add the token, network, flag, role and user params before the
        // order-specific fields.
        RequestParams2 params = new RequestParams2();
        params.setFullUrl("pay/orderInfo");
        params.addTokenParams();
        params.addNetworkParams(); // 网络类型
        params.addFlaggedParams(true, false);//渠道标记，广告标记
        params.addRoleParams();
        params.addUserParams();//用户参数
        params.putParam("un", SessionManager.getInstance().getUserName());
        params.putParam("co", payOrder.gameOrderNo);// 游戏订单号
        params.putIntParam("pt", payType);
        // "oa" is payOrder.calculateGameMoney(100), while "gm" carries payOrder.gameMoney
        // unchanged.
        params.putIntParam("oa", payOrder.calculateGameMoney(100));
        params.putParam("ge", payOrder.extra);
        params.putIntParam("gm", payOrder.gameMoney);// 游戏内金额
        params.putParam("gp", payOrder.gameMoneyName);// 计价单位(如:金币 钻石)
        params.putParam("nu", payOrder.notifyUrl);//回调地址


        // The password and coupon fields are sent only when non-empty. couponAmount is not sent at
        // all unless a coupon code is present.
        if (!TextUtils.isEmpty(payPassword)) {
            params.putParam("ppw", payPassword);
        }// 支付密码

        if (!TextUtils.isEmpty(couponCode)) {
            params.putParam("cpc", couponCode);
            params.putIntParam("cpa", couponAmount);
        }// 抵扣券code
        postOrder(params, payType, callback);
    }

    /**
     * 提交币类支付
     */
    public static void submitPayment(final boolean isChb, String sdkOrderNo, int chb, final HttpCallback<String> callback) {
        RequestParams2 params = new RequestParams2();
        // isChb picks both the endpoint and the amount key: "nc" for chb/payment and "ns" for
        // silver/payment. The same chb value is sent in either case.
        params.setFullUrl(isChb ? "chb/payment" : "silver/payment");
        params.addTokenParams();
        params.putParam("so", sdkOrderNo);
        if (isChb) {
            params.putIntParam("nc", chb);
        } else {
            params.putIntParam("ns", chb);
        }
        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                if (callback != null) {
                    // Success passes along the "market" string, or null when the reply is null; no
                    // field is required here.
                    String market = t != null ? t.optString("market") : null;
                    callback.onSuccess(market);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 查询抵扣券列表
     */
    public static void queryCouponList(int amount, final HttpCallback<List<PayItem>> callback) {
        RequestParams2 params = new RequestParams2();
        params.addTokenParams();
        params.putIntParam("oa", amount);
        params.setFullUrl("pay/couponList");
        HttpApi.postJsonArray(params, new HttpCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray t) {
                if (callback != null) {
                    if (t != null) {
                        List<PayItem> list = new ArrayList<PayItem>();
                        // Each array element becomes a PayItem. An element that is not an object,
                        // or whose pay_type is not valid JSON array text, is skipped after its
                        // stack trace is printed, so the list can be shorter than the reply.
                        for (int i = 0; i < t.length(); i++) {
                            try {
                                JSONObject json = t.getJSONObject(i);
                                PayItem item = new PayItem();
                                item.id = json.optString("use_code");//抵用券的code
                                item.name = json.optString("name");//名称
                                // The JSON keys land in differently named fields, for example
                                // limit_order_amt in msgId and description in rewardId.
                                item.msgId = json.optString("limit_order_amt");
                                item.rewardId = json.optString("description");
                                item.extra = json.optString("err_msg");//err_msg
                                item.active = json.optInt("active") == 1;
                                item.code = json.optString("use_type");//use_type
                                item.maxDeduction = json.optString("use_amt");//use_amt
                                item.amountCents = json.optInt("coupon_amt");//coupon_amt
                                item.typeName = json.optString("time");//时间
                                String pay_type = json.optString("pay_type");
                                // allowedTypes stays null when pay_type is empty. Otherwise it
                                // holds the array entries as strings, so "[\"1\",\"3\"]" gives
                                // ["1","3"].
                                List<String> types = null;
                                if (!TextUtils.isEmpty(pay_type)) {
                                    types = new ArrayList<String>();
                                    JSONArray array = new JSONArray(pay_type);
                                    if (array != null) {
                                        for (int j = 0; j < array.length(); j++) {
                                            types.add(array.optString(j));
                                        }
                                    }
                                }
                                item.allowedTypes = types;// pay_type
                                list.add(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        callback.onSuccess(list);
                    } else {
                        // A null array is reported as a success carrying null, not as a failure.
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 设置支付密码
     */
    public static void setPayPassword(final Context context, String payPassword, final HttpCallback<JSONObject> callback) {
        // The caller's callback receives the raw JSONObject reply directly, with no field checks.
        RequestParams2 params2 = new RequestParams2();
        params2.addTokenParams();
        params2.putParam("ppw", payPassword);
        params2.setFullUrl("user/setpayPasswd");
        HttpApi.postJson(params2, callback);
    }

    /**
     * 查询微信充值的结果
     */
    public static void queryTenpayStatus(String sdkOrderNo, final Callback2<Integer> callback) {
        // Any successful reply, whatever its content, is reported as 200, and a failure reports
        // its error code. The callback is invoked without a null check, so it must be non-null.
        RequestParams2 params = new RequestParams2();
        params.setFullUrl("tenpay/orderstatus");
        params.putParam("so", sdkOrderNo);
        params.putParam("status", "true");
        params.putParam("api", "true");
        HttpApi.getJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                callback.onResult(200);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onResult(errorCode);
            }
        });
    }

    /**
     * 查询充值的结果
     */
    public static void queryPaynowStatus(String sdkOrderNo, final Callback2<Integer> callback) {
        // Same reporting as queryTenpayStatus: 200 on any success and the error code on failure,
        // with a callback that must be non-null.
        RequestParams2 params = new RequestParams2();
        params.setFullUrl("paynow/orderStatus");
        params.putParam("so", sdkOrderNo);
        params.putParam("status", "true");
        params.putParam("api", "true");
        HttpApi.getJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                callback.onResult(200);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onResult(errorCode);
            }
        });
    }

    /**
     * 查询实名认证状态
     */
    public static void queryIdentityInfo(final HttpCallback<Boolean> callback) {
        RequestParams2 params = new RequestParams2();
        // Uses setPassportUrl instead of setFullUrl to set the request path.
        params.setPassportUrl("account/identityInfo");
        params.addTokenParams();
        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                do {
                    if (t == null) break;

                    String authStatus = t.optString("authStatus");
                    if (callback != null) {
                        // The result is true only when authStatus is exactly "1". A missing field
                        // gives false rather than a failure, and only a null reply fails.
                        callback.onSuccess("1".equals(authStatus));
                    }
                    return;
                } while (false);
                onFailure(0, "未知错误,接收参数失败(120)");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }
}

/*
 * Pay type 29 hands the order's token_id to the BramelioPlugin and turns the plugin's result into
 * a PayCallBack call. It inherits its name, icon and the WeChat install check from WechatChannel.
 * pay2 installs the result receiver on the plugin chain before calling pay, so the result has
 * somewhere to go. The receiver maps the response code to a status text, tears the plugin down,
 * and then reports success or failure.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.pay.SdkOrder;
import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

import org.json.JSONObject;

public class BramelioChannel extends WechatChannel {

    @Override
    public void pay2(Activity activity, SdkOrder order, PayCallBack callback) {
        JSONObject extra = order.extraJson;
        // optString yields an empty string when the key is absent, so pay still runs with no
        // token.
        String token_id = extra.optString("token_id");

        // init, env and receiver are set on the returned plugin before pay, since pay comes last
        // in the chain.
        BramelioPlugin.getInstance().init(activity)
                .setMiniProgramEnv(0)
                //设置回调ReceivePayResult实现类
                .setCallResultReceiver(createResultReceiver(callback))
                .pay(token_id);
    }

    /**
     * 创建支付结果回调
     */
    private ReceivePayResult createResultReceiver(PayCallBack callback) {
        return new ReceivePayResult() {

            @Override
            public void onBramelioTransResult(ResponseParams responseParams) {
                // Starts false so a null response, or any code other than the four handled ones,
                // is reported as failure.
                boolean result = false;
                StringBuilder stringBuilder = new StringBuilder();
                if (responseParams == null) {
                    stringBuilder.append("交易状态:失败");
                } else {
                    String respCode = responseParams.respCode;
                    String errorCode = responseParams.errorCode;
                    String errorMsg = responseParams.respMsg;
                    // Only "00" sets result; "02" cancel, "01" failure and "03" unknown all end in
                    // callback.failed, with "01" and "03" adding the error code and message text.
                    if (respCode.equals("00")) {
                        stringBuilder.append("交易状态:成功");
                        result = true;
                    } else if (respCode.equals("02")) {
                        stringBuilder.append("交易状态:取消");
                    } else if (respCode.equals("01")) {
                        stringBuilder.append("交易状态:失败");
                        stringBuilder.append("\n");
                        stringBuilder.append("错误码:");
                        stringBuilder.append(errorCode);
                        stringBuilder.append("原因:" + errorMsg);
                    } else if (respCode.equals("03")) {
                        stringBuilder.append("交易状态:未知");
                        stringBuilder.append("\n");
                        stringBuilder.append("错误码:");
                        stringBuilder.append(errorCode);
                        stringBuilder.append("原因:" + errorMsg);
                    }
                }

                // Runs before either callback, whatever the outcome.
                BramelioPlugin.getInstance().onActivityDestroy();

                if (result) {
                    callback.success(stringBuilder.toString());
                } else {
                    // An unrecognised respCode reaches here with an empty message.
                    callback.failed(stringBuilder.toString());
                }
            }
        };
    }

    @Override
    public int getPayType() {
        return 29;
    }
}

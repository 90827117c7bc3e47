/*
 * Pays an order through BramelioPlugin with the order's "token_id" and turns the plugin's response
 * into a PayCallBack result. pay2 initialises the plugin on the activity, passes 0 to
 * setMiniProgramEnv and registers a result receiver before calling pay. The receiver builds a
 * status text from respCode, errorCode and respMsg, then releases the plugin through
 * onActivityDestroy. After that it reports success only for respCode "00" and failure for
 * everything else.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.pay.SdkOrder;
import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

public class BramelioItem extends WechatChannel {

    @Override
    public int getPayType() {
        return 25;
    }

    @Override
    public void pay2(Activity activity, SdkOrder order, PayCallBack callBack) {
        String tokenId = order.extraJson.optString("token_id");

        BramelioPlugin.getInstance()
                .init(activity)
                .setMiniProgramEnv(0)
                .setCallResultReceiver(createResultReceiver(callBack))
                .pay(tokenId);
    }

    private ReceivePayResult createResultReceiver(final PayCallBack callBack) {
        return new ReceivePayResult() {
            @Override
            public void onBramelioTransResult(ResponseParams responseParams) {
                StringBuilder builder = new StringBuilder();
                boolean success = false;
                // A null response is reported as failed, with the text "交易状态:失败".
                if (responseParams == null) {
                    builder.append("交易状态:失败");
                } else {
                    String respCode = responseParams.respCode;
                    String errorCode = responseParams.errorCode;
                    String respMsg = responseParams.respMsg;

                    if (respCode.equals("00")) {
                        builder.append("交易状态:成功");
                        success = true;
                    } else {
                        // Codes "02", "01" and "03" each get their own text, and "01" and "03" add
                        // the error code and message on a second line. Any other non-"00" code
                        // leaves the builder empty, so failed receives an empty string.
                        if (respCode.equals("02")) {
                            builder.append("交易状态:取消");
                        } else if (respCode.equals("01")) {
                            builder.append("交易状态:失败");
                            builder.append("\n");
                            builder.append("错误码:");
                            builder.append(errorCode);
                            builder.append("原因:" + respMsg);
                        } else if (respCode.equals("03")) {
                            builder.append("交易状态:未知");
                            builder.append("\n");
                            builder.append("错误码:");
                            builder.append(errorCode);
                            builder.append("原因:" + respMsg);
                        }
                    }
                }
                // The plugin is released on every path, before the callback is invoked.
                BramelioPlugin.getInstance().onActivityDestroy();
                if (success) {
                    callBack.success(builder.toString());
                } else {
                    callBack.failed(builder.toString());
                }
            }
        };
    }
}

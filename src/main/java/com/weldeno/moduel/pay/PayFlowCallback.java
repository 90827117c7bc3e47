/*
 * Relays a channel's payment result to its PayFlow: success passes the order id to onPaySuccess,
 * failure passes the message to onPayFailed.
 */
package com.weldeno.moduel.pay;

import com.weldeno.api.PayCallBack;

class PayFlowCallback implements PayCallBack {
    final PayFlow flow;

    PayFlowCallback(PayFlow flowPay) {
        this.flow = flowPay;
    }

    @Override
    public void success(String orderId) {
        flow.onPaySuccess(orderId);
    }

    @Override
    public void failed(String msg) {
        flow.onPayFailed(msg);
    }
}

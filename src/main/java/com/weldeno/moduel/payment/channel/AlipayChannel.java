/*
 * Runs an Alipay app payment for an order and routes the outcome to the caller's PayCallBack. pay2
 * stores the callback under the key "AlipayItem" in SdkLifeCycle. It then runs the blocking
 * PayTask.pay on a new thread with the order's "order_info" string, parses the raw result with
 * AlipayResultParser and posts an AlipayResultTask carrying the status to the main thread.
 * handleResult takes the stored callback back out of SdkLifeCycle and turns a status into success
 * or failure.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.weldeno.api.PayCallBack;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.pay.SdkOrder;

public class AlipayChannel extends NoCountPayItem {

    /**
     * Status "9000" and "8000" both reach success, with different messages. Any other status,
     * including null, goes to failed, with the status appended in parentheses when it is
     * non-empty. When takeCallBack yields null, the result is dropped.
     */
    static void handleResult(String resultStatus) {
        PayCallBack callBack = (PayCallBack) SdkLifeCycle.getInstance().takeCallBack("AlipayItem");
        if (callBack == null) {
            return;
        }

        if ("9000".equals(resultStatus)) {
            callBack.success("支付宝支付成功");
        } else if ("8000".equals(resultStatus)) {
            callBack.success("支付宝支付结果确认中");
        } else {
            if (!TextUtils.isEmpty(resultStatus)) {
                callBack.failed("支付宝支付失败(" + resultStatus + ")");
            } else {
                callBack.failed("支付宝支付失败");
            }
        }
    }

    @Override
    public String getName() {
        return "支付宝";
    }

    @Override
    public int getPayType() {
        return 2;
    }

    @Override
    public void pay2(final Activity activity, SdkOrder order, PayCallBack callBack) {
        final String orderInfo = order.extraJson.optString("order_info");

        // The callback is stored before the thread starts, so it is already in place when the
        // posted result task runs.
        SdkLifeCycle.getInstance().putCallBack("AlipayItem", callBack);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, which is why it runs on a worker
                // thread rather than the main one.
                PayTask task = new PayTask(activity);
                String payResult = task.pay(orderInfo, true);
                AlipayResultParser resultParser = new AlipayResultParser(AlipayChannel.this, payResult);
                final String resultStatus = resultParser.getResultStatus();
                // The status goes back to the main thread so that the callback can touch UI.
                MainHandler.post(new AlipayResultTask(resultStatus));
            }
        }).start();
    }
}

/*
 * Pays through the Alipay SDK the same way AlipayChannel does, but as a direct PayItemBase with
 * its own name, icon and type code 35. pay2 stores the callback under the same "AlipayItem" key in
 * SdkLifeCycle and runs the blocking PayTask.pay on a worker thread with the order's "order_info".
 * It then posts the parsed status to the main thread as an AlipayResultTask. handleResult takes
 * the stored callback back and maps "9000" and "8000" to success and everything else to failure.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.weldeno.api.PayCallBack;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.pay.SdkOrder;
import com.weldeno.res.DrawableRes;

public class HuabeiItem extends PayItemBase {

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
            // A null or empty status fails with the plain message; any other status fails with the
            // status in parentheses, so "1234" gives "支付宝支付失败(1234)".
            if (!TextUtils.isEmpty(resultStatus)) {
                callBack.failed("支付宝支付失败(" + resultStatus + ")");
            } else {
                callBack.failed("支付宝支付失败");
            }
        }
    }

    @Override
    public String getName() {
        return "花呗";
    }

    @Override
    public int getIconRes() {
        return DrawableRes.get("ch_icon_huabei");
    }

    @Override
    public void bindCountView(TextView tv) {
        // Hides the count view, since this item is paid in money.
        tv.setVisibility(View.GONE);
    }

    @Override
    public boolean isCountBased() {
        return false;
    }

    @Override
    public void pay2(final Activity activity, SdkOrder order, PayCallBack callBack) {
        final String orderInfo = order.extraJson.optString("order_info");

        SdkLifeCycle.getInstance().putCallBack("AlipayItem", callBack);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask task = new PayTask(activity);
                // Blocks until the Alipay flow ends, hence the worker thread.
                String payResult = task.pay(orderInfo, true);
                AlipayResultParser resultParser = new AlipayResultParser(HuabeiItem.this, payResult);
                final String resultStatus = resultParser.getResultStatus();
                MainHandler.post(new AlipayResultTask(resultStatus));
            }
        }).start();
    }

    @Override
    public int getPayType() {
        return 35;
    }
}

/*
 * Pay type 22 starts a UnionPay payment using the "tn" value from the order's extra JSON. It needs
 * confirmation, shows no count, and receives its result through a UnionPayCallback registered as
 * an activity-result listener.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldeno.api.PayCallBack;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.pay.SdkOrder;
import com.weldeno.res.DrawableRes;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;

public class UnionPayChannel extends PayItemBase {

    @Override
    public String getName() {
        return "银联";
    }

    @Override
    public int getIconRes() {
        return DrawableRes.iconUnionPay;
    }

    @Override
    public int getPayType() {
        return 22;
    }

    @Override
    public boolean requiresConfirm() {
        return true;
    }

    @Override
    public boolean isCountBased() {
        return false;
    }

    @Override
    public void bindCountView(TextView countView) {
        // Not count based, so the count label is hidden.
        countView.setVisibility(View.GONE);
    }

    @Override
    public void pay2(Activity activity, SdkOrder order, PayCallBack callback) {
        JSONObject extra = order.extraJson;
        // Falls back to an empty string when "tn" is absent.
        String tn = extra.optString("tn");
        UPPayAssistEx.startPay(activity, null, null, tn, "00");

        // Registered after startPay, and it holds this channel and the caller's callback.
        SdkLifeCycle.getInstance().addActivityResultListener(new UnionPayCallback(this, callback));
    }
}

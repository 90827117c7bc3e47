/*
 * Base for money-paid items that hide the count view. It also defaults the name and icon to
 * Alipay's, which AlipayPageItem inherits.
 */
package com.weldeno.moduel.payment.channel;

import android.view.View;
import android.widget.TextView;

import com.weldeno.res.DrawableRes;

public abstract class NoCountPayItem extends PayItemBase {

    @Override
    public void bindCountView(TextView tv) {
        tv.setVisibility(View.GONE);
    }

    @Override
    public String getName() {
        return "支付宝";
    }

    @Override
    public int getIconRes() {
        return DrawableRes.iconAlipay;
    }

    @Override
    public boolean isCountBased() {
        return false;
    }
}

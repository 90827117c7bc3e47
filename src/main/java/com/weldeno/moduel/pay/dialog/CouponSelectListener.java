package com.weldeno.moduel.pay.dialog;

import com.weldeno.moduel.pay.PayItem;

/**
 * A coupon was picked on the coupon page; null clears the choice.
 */
public interface CouponSelectListener {

    void onSelected(PayItem coupon);
}

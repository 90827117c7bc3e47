/*
 * Holds the order config and discount shared by every pay item and supplies the defaults: always
 * available, no confirmation needed, and a money amount text.
 */
package com.weldeno.moduel.payment.channel;

import android.content.Context;

import com.weldeno.moduel.pay.PayFlow;
import com.weldeno.moduel.pay.PayOrder;

public abstract class PayItemBase implements PayItem {

    /**
     * Must be set through setConfig before getAmountText runs, because that method dereferences
     * it.
     */
    PayOrder config;
    com.weldeno.moduel.pay.PayItem discount;

    @Override
    public void setConfig(PayOrder config) {
        this.config = config;
    }

    @Override
    public void setDiscount(com.weldeno.moduel.pay.PayItem discount) {
        this.discount = discount;
    }

    @Override
    public String getAmountText() {
        String amount = "";
        if (discount != null) {
            double totalAmount = PayFlow.calculateDeduction(discount, config.money);
            // The ternary mixes int and double, so the clamp yields 0.0: a negative deduction
            // shows "¥0.0", and 12.5 shows "¥12.5".
            amount = "¥" + (totalAmount < 0 ? 0 : totalAmount);
        } else {
            amount = "¥" + config.money;
        }
        return amount;
    }

    @Override
    public boolean checkAvailable(Context context) {
        return true;
    }

    @Override
    public String getConfirmMessage() {
        // The text assumes a zero amount after the discount; requiresConfirm returns false by
        // default.
        return "抵扣后需要支付金额为0元,确认是否支付?";
    }

    @Override
    public boolean requiresConfirm() {
        return false;
    }
}

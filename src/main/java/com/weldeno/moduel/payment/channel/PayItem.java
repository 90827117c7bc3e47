/*
 * Contract for one selectable payment method. Config and discount are set on the item; the UI
 * reads its name, icon, amount text and count view; checkAvailable gates the choice; and pay2 runs
 * the payment and reports through the PayCallBack.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.pay.PayOrder;
import com.weldeno.moduel.pay.SdkOrder;

public interface PayItem {

    int getPayType();

    void pay2(Activity activity, SdkOrder order, PayCallBack callBack);

    void setConfig(PayOrder payInfo);

    /**
     * Takes the pay-module PayItem, a different type with the same simple name, hence the fully
     * qualified name.
     */
    void setDiscount(com.weldeno.moduel.pay.PayItem discount);

    boolean checkAvailable(Context context);

    void bindCountView(TextView tv);

    String getName();

    int getIconRes();

    boolean isCountBased();

    String getAmountText();

    String getConfirmMessage();

    boolean requiresConfirm();
}

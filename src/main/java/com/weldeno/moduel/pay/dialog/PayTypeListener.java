package com.weldeno.moduel.pay.dialog;

import com.weldeno.moduel.payment.channel.PayItem;

/**
 * A row of the inline pay-method list on PayMethodPanel was picked.
 */
public interface PayTypeListener {

    void onPayTypeSelected(PayItem payItem);
}

package com.weldeno.moduel.pay.dialog;

import com.weldeno.moduel.payment.channel.PayItem;

/**
 * A row of the full pay-type page (PayTypeListView) was picked.
 */
public interface PayTypeSelectListener {

    void onItemSelected(PayItem payItem);
}

package com.weldeno.moduel.pay.dialog;

/**
 * The buttons of PayMethodPanel: back to the pay-type page, the coupon entry, and pay.
 */
public interface PayActionListener {

    void onBack();

    void onSubmit();

    void onConfirm();
}

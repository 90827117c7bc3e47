/*
 * Passes a password typed in the verify dialog to its PayFlow, which stores it and reruns
 * checkAndPay; cancelling does nothing.
 */
package com.weldeno.moduel.pay;

import com.weldeno.moduel.pay.dialog.PayPasswordListener;

class PasswordCallback implements PayPasswordListener {
    final PayFlow flow;

    PasswordCallback(PayFlow flowPay) {
        this.flow = flowPay;
    }

    @Override
    public void onInput(String pwd) {
        flow.password = pwd;
        flow.checkAndPay();
    }

    @Override
    public void onCancel() {

    }
}

package com.weldeno.moduel.pay.dialog;

/**
 * Receives the six digits entered on PayPasswordDialog, or the close of the keypad.
 */
public interface PayPasswordListener {

    void onInput(String password);

    void onCancel();
}

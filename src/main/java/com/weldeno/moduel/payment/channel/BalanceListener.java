package com.weldeno.moduel.payment.channel;

/**
 * Told once of the outcome of the BalanceLoader load it registered for.
 */
public interface BalanceListener {

    void onBalanceLoaded();

    void onLoadFailed(String errorMsg);
}

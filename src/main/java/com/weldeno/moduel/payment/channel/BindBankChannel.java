/*
 * Payment option of type 24, listed by ChannelSelector, whose remaining count comes from the
 * shared BalanceLoader.
 */
package com.weldeno.moduel.payment.channel;

import com.weldeno.res.DrawableRes;

public class BindBankChannel extends CountLimitedItem {

    public BindBankChannel() {
        registerBalanceListener();
    }

    @Override
    public int getPayType() {
        return 24;
    }

    @Override
    public String getName() {
        return "绑银";
    }

    @Override
    public int getIconRes() {
        return DrawableRes.iconBindBank;
    }

    @Override
    public int getRemainingCount() {
        // The bonus value is read again on every call rather than fixed at construction.
        return BalanceLoader.getInstance().getBonus();
    }
}

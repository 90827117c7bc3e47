/*
 * A count-limited item whose available count is the wallet balance from BalanceLoader; it
 * registers for balance updates as soon as it is created.
 */
package com.weldeno.moduel.payment.channel;

import com.weldeno.res.DrawableRes;

public class FlowerCoinItem extends CountLimitedItem {

    public FlowerCoinItem() {
        registerBalanceListener();
    }

    @Override
    public String getName() {
        return "草花币";
    }

    @Override
    public int getIconRes() {
        return DrawableRes.iconFlowerCoin;
    }

    @Override
    public int getRemainingCount() {
        return BalanceLoader.getInstance().getBalance();
    }

    @Override
    public int getPayType() {
        return 20;
    }
}

/*
 * Checks the amounts pay channels show once an order and a coupon are set. Balance channels count
 * ten per yuan, less the coupon's cents. Money channels show the price less the coupon. Neither
 * displayed amount goes below zero.
 */
package com.weldeno.moduel.payment.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.weldeno.moduel.pay.PayFlow;
import com.weldeno.moduel.pay.PayOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayAmountTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resets the BalanceLoader singleton, whose bonus one test sets.
     */
    @After
    public void tearDown() {
        BalanceLoader.getInstance().reset();
    }

    private static PayOrder order(float money) {
        PayOrder order = new PayOrder();
        order.money = money;
        return order;
    }

    /**
     * The type is spelled out in full because the simple name PayItem in this package resolves to
     * payment.channel's own type, as its use in ChannelSelectorTest shows.
     */
    private static com.weldeno.moduel.pay.PayItem coupon(int cents) {
        com.weldeno.moduel.pay.PayItem coupon = new com.weldeno.moduel.pay.PayItem();
        coupon.amountCents = cents;
        return coupon;
    }

    @Test
    public void balanceChannelsCountTenPerYuanLessTheCoupon() {
        FlowerCoinItem item = new FlowerCoinItem();
        item.setConfig(order(10f));
        assertEquals("100个", item.getAmountText());
        // Worked example: 10 yuan is 100 coins, and a 250-cent coupon is worth 25 coins, leaving
        // 75.
        item.setDiscount(coupon(250));
        assertEquals("75个", item.getAmountText());
        assertEquals("是否支付75草花币", item.getConfirmMessage());
        // A 20000-cent coupon exceeds the price, so the count clamps at 0 and the confirm message
        // switches to its zero-amount wording.
        item.setDiscount(coupon(20000));
        assertEquals("0个", item.getAmountText());
        assertEquals("抵扣后需要支付草花币个数为0,确认是否支付", item.getConfirmMessage());
    }

    @Test
    public void aBalanceEqualToTheDiscountedCountIsEnough() {
        BindBankChannel item = new BindBankChannel();
        item.setConfig(order(10f));
        item.setDiscount(coupon(250));
        // A bonus of 75 equals the discounted count exactly and still counts as available.
        // isAboveThreshold stays false at this amount.
        BalanceLoader.getInstance().bonus = 75;
        assertTrue(item.checkAvailable(context));
        assertFalse(item.isAboveThreshold());
    }

    @Test
    public void moneyChannelsShowThePriceLessTheCoupon() {
        AlipayChannel item = new AlipayChannel();
        item.setConfig(order(9.99f));
        assertEquals("¥9.99", item.getAmountText());
        item.setDiscount(coupon(500));
        // 9.99 less 5.00 gives 4.99. A 15.00 coupon clamps the shown amount at zero, which is
        // printed as 0.0.
        assertEquals("¥4.99", item.getAmountText());
        item.setDiscount(coupon(1500));
        assertEquals("¥0.0", item.getAmountText());
        // calculateDeduction itself does not clamp: 9.99 - 15.00 gives -5.01.
        assertEquals(-5.01, PayFlow.calculateDeduction(coupon(1500), 9.99f), 1e-9);
    }
}

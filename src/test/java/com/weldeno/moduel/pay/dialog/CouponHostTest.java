/*
 * Checks how CouponHost splits a user's coupons against the chosen pay channel. Active coupons
 * allowed for the channel go to the usable list and inactive ones go to the unusable list. The
 * coupon passed in as selected stays selected. After update switches to another channel, the
 * usable list is rebuilt and the selection is cleared.
 */
package com.weldeno.moduel.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.weldeno.moduel.pay.PayItem;
import com.weldeno.moduel.payment.channel.AlipayChannel;
import com.weldeno.moduel.payment.channel.FlowerCoinItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponHostTest {

    /**
     * Builds a test coupon. With no pay types, allowedTypes stays null, and the assertions below
     * show such a coupon as usable on both channels tried.
     */
    private static PayItem coupon(String id, boolean active, String... payTypes) {
        PayItem item = new PayItem();
        item.id = id;
        item.name = "券" + id;
        item.active = active;
        item.allowedTypes = payTypes.length == 0 ? null : Arrays.asList(payTypes);
        return item;
    }

    private static List<String> names(List<PayItem> coupons) {
        List<String> names = new ArrayList<>();
        for (PayItem coupon : coupons) {
            names.add(coupon.name);
        }
        return names;
    }

    @Test
    public void activeCouponsAreUsableFirstForTheMethodAndInactiveOnesUnusable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayItem onlyCoin = coupon("1", true, "20");
        PayItem any = coupon("2", true);
        PayItem expired = coupon("3", false);
        CouponHost host = new CouponHost(activity, Arrays.asList(onlyCoin, any, expired), any, new AlipayChannel());

        // Under AlipayChannel (pay type 2), coupon 1 is left out because it is limited to type
        // "20". The usable list holds coupon 2 followed by an extra entry that carries a channel
        // label rather than a coupon name.
        assertEquals(Arrays.asList("券2", "支付宝支付不可用"), names(host.usableCoupons));
        assertEquals(Arrays.asList("券3"), names(host.unusableCoupons));
        assertSame(any, host.selectedCoupon);
        assertEquals(2, host.payMethodState.getPayType());

        // After switching to FlowerCoinItem, coupon 1's type "20" matches, so both active coupons
        // become usable in list order. The earlier selection is reset to null.
        host.update(null, new FlowerCoinItem());
        assertEquals(Arrays.asList("券1", "券2"), names(host.usableCoupons));
        assertEquals(null, host.selectedCoupon);
    }
}

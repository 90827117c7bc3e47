/*
 * Checks PayItem's coupon rules: isUsableFor accepts a pay type only for an active item whose type
 * list is absent or contains that type, and compareWith orders usable items before unavailable
 * ones.
 */
package com.weldeno.moduel.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class PayItemTest {

    private static PayItem coupon(String id, boolean active, String... payTypes) {
        PayItem item = new PayItem();
        item.id = id;
        item.active = active;
        // No types gives a null list, which accepts any pay type, as coupon "a" shows with type
        // 22.
        item.allowedTypes = payTypes.length == 0 ? null : Arrays.asList(payTypes);
        return item;
    }

    @Test
    public void couponIsUsableOnlyWhenActiveAndAllowedForThePayType() {
        assertTrue(coupon("a", true).isUsableFor(22));
        assertTrue(coupon("b", true, "2", "20").isUsableFor(20));
        assertFalse(coupon("c", true, "2", "20").isUsableFor(24));
        assertFalse(coupon("d", false).isUsableFor(2));
    }

    @Test
    public void usableCouponsSortBeforeUnavailableOnes() {
        PayItem usable = coupon("a", true);
        PayItem unavailable = coupon("b", true);
        unavailable.unavailable = true;
        assertEquals(-1, usable.compareWith(unavailable));
        assertEquals(1, unavailable.compareWith(usable));
        // Two usable items compare as 0 whatever their id or active flag, so only the unavailable
        // flag decides the order.
        assertEquals(0, usable.compareWith(coupon("a", false)));
        assertEquals(0, usable.compareWith(coupon("c", true)));
    }
}

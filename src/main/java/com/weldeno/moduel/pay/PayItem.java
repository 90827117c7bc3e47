/*
 * Coupon record from the coupon list, with rules for which pay types it fits, a sort order and a
 * per-channel copy.
 */
package com.weldeno.moduel.pay;


import java.util.List;

public class PayItem implements Comparable {

    public String id;
    public String msgId;
    public String rewardId;
    public String code;
    public String name;
    public boolean active;
    public String typeName;
    public int payType;
    public int amountCents;
    public String maxDeduction;
    public List<String> allowedTypes;
    public String extra;
    public boolean unavailable;

    public boolean isUsableFor(int type) {
        if (!active){
            return false;
        }
        return supportsType(type);
    }

    /**
     * A null or empty allowedTypes list allows every type; otherwise the type's decimal string
     * must appear, e.g. 3 matches "3".
     */
    public boolean supportsType(int type) {
        if (allowedTypes != null && allowedTypes.size() != 0){
            return allowedTypes.contains(String.valueOf(type));
        }
        return true;
    }

    /**
     * Orders usable coupons (active and not unavailable) first, then active but unavailable ones,
     * then inactive ones; equal ids and coupons in the same group compare as 0.
     */
    public int compareWith(PayItem other) {
        if (id.equals(other.id)) {
            return 0;
        }
        if (other.active && !other.unavailable) {
            return this.active && !this.unavailable ? 0 : 1;
        } else if (this.active && !this.unavailable) {
            return -1;
        } else if (this.active && this.unavailable) {
            return other.active ? 0 : -1;
        } else if (other.active && other.unavailable) {
            return 1;
        }
        return 0;
    }

    public static PayItem copyWithPayType(PayItem coupon, com.weldeno.moduel.payment.channel.PayItem payItem){
        PayItem copy = new PayItem();
        copy.id = coupon.id;
        copy.rewardId = coupon.rewardId;
        copy.msgId = coupon.msgId;
        copy.code = coupon.code;
        copy.extra = coupon.extra;
        copy.maxDeduction = coupon.maxDeduction;
        // unavailable marks a coupon that does not fit the channel's type; only the active ones
        // among those take the channel name with the "支付不可用" suffix as their name.
        copy.unavailable = !coupon.supportsType(payItem.getPayType());
        copy.active = coupon.active;
        copy.typeName = coupon.typeName;
        String unavailableName = payItem.getName() + "支付不可用";
        copy.name = copy.active && copy.unavailable ? unavailableName : coupon.name;
        copy.amountCents = coupon.amountCents;
        copy.allowedTypes = coupon.allowedTypes;
        copy.payType = payItem.getPayType();
        return copy;
    }

    @Override
    public int compareTo(Object o) {
        return compareWith((PayItem) o);
    }

    @Override
    public String toString() {
        return "name:" + name + ", active:" + active + ", payType:" + !unavailable;
    }
}

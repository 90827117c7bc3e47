/*
 * Holds the views of one coupon row and fills them from a PayItem, reaching the CouponHost through
 * its adapter for the current pay type and selected coupon.
 */
package com.weldeno.moduel.pay.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.moduel.pay.PayItem;

class CouponViewHolder {
    final CouponListAdapter owner;

    TextView titleText;
    TextView denomText;
    TextView limitText;

    TextView nameText;
    TextView descText;
    TextView extraText;

    ImageView checkIcon;
    TextView unavailableText;
    boolean usable;

    public CouponViewHolder(CouponListAdapter owner, boolean usable) {
        this.owner = owner;
        this.usable = usable;
    }

    /**
     * Only one of checkIcon and unavailableText is looked up, depending on usable, and the other
     * stays null; bindData branches on the same flag so it never touches the null one. Tagging the
     * view lets the adapter recover this holder on reuse.
     */
    public void bindViews(View contentView) {
        titleText = (TextView) contentView.findViewById(IdRes.G);
        denomText = (TextView) contentView.findViewById(IdRes.H);

        limitText = (TextView) contentView.findViewById(IdRes.I);
        nameText = (TextView) contentView.findViewById(IdRes.J);

        descText = (TextView) contentView.findViewById(IdRes.K);
        extraText = (TextView) contentView.findViewById(IdRes.L);

        if (usable) {
            checkIcon = (ImageView) contentView.findViewById(IdRes.E);
        } else {
            unavailableText = (TextView) contentView.findViewById(IdRes.F);
        }
        contentView.setTag(this);
    }

    public void bindData(PayItem coupon) {
        boolean available = coupon.isUsableFor(owner.owner.payMethodState.getPayType());
        // A code of "1" puts the ¥ sign next to the amount; any other code, including null, shows
        // 折.
        if ("1".equals(coupon.code)) {
            this.denomText.setText("¥");
        } else {
            this.denomText.setText("折");
        }

        this.titleText.setText(coupon.maxDeduction);
        // Optional texts are hidden when empty; each is set visible again when filled because a
        // recycled row may have hidden it.
        if (TextUtils.isEmpty(coupon.msgId)) {
            this.limitText.setVisibility(View.GONE);
        } else {
            this.limitText.setVisibility(View.VISIBLE);
            this.limitText.setText(coupon.msgId);
        }

        this.nameText.setText(coupon.name);
        if (TextUtils.isEmpty(coupon.rewardId)) {
            this.descText.setVisibility(View.GONE);
        } else {
            this.descText.setVisibility(View.VISIBLE);
            this.descText.setText(coupon.rewardId);
        }

        if (!TextUtils.isEmpty(coupon.typeName)) {
            this.extraText.setVisibility(View.VISIBLE);
            this.extraText.setText(coupon.typeName);
        } else {
            this.extraText.setVisibility(View.GONE);
        }

        // The row gets one drawable only when it is on the usable page, usable for the current pay
        // type and has the selected coupon's id; every other case gets the other drawable.
        if (usable) {
            if (available) {
                if (owner.owner.selectedCoupon != null && coupon.id.equals(owner.owner.selectedCoupon.id)) {
                    checkIcon.setBackgroundResource(DrawableRes.w);
                } else {
                    this.checkIcon.setBackgroundResource(DrawableRes.x);
                }
            } else {
                this.checkIcon.setBackgroundResource(DrawableRes.x);
            }
        } else {
            // Rows on the unusable page show the coupon's own reason, falling back to a fixed
            // message when it is empty.
            if (TextUtils.isEmpty(coupon.extra)) {
                unavailableText.setText("当前不可用");
            } else {
                unavailableText.setText(coupon.extra);
            }

        }

    }
}

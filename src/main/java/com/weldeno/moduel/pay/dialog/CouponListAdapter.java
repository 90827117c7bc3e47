/*
 * Backs one coupon list page, inflating one row layout for usable coupons and another for unusable
 * ones, filling rows through CouponViewHolder and turning row taps into selection events on the
 * owning CouponHost.
 */
package com.weldeno.moduel.pay.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldeno.res.LayoutRes;
import com.weldeno.moduel.pay.PayItem;
import com.weldeno.ui.widget.ToastUtils;

import java.util.List;

class CouponListAdapter extends BaseAdapter {
    final CouponHost owner;

    private List<PayItem> coupons;
    private boolean usable;

    public CouponListAdapter(CouponHost owner, List<PayItem> coupons, boolean usable) {
        this.owner = owner;
        this.coupons = coupons;
        this.usable = usable;
    }

    public PayItem getCoupon(int index) {
        return coupons.get(index);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        View contentView;

        // bindViews stores the holder as the view's tag, which is how a recycled convertView gives
        // it back; all rows of one adapter share the same usable flag, so a recycled row already
        // has the matching layout.
        if (convertView == null) {
            holder = new CouponViewHolder(this, usable);
            if (usable) {
                contentView = LayoutInflater.from(owner.context).inflate(LayoutRes.F, null);
            } else {
                contentView = LayoutInflater.from(owner.context).inflate(LayoutRes.G, null);
            }

            holder.bindViews(contentView);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
            contentView = convertView;
        }

        final PayItem coupon = coupons.get(position);
        holder.bindData(coupon);
        // Usability is judged against the owner's pay type at bind time, so after the pay type
        // changes the rows must be bound again.
        final boolean itemUsable = coupon.isUsableFor(owner.payMethodState.getPayType());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemUsable) {
                    // Tapping the selected coupon sends null to clear the choice, and tapping
                    // another sends that coupon: with coupon A selected, tapping A gives
                    // onSelected(null) and tapping B gives onSelected(B). Updating selectedCoupon
                    // is left to the listener.
                    if (owner.selectedCoupon == null || !coupon.id.equals(owner.selectedCoupon.id)) {
                        if (owner.couponListener != null) {
                            owner.couponListener.onSelected(coupon);
                        }
                    } else if (owner.couponListener != null) {
                        owner.couponListener.onSelected(null);
                    }
                } else {
                    ToastUtils.show(owner.context, "该券不符合使用条件");
                }
            }
        });

        return contentView;
    }
}

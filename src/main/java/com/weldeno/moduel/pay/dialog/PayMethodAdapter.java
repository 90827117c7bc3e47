/*
 * Feeds the pay-method ListView on PayMethodPanel and reads the methods straight from the panel's
 * payMethods field. Each row shows a method's icon, name, count, an optional description and a
 * recommend badge. It marks the row whose pay type equals selectedId. Tapping a row moves the mark
 * there and forwards the item to the panel's payTypeListener.
 */
package com.weldeno.moduel.pay.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.gamestate.PayConfig;
import com.weldeno.moduel.gamestate.PayType;
import com.weldeno.moduel.payment.channel.PayItem;

import java.util.List;

class PayMethodAdapter extends BaseAdapter {
    PayMethodPanel owner;
    /**
     * Holds the pay type of the highlighted row, not its position, and starts as the first
     * method's type.
     */
    int selectedId;
    /**
     * While false, at most two rows are listed. expand turns it on for the rest of this adapter's
     * life.
     */
    boolean showAll;

    public PayMethodAdapter(PayMethodPanel owner) {
        this.owner = owner;
        // payMethods must be non-empty here, because get(0) throws on an empty list.
        selectedId = owner.payMethods.get(0).getPayType();
    }

    /**
     * Coupon PayType entries are used only as fallback row descriptions and stay null until
     * setCoupons is called.
     */
    List<PayType> coupons;

    public void setCoupons(List<PayType> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (owner.payMethods == null || owner.payMethods.size() == 0) {
            return 0;
        }
        if (showAll) {
            return owner.payMethods.size();
        }
        // Collapsed, five methods give a count of 2, and after expand() the same list gives 5.
        if (owner.payMethods.size() > 2) {
            return 2;
        }
        return owner.payMethods.size();
    }

    public void expand() {
        showAll = true;
        notifyDataSetChanged();
    }

    public PayItem getPayMethod(int position) {
        return owner.payMethods.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPayMethod(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(owner.context, LayoutRes.K, null);
        }
        TextView countView = (TextView) convertView.findViewById(IdRes.ax);
        TextView nameView = (TextView) convertView.findViewById(IdRes.az);
        ImageView selectView = (ImageView) convertView.findViewById(IdRes.ay);
        ImageView iconView = (ImageView) convertView.findViewById(IdRes.d);
        TextView descView = (TextView) convertView.findViewById(IdRes.getId("ch_dialog_pay_select_type_des2"));
        View rcmdView = convertView.findViewById(IdRes.getId("rcmd"));
        final PayItem item = getPayMethod(position);
        int payType = item.getPayType();
        iconView.setBackgroundResource(item.getIconRes());
        nameView.setText(item.getName());
        item.bindCountView(countView);
        PayConfig config = SessionManager.getInstance().getPayConfig();
        // Both extras are hidden first, because a recycled row may still show them from its
        // previous item.
        descView.setVisibility(View.GONE);
        rcmdView.setVisibility(View.GONE);
        if (config != null) {
            PayType payTypeConfig = config.findPayType(payType);
            boolean found = false;
            if (payTypeConfig != null) {
                if (!TextUtils.isEmpty(payTypeConfig.description)) {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(payTypeConfig.description);
                    found = true;
                }
                // The badge appears only when recommend equals exactly 1.
                if (payTypeConfig.recommend == 1) {
                    rcmdView.setVisibility(View.VISIBLE);
                }
            }
            // A coupon description is used only when a config exists and gave no description for
            // this type, and the first matching coupon wins.
            if (!found && coupons != null) {
                for (PayType coupon : coupons) {
                    if (coupon.payType == payType && !TextUtils.isEmpty(coupon.description)) {
                        descView.setVisibility(View.VISIBLE);
                        descView.setText(coupon.description);
                        break;
                    }
                }
            }
        }
        if (payType == selectedId) {
            selectView.setBackgroundResource(DrawableRes.get("ch_dialog_coupon_select"));
        } else {
            selectView.setBackgroundResource(DrawableRes.get("ch_dialog_coupon_unselect"));
        }
        // Each bind attaches a new listener that captures this row's item, so a recycled view acts
        // on its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = item.getPayType();
                // The redraw moves the highlight, because every row compares its type with the new
                // selectedId.
                notifyDataSetChanged();
                if (owner.payTypeListener != null) {
                    owner.payTypeListener.onPayTypeSelected(item);
                }
            }
        });
        return convertView;
    }
}

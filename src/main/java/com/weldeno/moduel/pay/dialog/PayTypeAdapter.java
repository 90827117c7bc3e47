/*
 * Binds the owning PayTypeListView's PayItem list into list rows. Each row shows an icon, a name,
 * a hint view the item fills itself, an optional description from the session's PayConfig, and a
 * check mark for the selected pay type. Tapping a row only forwards the item to the owner's
 * selectListener. The check mark moves only when the owner sets a new selectedIndex and rebuilds
 * the adapter.
 */
package com.weldeno.moduel.pay.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.gamestate.PayConfig;
import com.weldeno.moduel.payment.channel.PayItem;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

class PayTypeAdapter extends BaseAdapter {
    final PayTypeListView owner;

    /**
     * Reads the owner's list directly, so the count and the rows follow whatever list the owner
     * holds.
     */
    public PayItem getItemAt(int position) {
        return owner.items.get(position);
    }

    PayTypeAdapter(PayTypeListView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in, so every field below is set
        // again to keep reused rows from showing stale data.
        if (null == convertView) {
            convertView = View.inflate(owner.context, LayoutRes.payTypeItem, null);
        }
        TextView vipUpgradeHintView = (TextView) convertView.findViewById(IdRes.payTypeHint);
        TextView titleView = (TextView) convertView.findViewById(IdRes.payTypeName);
        ImageView iconView = (ImageView) convertView.findViewById(IdRes.payTypeCheck);
        ImageView imageView = (ImageView) convertView.findViewById(IdRes.payTypeIcon);
        TextView desView = (TextView) convertView.findViewById(IdRes.getId("ch_dialog_pay_select_type_des2"));
        final PayItem item = getItemAt(position);
        int payType = item.getPayType();
        imageView.setBackgroundResource(item.getIconRes());
        titleView.setText(item.getName());

        item.bindCountView(vipUpgradeHintView);
        
        // Hidden first so that a recycled row drops an earlier description when this pay type has
        // none or no PayConfig is loaded.
        desView.setVisibility(View.GONE);
        PayConfig payConfig = SessionManager.getInstance().getPayConfig();
        if (payConfig != null){
            String description = payConfig.getDescription(payType);
            if (!TextUtils.isEmpty(description)){
                desView.setVisibility(View.VISIBLE);
                desView.setText(description);
            }
            
        }

        // selectedIndex is compared with the pay type, not with the row position, so it holds a
        // pay type value. INVISIBLE keeps the check mark's space so unselected rows stay aligned.
        if (payType == owner.selectedIndex) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.INVISIBLE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (owner.selectListener != null) {
                    owner.selectListener.onItemSelected(item);
                }
            }
        });
        return convertView;
    }
}

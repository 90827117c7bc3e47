/*
 * Supplies a fixed two-page pager, page 0 listing the owner's usable coupons and page 1 the
 * unusable ones, each page an inflated list layout with an empty-state view. Page views are
 * created once and kept, so destroyItem only detaches them and refreshPages can rebuild their
 * lists in place when the owner's coupon lists change.
 */
package com.weldeno.moduel.pay.dialog;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.moduel.pay.PayItem;

import java.util.List;

class CouponPagerAdapter extends PagerAdapter {
    private View usableView;
    private View unusableView;

    final CouponHost owner;

    CouponPagerAdapter(CouponHost owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Only pages already created are rebuilt; a page not yet instantiated reads the owner's
     * current list when first shown.
     */
    public void refreshPages() {
        if (usableView != null) {
            buildPage(this.usableView, this.owner.usableCoupons, true);
        }

        if (unusableView != null) {
            buildPage(this.unusableView, this.owner.unusableCoupons, false);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any position other than 0 is treated as the unusable page.
        if (position == 0) {
            if (usableView == null) {
                usableView = buildPage(usableView, owner.usableCoupons, true);
            }

            container.addView(usableView);
            return usableView;
        } else {
            if (unusableView == null) {
                unusableView = buildPage(unusableView, owner.unusableCoupons, false);
            }

            container.addView(unusableView);
            return unusableView;
        }
    }

    private View buildPage(View convertView, List<PayItem> payItems, boolean usable) {
        if (convertView == null) {
            convertView = View.inflate(owner.context, LayoutRes.H, null);
        }

        ListView listView = (ListView) convertView.findViewById(IdRes.bf);
        View emptyView = convertView.findViewById(IdRes.be);

        // A null or empty list clears the adapter and shows the empty view; otherwise a new
        // CouponListAdapter is set, so rows are bound afresh with the current selection.
        if (payItems == null || payItems.size() == 0) {
            listView.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setAdapter(new CouponListAdapter(owner, payItems, usable));

        }

        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

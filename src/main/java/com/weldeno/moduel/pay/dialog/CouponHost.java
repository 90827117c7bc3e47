/*
 * Builds its whole view in code: a vertical layout with a 40dp bar of two equal-width tab labels
 * above a ViewPager that fills the rest. Tab clicks go through resetPosition and page swipes
 * through the page listener. Both call highlightTab, so the coloured tab follows the page. update
 * rebuilds the usable and unusable lists from the coupon list for a pay method and refreshes the
 * pager adapter; the constructor runs it once before the adapter is attached.
 */
package com.weldeno.moduel.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.moduel.pay.PayItem;
import com.weldeno.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The coupon page of PayDialog: a "usable" and an "unusable" tab over CouponPagerAdapter. Active
 * coupons go to the usable tab, those the pay method can use first (the others renamed
 * "<method>支付不可用"); inactive coupons go to the unusable tab. A pick goes to couponListener.
 */
public class CouponHost {
    /**
     * Package-visible state shared with CouponPagerAdapter, which is built with this host; update
     * replaces both lists with new ones rather than editing them.
     */
    Context context;
    List<PayItem> usableCoupons;
    List<PayItem> unusableCoupons;
    PayItem selectedCoupon;
    com.weldeno.moduel.payment.channel.PayItem payMethodState;
    CouponSelectListener couponListener;

    /**
     * The list as passed in, not changed here; each update splits it afresh, so switching pay
     * method never builds on an earlier split.
     */
    private final List<PayItem> coupons;
    private final LinearLayout rootView;
    private final ViewPager pager;
    private final CouponPagerAdapter adapter;
    private final TextView[] tabs = new TextView[2];

    public CouponHost(Activity activity, List<PayItem> coupons, PayItem selected,
                      com.weldeno.moduel.payment.channel.PayItem method) {
        this.context = activity;
        this.coupons = coupons;
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabBar = new LinearLayout(activity);
        rootView.addView(tabBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewUtil.dpToPx(activity, 40)));
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each tab's listener opens its own page.
            final int page = i;
            tabs[i] = new TextView(activity);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPosition(page);
                }
            });
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        pager = new ViewPager(activity);
        rootView.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }
        });
        // The adapter must exist before update, which calls refreshPages, and update must run
        // before setAdapter so the pager finds both lists filled.
        adapter = new CouponPagerAdapter(this);
        update(selected, method);
        pager.setAdapter(adapter);
        highlightTab(0);
    }

    public void setCouponSelectListener(CouponSelectListener listener) {
        this.couponListener = listener;
    }

    /**
     * Splits the coupons again for the pay method now chosen and marks the selected one.
     */
    @SuppressWarnings("unchecked")
    public void update(PayItem selected, com.weldeno.moduel.payment.channel.PayItem method) {
        selectedCoupon = selected;
        payMethodState = method;
        usableCoupons = new ArrayList<>();
        unusableCoupons = new ArrayList<>();
        // A null coupon list leaves both lists empty and both labels at 0.
        if (coupons != null) {
            for (PayItem coupon : coupons) {
                // Each coupon is rebuilt for the chosen method by PayItem.copyWithPayType, and the
                // result's active flag decides its tab.
                PayItem copy = PayItem.copyWithPayType(coupon, method);
                if (copy.active) {
                    usableCoupons.add(copy);
                } else {
                    unusableCoupons.add(copy);
                }
            }
        }
        // Only the usable list is sorted, by PayItem's own ordering, and unusable coupons keep
        // their input order; for example 3 active and 2 inactive coupons give labels 可用(3) and
        // 不可用(2).
        Collections.sort(usableCoupons);
        tabs[0].setText("可用(" + usableCoupons.size() + ")");
        tabs[1].setText("不可用(" + unusableCoupons.size() + ")");
        adapter.refreshPages();
    }

    public View getView() {
        return rootView;
    }

    public void resetPosition(int position) {
        pager.setCurrentItem(position);
        highlightTab(position);
    }

    private void highlightTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The tab at position gets #ff5339 and every other tab gets #b4b4b4.
            tabs[i].setTextColor(Color.parseColor(i == position ? "#ff5339" : "#b4b4b4"));
        }
    }
}

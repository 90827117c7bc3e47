/*
 * Supplies the pay dialog's two pager pages and builds the panels behind them, storing them in
 * PayDialog's fields. Page 0 is the PayMethodPanel, created once. Page 1 is a FrameLayout whose
 * child selectPage swaps between the coupon panel and the pay-type list, and both are kept after
 * first use. The container's tag records which content is showing, so asking for it again only
 * refreshes the selection.
 */
package com.weldeno.moduel.pay.dialog;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldeno.moduel.payment.channel.PayItem;

class PayPagerAdapter extends PagerAdapter {

    final PayDialog dialog;
    /**
     * These are content codes for selectPage, not pager positions, and both show on pager position
     * 1.
     */
    final public static int PAGE_COUPON = 1;
    final public static int PAGE_PAY = 2;

    PayPagerAdapter(PayDialog payDialog) {
        this.dialog = payDialog;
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
     * This is created when position 1 is instantiated, and selectPage dereferences it, so that
     * page must exist first.
     */
    private FrameLayout container;

    private void showCouponView() {
        if (dialog.couponPanel == null) {
            dialog.couponPanel = new CouponHost(dialog.activity,
                    dialog.presenter.getCoupons(),
                    dialog.presenter.getSelectedCoupon(),
                    dialog.getSelectedPay());
            dialog.couponPanel.setCouponSelectListener(new CouponSelectListener() {
                @Override
                public void onSelected(com.weldeno.moduel.pay.PayItem coupon) {
                    dialog.onCouponSelected(coupon);
                }
            });
        }
        // update also runs straight after creation, so the kept panel always shows the current
        // coupon and method.
        dialog.couponPanel.update(dialog.presenter.getSelectedCoupon(), dialog.getSelectedPay());
        container.addView(dialog.couponPanel.getView());
    }

    private void showPayView() {
        if (dialog.orderPanel == null) {
            dialog.orderPanel = new PayTypeListView(dialog.activity,
                    dialog.presenter.getPayMethods());
            dialog.orderPanel.setSelectListener(new PayTypeSelectListener() {
                @Override
                public void onItemSelected(PayItem payItem) {
                    dialog.onPaySelected(payItem);
                }
            });
        }
        dialog.orderPanel.setSelectedIndex(dialog.getCouponId());
        container.addView(dialog.orderPanel.getRootView());
    }

    public void selectPage(int position) {
        // The tag holds the last content code, or -1 before any content is shown. For example, a
        // first selectPage(1) clears the container, builds the coupons and tags 1, and a second
        // call only runs update.
        int lastPage = container.getTag() != null ? (int) container.getTag() : -1;
        if (position != lastPage) {
            container.removeAllViews();
            if (position == PAGE_COUPON) {
                showCouponView();
            } else {
                showPayView();
            }
            container.setTag(position);
        } else {
            if (position == PAGE_PAY) {
                // For the same content again, only the selection is refreshed and no views are
                // re-added.
                dialog.orderPanel.setSelectedIndex(dialog.getCouponId());
            } else {
                dialog.couponPanel.update(dialog.presenter.getSelectedCoupon(), dialog.getSelectedPay());
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void createPayMethodPanel() {
        dialog.payMethodPanel = new PayMethodPanel(dialog.activity, dialog.payParams);
        // All three actions go to the presenter: back hides loading, submit retries and confirm
        // starts the payment.
        dialog.payMethodPanel.setActionListener(new PayActionListener() {
            @Override
            public void onBack() {
                dialog.presenter.hideLoading();
            }

            @Override
            public void onSubmit() {
                dialog.presenter.onRetry();
            }

            @Override
            public void onConfirm() {
                dialog.presenter.startPay();
            }
        });
        // An inline pick on page 0 updates the presenter's method and default coupon, but unlike
        // PayDialog.onPaySelected it neither switches page nor redraws the summary.
        dialog.payMethodPanel.setPayTypeListener(new PayTypeListener() {
            @Override
            public void onPayTypeSelected(PayItem payItem) {
                dialog.presenter.setSelectedMethod(payItem);
                dialog.presenter.selectDefaultCoupon();
            }
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (position == 0) {
            // The panel is built once and kept on the dialog, so after destroyItem the same view
            // is added again.
            if (dialog.payMethodPanel == null) {
                createPayMethodPanel();
            }
            view = dialog.payMethodPanel.getRootView();
        } else {
            // The same FrameLayout is reused, so its child and tag survive when the page is
            // destroyed and instantiated again.
            if (this.container == null) {
                this.container = new FrameLayout(dialog.activity);
            }
            view = this.container;
        }

        container.addView(view);
        return view;
    }
}

/*
 * Runs the payment flow in a dialog with a two-page pager. Page 0 holds the pay-method panel, and
 * page 1 is a shared container that shows either the coupon list or the full pay-type list.
 * PayPagerAdapter creates these panels lazily and stores them in this dialog's package-private
 * fields, while CouponSelector keeps the chosen method and coupon. On first window focus the
 * dialog loads balances, fills the panel with methods and queries coupon descriptions. User picks
 * come back through onPaySelected and onCouponSelected, and both return the pager to page 0.
 */
package com.weldeno.moduel.pay.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.dialog.BaseDialog;
import com.weldeno.lifecycle.Callback2;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.gamestate.CouponApi;
import com.weldeno.moduel.gamestate.PayConfig;
import com.weldeno.moduel.gamestate.PayType;
import com.weldeno.moduel.pay.CouponSelector;
import com.weldeno.moduel.pay.PayOrder;
import com.weldeno.moduel.payment.channel.BalanceListener;
import com.weldeno.moduel.payment.channel.BalanceLoader;
import com.weldeno.moduel.payment.channel.PayItem;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.NoScrollViewPager;
import com.weldeno.util.ViewUtil;

import java.util.List;

public class PayDialog extends BaseDialog implements View.OnClickListener {
    PayOrder payParams;
    CouponSelector presenter;
    CouponHost couponPanel;
    PayMethodPanel payMethodPanel;
    private NoScrollViewPager pager;
    private boolean loaded;
    private PayPagerAdapter pagerAdapter;
    PayTypeListView orderPanel;
    private View backButton;
    private View cancelButton;
    private View switchButton;
    private TextView titleView;


    public PayDialog(Activity context, PayOrder payParams) {
        super(context);
        this.payParams = payParams;
        // Landscape gets the wider width, 480 against 320 in portrait.
        setDialogWidth(SdkSession.getInstance().isLandscape() ? 480 : 320);
        // PayPagerAdapter reaches coupons, methods and the current selection through this field.
        presenter = new CouponSelector(this, payParams);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.w;
    }

    @Override
    public void onShown() {
        titleView = (TextView) findViewById(IdRes.c);
        switchButton = findViewById(IdRes.ap);
        pager = (NoScrollViewPager) findViewById(IdRes.av);
        backButton = findViewById(IdRes.aw);
        cancelButton = findViewById(IdRes.aq);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        // Only switchPage moves the pager, so swiping is turned off.
        pager.setScrollEnabled(false);
        // The adapter creates payMethodPanel when page 0 is instantiated, and creates the page-1
        // container that selectPage relies on.
        pager.setAdapter(pagerAdapter = new PayPagerAdapter(this));
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // The pager height is fixed per orientation, 250dp in landscape and 400dp in portrait,
        // converted to pixels.
        if (SdkSession.getInstance().isLandscape()) {
            params.height = ViewUtil.dpToPx(activity, 250);
        } else {
            params.height = ViewUtil.dpToPx(activity, 400);
        }
        pager.setLayoutParams(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag limits balance loading to the first focus change, so later focus gains trigger
        // nothing.
        if (!loaded) {
            loaded = true;
            LoadingDialog.show(activity);
            // The shared loader is reset, given the listener and only then started, so the
            // callback is registered before load runs.
            BalanceLoader.getInstance().reset();
            BalanceLoader.getInstance().addListener(new BalanceListener() {
                @Override
                public void onBalanceLoaded() {
                    LoadingDialog.close();
                    presenter.loadPayMethods();
                    // The summary is shown before the list is set, and both calls need
                    // payMethodPanel, which the pager built for page 0.
                    payMethodPanel.showSelectedMethod(getSelectedPay());
                    payMethodPanel.setPayMethods(presenter.getPayMethods());
                    loadCoupons();
                }

                // A failed balance load takes exactly the same path as a successful one, so the
                // dialog still fills with whatever methods the presenter builds.
                @Override
                public void onLoadFailed(String error) {
                    LoadingDialog.close();
                    presenter.loadPayMethods();
                    payMethodPanel.showSelectedMethod(getSelectedPay());
                    payMethodPanel.setPayMethods(presenter.getPayMethods());
                    loadCoupons();
                }
            });
            BalanceLoader.getInstance().load();
        }
    }

    final void loadCoupons() {
        // The presenter refresh runs even when the coupon query below is skipped.
        presenter.refresh();
        PayConfig config = SessionManager.getInstance().getPayConfig();
        // When there is no config, or the config has a special pay type, no coupon query is made,
        // and rows show only config descriptions.
        if (config == null || config.hasSpecialPayType()) {
            return;
        }
        // The result only supplies fallback descriptions for list rows, and the callback checks
        // the panel before using it.
        CouponApi.queryCoupons(payParams.calculateGameMoney(100), new Callback2<List<PayType>>() {
            @Override
            public void onResult(List<PayType> payTypes) {
                if (payMethodPanel != null) {
                    payMethodPanel.setCoupons(payTypes);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // This button opens the SDK help rather than going back a page.
            WebDialogMgr.getInstance().showSdkHelp(getActivity());
        } else if (v == cancelButton) {
            dismiss();
            // Cancelling reports a failed payment with a cancellation message to the lifecycle and
            // also finishes the host activity.
            SdkLifeCycle.getInstance().onPayFailed("Pay", "支付取消");
            activity.finish();
        } else if (switchButton == v) {
            // The switch button is visible only on page 1. It returns to page 0 and resets the
            // coupon list's position.
            switchPage(0);
            if (couponPanel != null) {
                couponPanel.resetPosition(0);
            }
        }
    }

    public void updatePrice(String price, String discount, String total) {
        payMethodPanel.showPrice(price, discount, total);
    }

    public void showCouponPage() {
        titleView.setText("选择优惠券");
        // selectPage(1) fills the shared page-1 container with coupons, and switchPage then moves
        // the pager there.
        pagerAdapter.selectPage(1);
        switchPage(1);
    }

    public void showPayTypePage() {
        titleView.setText("选择支付方式");
        pagerAdapter.selectPage(2);
        switchPage(1);
    }

    /**
     * Only index 1 opens the container page. Any other value restores page 0 with its title,
     * cancel button and scroll position.
     */
    private void switchPage(int index) {
        if (index == 1) {
            pager.setCurrentItem(1);
            switchButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else {
            titleView.setText("草花充值中心");
            pager.setCurrentItem(0);
            switchButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            if (payMethodPanel != null) {
                payMethodPanel.scrollToTop();
            }
        }
    }

    void onPaySelected(PayItem payItem) {
        presenter.setSelectedMethod(payItem);
        switchPage(0);
        // The presenter already holds the new method here, so selectDefaultCoupon picks a coupon
        // that matches it.
        payMethodPanel.showSelectedMethod(payItem);
        presenter.selectDefaultCoupon();
    }

    void onCouponSelected(com.weldeno.moduel.pay.PayItem coupon) {
        switchPage(0);
        presenter.setSelectedCoupon(coupon);
    }

    /**
     * Returns the presenter's pay method type, which PayPagerAdapter passes to the pay-type list
     * as its selected index.
     */
    final int getCouponId() {
        return presenter.getPayMethodType();
    }

    final PayItem getSelectedPay() {
        return presenter.getSelectedMethod();
    }
}

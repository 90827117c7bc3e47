/*
 * Keeps the coupon and pay-method choice behind a PayDialog and keeps its price line current.
 * loadPayMethods has to run first, because findUsableCoupon, refreshSummary and getPayMethodType
 * all read selectedMethod. refresh and onRetry fetch coupons for the order amount in cents.
 * selectDefaultCoupon then picks the first coupon usable with the current method and pushes the
 * coupon text and pay price to the host. startPay hands over to a new PayFlow, which copies the
 * selected coupon and method when it is built.
 */
package com.weldeno.moduel.pay;

import android.app.Activity;

import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.payment.channel.ChannelSelector;
import com.weldeno.moduel.pay.dialog.PayDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;

import java.math.BigDecimal;
import java.util.List;

public class CouponSelector {
    List<PayItem> coupons;
    PayItem selectedCoupon;
    PayDialog host;
    private com.weldeno.moduel.payment.channel.PayItem selectedMethod;
    private List<com.weldeno.moduel.payment.channel.PayItem> payMethods;
    Activity activity;
    private PayOrder order;
    /**
     * Set by a failed coupon fetch and cleared by a successful one; onRetry only refetches while
     * it is set.
     */
    boolean loadFailed;

    public CouponSelector(PayDialog dialog, PayOrder payOrder) {
        this.host = dialog;
        this.activity = dialog.getActivity();
        this.order = payOrder;
    }

    public void loadPayMethods() {
        payMethods = ChannelSelector.buildChannelList(getActivity(), order);
        // The first built channel is the default, so the list must hold at least one channel.
        selectedMethod = payMethods.get(0);
    }

    public void refresh() {
        fetchCoupons(null);
    }

    public void hideLoading() {
        host.showPayTypePage();
    }

    public void setSelectedMethod(com.weldeno.moduel.payment.channel.PayItem method) {
        selectedMethod = method;
    }

    /**
     * After a failure the coupon page opens only once a refetch succeeds; a failed refetch leaves
     * the page closed.
     */
    public void onRetry() {
        if (loadFailed) {
            fetchCoupons(new Runnable() {
                @Override
                public void run() {
                    host.showCouponPage();
                }
            });
        } else {
            host.showCouponPage();
        }
    }

    public void setSelectedCoupon(PayItem item) {
        selectedCoupon = item;
        // The flag comes from the first usable coupon, not from item, so clearing the selection
        // still shows "选择" when any coupon fits the method.
        refreshSummary(findUsableCoupon() != null);
    }

    private void refreshSummary(boolean hasCoupon) {
        String couponDesc;
        String couponValue;
        if (selectedCoupon != null) {
            couponDesc = selectedCoupon.name;
            // Cents become yuan with exact decimal math: 500 gives 5.00, shown as "-¥5.0" after
            // doubleValue.
            BigDecimal amount = new BigDecimal(selectedCoupon.amountCents);
            amount = amount.multiply(new BigDecimal(Double.toString(0.01)));
            couponValue = "-¥" + amount.doubleValue();
        } else {
            couponDesc = "优惠劵";
            // With no coupon chosen, the label is "选择" when a usable one exists, "暂无可用" when
            // coupons exist but none fits, and "无" when none were loaded.
            if (coupons != null && coupons.size() > 0 && hasCoupon) {
                couponValue = "选择";
            } else if (coupons != null && coupons.size() != 0) {
                couponValue = "暂无可用";
            } else {
                couponValue = "无";
            }
        }
        com.weldeno.moduel.payment.channel.PayItem payMethod = getSelectedMethod();
        // The coupon, possibly null, is handed to the method before its amount text is read for
        // the price line.
        payMethod.setDiscount(selectedCoupon);
        String payPrice = payMethod.getAmountText();
        host.updatePrice(couponDesc, couponValue, payPrice);
    }

    private void fetchCoupons(final Runnable callback) {
        LoadingDialog.show(activity);
        // The order's money times 100 (6.0 becomes 600) is the amount the coupon list is queried
        // for.
        PayApi.queryCouponList(order.calculateGameMoney(100), new HttpCallback<List<PayItem>>() {
            @Override
            public void onSuccess(List<PayItem> items) {
                LoadingDialog.close();
                loadFailed = false;
                // A null or empty result keeps any earlier coupon list; the first item is set here
                // but selectDefaultCoupon below replaces it.
                if (items != null && items.size() > 0) {
                    coupons = items;
                    selectedCoupon = items.get(0);
                }
                selectDefaultCoupon();
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LoadingDialog.close();
                loadFailed = true;
                ToastUtils.show(activity, "获取优惠券信息失败:" + msg);
                // Even on failure the summary is rebuilt from the coupons already loaded; the
                // callback is not run.
                selectDefaultCoupon();
            }
        });
    }

    public void selectDefaultCoupon() {
        selectedCoupon = findUsableCoupon();
        refreshSummary(selectedCoupon != null);
    }

    private PayItem findUsableCoupon() {
        if (coupons != null && coupons.size() > 0) {
            for (PayItem coupon : coupons) {
                if (coupon.isUsableFor(selectedMethod.getPayType())) {
                    return coupon;
                }
            }
            return null;
        }
        return null;
    }

    public void startPay() {
        new PayFlow(this).start();
    }

    public void dismissHost() {
        if (host.isShowing()) {
            try {
                host.dismiss();
            } catch (Exception e) {
                Logger2.exception(e, new Object[0]);
            }
        }
    }

    public PayOrder getOrder() {
        return order;
    }

    public int getPayMethodType() {
        return selectedMethod.getPayType();
    }

    public com.weldeno.moduel.payment.channel.PayItem getSelectedMethod() {
        return selectedMethod;
    }

    public List<com.weldeno.moduel.payment.channel.PayItem> getPayMethods() {
        return payMethods;
    }

    public List<PayItem> getCoupons() {
        return coupons;
    }

    public PayItem getSelectedCoupon() {
        return selectedCoupon;
    }

    public Activity getActivity() {
        return this.host.getActivity();
    }
}

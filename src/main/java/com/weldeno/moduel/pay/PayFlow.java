/*
 * Runs one payment picked in a CouponSelector, using the coupon and method chosen when the flow
 * was built. start checks identity and then calls checkAndPay, which may ask for confirmation
 * before submitOrder sends the order request with an OrderCallback. That callback stores sdkOrder
 * and calls onOrderReady, or on certain codes opens the password dialogs, whose PasswordCallback
 * sets password and reruns checkAndPay. onOrderReady either finishes at once for a quick-pay order
 * or hands sdkOrder to the method's pay2 with a PayFlowCallback. Both paths end in onPaySuccess or
 * onPayFailed, which report to SdkLifeCycle, dismiss the selector and finish the activity.
 */
package com.weldeno.moduel.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.weldeno.http.HttpCallback;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.moduel.auth.AuthDialogUtil;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.payment.channel.CountLimitedItem;
import com.weldeno.moduel.pay.dialog.PayPasswordDialog;
import com.weldeno.moduel.phonebind.PhoneBoundManager;
import com.weldeno.moduel.push.PushHelper;
import com.weldeno.moduel.vip.VipHelper;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;

import java.math.BigDecimal;

public class PayFlow {
    CouponSelector selector;
    Activity activity;
    PayItem coupon;
    com.weldeno.moduel.payment.channel.PayItem payMethod;
    String password;
    SdkOrder sdkOrder;
    String redirectUrl;

    public PayFlow(CouponSelector dialog) {
        this.selector = dialog;
        this.activity = dialog.getActivity();
        this.coupon = dialog.getSelectedCoupon();
        this.payMethod = dialog.getSelectedMethod();
    }

    public void start() {
        LoginAuthData authData = SessionManager.getInstance().getLoginAuthData();
        // The identity query is skipped when the session is already marked authenticated or
        // paySwitch is 0.
        if (authData.authenticated || authData.paySwitch == 0) {
            checkAndPay();
            return;
        }
        LoadingDialog.show(activity);
        PayApi.queryIdentityInfo(new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean authenticated) {
                LoadingDialog.close();
                if (authenticated) {
                    // Cached in the session so later payments skip the query.
                    SessionManager.getInstance().getLoginAuthData().authenticated = true;
                    checkAndPay();
                } else {
                    AuthDialogUtil.showPayConfirmDialog(activity, new Runnable() {
                        @Override
                        public void run() {
                            checkAndPay();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LoadingDialog.close();
                // A failed query only shows a toast; the payment does not go on.
                ToastUtils.show(activity, msg);
            }
        });
    }

    private void recordPayType() {
        int payType = this.selector.getPayMethodType();
        PrefsStore.saveLastPayType(activity, payType);
    }

    final void checkAndPay() {
        if (!payMethod.checkAvailable(activity)) {
            return;
        }
        // Once a password has been set through PasswordCallback, the order is resubmitted at once,
        // skipping the confirm dialogs below.
        if (hasCouponId()) {
            submitOrder();
            return;
        }
        if (payMethod instanceof CountLimitedItem) {
            showConfirmDialog(payMethod.getConfirmMessage());
            return;
        }
        if (coupon != null) {
            // E.g. money 6.0 with a 600-cent coupon gives 0, which asks for confirmation; a
            // 500-cent coupon gives 1.0 and submits directly.
            double deductionPrice = calculateDeduction(coupon, selector.getOrder().money);
            if (deductionPrice <= 0) {
                String msg = payMethod.getConfirmMessage();
                try {
                    // If maxDeduction cannot be parsed the error is logged and the method's own
                    // confirm message is kept.
                    float maxDeduction = Float.parseFloat(coupon.maxDeduction);
                    if (maxDeduction > selector.getOrder().money) {
                        msg = "抵扣金额低于优惠券最大可抵扣金额,是否继续支付?";
                    }
                } catch (Exception e) {
                    Logger2.exception(e, new Object[0]);
                }
                showConfirmDialog(msg);
                return;
            }
        }
        submitOrder();
    }

    private void showConfirmDialog(String message) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        dialog.setMessage(message);
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitOrder();
            }
        });
    }

    final void onPaySuccess(String orderId) {
        ToastUtils.show(activity, "支付成功");
        // An empty id reports the SDK order number, an id with the "ch_silver:" prefix is reported
        // as is, and any other id also falls back to the SDK order number.
        if (TextUtils.isEmpty(orderId)) {
            SdkLifeCycle.getInstance().onPaySuccess(activity, "Pay", sdkOrder.sdkOrderNo);
        } else if (orderId.startsWith("ch_silver:")) {
            SdkLifeCycle.getInstance().onPaySuccess(activity, "Pay", orderId);
        } else {
            SdkLifeCycle.getInstance().onPaySuccess(activity, "Pay", sdkOrder.sdkOrderNo);
        }
        dismissSelector();
        finishActivity();
        // Runs after the activity is finished, with the redirect URL taken in onOrderReady or set
        // by OrderCallback on code 407.
        recordPaySource(this.redirectUrl);
    }

    final void onPayFailed(String msg) {
        ToastUtils.show(activity, msg);
        SdkLifeCycle.getInstance().onPayFailed("Pay", msg);
        dismissSelector();
        finishActivity();
    }

    final void submitOrder() {
        // The pay type is saved before the request, so it is kept even when the order fails.
        recordPayType();
        PayApi.requestOrderInfo(payMethod.getPayType(), selector.getOrder(),
                getCouponId(), getCouponAmount(), password, new OrderCallback(this));
    }

    private String getCouponId() {
        return coupon != null ? coupon.id : null;
    }

    private int getCouponAmount() {
        // Amount is in cents; 0 here and a null id mean no coupon.
        return coupon != null ? coupon.amountCents : 0;
    }

    final void showPasswordDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        dialog.setMessage("支付密码不正确");
        dialog.setCancelButton("忘记密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WebDialogMgr.getInstance().showCustomerService(activity);
            }
        });
        dialog.setConfirmButton("重新输入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPasswordInput();
            }
        });
    }

    final void showPasswordInput() {
        PayPasswordDialog.showVerify(activity, new PasswordCallback(this));
    }

    private boolean needsPasswordVerify() {
        if (sdkOrder.hasSetPayPwd) {
            return false;
        }
        if (payMethod.isCountBased()) {
            return true;
        }
        return coupon != null;
    }

    final void onOrderReady() {
        redirectUrl = sdkOrder.redirectUrl;
        if (sdkOrder.isQuickPay()) {
            onPaySuccess(null);
        } else {
            launchPay();
        }
    }

    private void launchPay() {
        dismissSelector();
        payMethod.requiresConfirm();
        // The cast truncates: a money of 6.99 is recorded as 6.
        PayAmountRecorder.record((int) selector.getOrder().money);
        payMethod.pay2(activity, sdkOrder, new PayFlowCallback(this));
    }

    private void dismissSelector() {
        selector.dismissHost();
    }

    private void finishActivity() {
        // Skips finish when the activity is already finishing, since both success and failure
        // paths call this.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void recordPaySource(String orderId) {
        VipHelper.saveVip(orderId);
        // Push handling runs only when neither the VIP prompt nor the phone-binding prompt is
        // shown; the binding check runs only if the VIP prompt is not.
        if (VipHelper.getInstance().showVipPrompt() || PhoneBoundManager.checkShowBoundByPay()) {
            return;
        }
        PushHelper.getInstance().onPaySuccess();
    }

    public static double calculateDeduction(PayItem coupon, float money) {
        BigDecimal price = new BigDecimal(String.valueOf(money));
        price = price.multiply(new BigDecimal(100));
        // price.intValue() drops fractions of a cent, then coupon cents are subtracted and scaled
        // back: 6.99 gives 699, minus 500 is 199, returned as 1.99.
        BigDecimal deduction = new BigDecimal(price.intValue() - coupon.amountCents);
        deduction = deduction.multiply(new BigDecimal(Double.toString(0.01)));
        return deduction.doubleValue();
    }

    private boolean hasCouponId() {
        return !TextUtils.isEmpty(password);
    }
}

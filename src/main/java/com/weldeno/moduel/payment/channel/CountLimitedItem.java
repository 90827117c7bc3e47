/*
 * Base for pay items that spend a count of units rather than a money amount, with the available
 * count drawn from BalanceLoader. Subclasses supply getRemainingCount and register as balance
 * listeners. bindCountView shows loading, loaded or failed text in the bound TextView, and the
 * listener callbacks update that text when a load ends. pay2 submits the computed count with
 * PayApi.submitPayment, saves the returned data through VipHelper and reports the order number.
 * computeCount applies any discount and is shared by the amount text, confirmation message,
 * availability check and payment.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weldeno.api.PayCallBack;
import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.pay.PayApi;
import com.weldeno.moduel.pay.SdkOrder;
import com.weldeno.moduel.vip.VipHelper;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;

import java.math.BigDecimal;

public abstract class CountLimitedItem extends PayItemBase implements BalanceListener {

    /**
     * Null until bindCountView runs; showText ignores updates until then.
     */
    protected TextView countView;

    protected void registerBalanceListener() {
        BalanceLoader.getInstance().addListener(this);
    }

    @Override
    public void onBalanceLoaded() {
        showCount(getRemainingCount());
    }

    @Override
    public void onLoadFailed(String errorMsg) {
        showText("(剩余个数加载失败)");
    }

    @Override
    public void bindCountView(TextView tv) {
        // The view reads the loader's current state, so a view bound after the load finished still
        // shows the right text. A loader that was never started also shows the failed text.
        countView = tv;
        if (BalanceLoader.getInstance().isLoading()) {
            showText("(剩余个数加载中)");
        } else if (BalanceLoader.getInstance().isLoaded()) {
            showCount(getRemainingCount());
        } else {
            showText("(剩余个数加载失败)");
        }
    }

    protected void showCount(int count) {
        showText("(剩余" + count + "个)");
    }

    protected void showText(String text) {
        if (countView == null) {
            return;
        }
        countView.setVisibility(View.VISIBLE);
        countView.setText(text);
    }

    @Override
    public String getAmountText() {
        return computeCount() + "个";
    }

    public abstract int getRemainingCount();

    @Override
    public void pay2(final Activity activity, SdkOrder order, final PayCallBack callBack) {
        int count = computeCount();
        LoadingDialog.show(activity);
        // The first argument is true only for pay type 20, the code FlowerCoinItem returns.
        PayApi.submitPayment(getPayType() == 20, order.sdkOrderNo, count, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LoadingDialog.close();
                VipHelper.saveVip(data);

                // Type 24 reports the order number with a prefix, so order "A1" becomes
                // "ch_silver:A1"; every other type reports the number bare.
                if (getPayType() == 24) {
                    callBack.success(String.format("ch_silver:%s", order.sdkOrderNo));
                } else {
                    callBack.success(order.sdkOrderNo);
                }
            }

            @Override
            public void onFailure(int state, String errorMsg) {
                LoadingDialog.close();
                callBack.failed(errorMsg);
            }
        });
    }

    @Override
    public String getConfirmMessage() {
        int count = computeCount();
        // A discount can bring the count down to 0, and that case gets a message of its own.
        if (count == 0) {
            return "抵扣后需要支付" + getName() + "个数为0,确认是否支付";
        }
        return "是否支付" + count + getName();
    }

    @Override
    public boolean checkAvailable(Context context) {
        int count = computeCount();
        // Fails only when the balance is below the discounted count, so a discount that brings the
        // count to 0 always passes a non-negative balance.
        if (getRemainingCount() < count) {
            ToastUtils.show(context, "余额不足");
            return false;
        }
        return true;
    }

    @Override
    public boolean isCountBased() {
        return true;
    }

    public boolean isAboveThreshold() {
        // Compares the balance against the undiscounted count, not the one computeCount returns.
        int threshold = config.calculateGameMoney(10);
        int remainingCount = getRemainingCount();
        return remainingCount >= threshold;
    }

    // Count to pay, reduced by the discount (cents -> yuan -> count at 10 per yuan), never below zero.
    private int computeCount() {
        int count = config.calculateGameMoney(10);
        if (discount != null) {
            BigDecimal cents = new BigDecimal(discount.amountCents);
            BigDecimal centsToYuan = new BigDecimal(Double.toString(0.01));
            BigDecimal yuanToMoney = new BigDecimal(10);
            // Example: amountCents 250 gives 250 × 0.01 × 10 = 25.0, floored to 25. A base count
            // of 60 then leaves 35, while a base of 20 would fall to -5 and be clamped to 0.
            // Building 0.01 from Double.toString keeps the BigDecimal factor exact.
            int amount = (int) Math.floor(cents.multiply(centsToYuan).multiply(yuanToMoney).doubleValue());

            if (amount > 0) {
                count -= amount;
            }
            if (count < 0) {
                count = 0;
            }
        }
        return count;
    }
}

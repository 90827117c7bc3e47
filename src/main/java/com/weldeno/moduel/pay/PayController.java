/*
 * Pays for a card order: startPay asks the server to create the order, and onOrderCreated builds a
 * one-unit PayOrder and a channel for the config's type. pay opens PayActivity once the channel
 * passes its availability check. The controller registers itself with SdkLifeCycle under "Act" to
 * get the result. The web view is paused while paying and resumed on either result, and a success
 * also calls the page's dealCardOrder script.
 */
package com.weldeno.moduel.pay;

import android.app.Activity;

import com.weldeno.api.PayCallBack;
import com.weldeno.http.HttpCallback;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.activity.RateConfig;
import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.moduel.payment.channel.BalanceListener;
import com.weldeno.moduel.payment.channel.BalanceLoader;
import com.weldeno.moduel.payment.channel.ChannelSelector;
import com.weldeno.moduel.payment.channel.PayItem;
import com.weldeno.ui.act.PayActivity;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;

import java.util.Locale;

public class PayController implements PayCallBack {
    Activity activity;
    private RateConfig orderInfo;
    private WebViewMgr channel;

    public PayController(Activity activity, RateConfig config, WebViewMgr webViewMgr) {
        this.activity = activity;
        orderInfo = config;
        channel = webViewMgr;
    }

    public void startPay() {
        LoadingDialog.show(activity);
        PayApi.createCardOrder(orderInfo, new HttpCallback<SdkOrder>() {
            @Override
            public void onSuccess(SdkOrder order) {
                LoadingDialog.close();
                onOrderCreated(order);
            }

            @Override
            public void onFailure(int code, String msg) {
                LoadingDialog.close();
                ToastUtils.show(activity, msg);
            }
        });
    }

    final void onOrderCreated(final SdkOrder order) {
        final PayOrder payOrder = new PayOrder();
        // Price comes from scale and the unit name from icon; gameMoney is always 1 here.
        payOrder.money = orderInfo.scale;
        payOrder.gameMoney = 1;
        payOrder.gameMoneyName = orderInfo.icon;
        final PayItem channel = ChannelSelector.createChannel(orderInfo.typeId);
        channel.setConfig(payOrder);
        if (!channel.isCountBased()) {
            pay(channel, payOrder, order);
            return;
        }
        // A counted currency is checked against the wallet, so its balance is read first; a
        // failed read checks against none, as the pay screen does.
        BalanceLoader.getInstance().reset();
        // The listener is attached before load() so the result reaches it whether it comes at once
        // or later; success and failure both go on to pay.
        BalanceLoader.getInstance().addListener(new BalanceListener() {
            @Override
            public void onBalanceLoaded() {
                pay(channel, payOrder, order);
            }

            @Override
            public void onLoadFailed(String error) {
                pay(channel, payOrder, order);
            }
        });
        BalanceLoader.getInstance().load();
    }

    private void pay(PayItem channel, PayOrder payOrder, SdkOrder order) {
        // A channel that fails checkAvailable stops the flow here, before the web view is paused
        // or a callback registered.
        if (!channel.checkAvailable(activity)) {
            return;
        }
        restorePayView();
        // Registered before the activity starts, so it is in place before PayActivity runs.
        SdkLifeCycle.getInstance().putCallBack("Act", this);
        PayActivity.startAct(activity, payOrder, order, orderInfo.typeId);
    }

    @Override
    public void success(String msg) {
        ToastUtils.show(activity, "支付成功");
        resetPayView();
        notifyCardOrder();
    }

    @Override
    public void failed(String msg) {
        ToastUtils.show(activity, msg);
        resetPayView();
    }

    private void resetPayView() {
        this.channel.resumeWebView();
    }

    private void restorePayView() {
        this.channel.pauseWebView();
    }

    private void notifyCardOrder() {
        // title and desc go in unquoted as the msg_id and reward_id values.
        String msg = "{\"msg_id\":" + orderInfo.title + ",\"reward_id\":" + orderInfo.desc + "}";
        this.channel.loadUrlAsync("javascript:dealCardOrder('" + toJsStringContent(msg) + "')");
    }

    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

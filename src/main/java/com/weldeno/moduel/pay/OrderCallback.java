package com.weldeno.moduel.pay;

import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.auth.AuthDialogUtil;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;

class OrderCallback implements HttpCallback<SdkOrder> {
    final PayFlow flow;

    public OrderCallback(PayFlow flowPay) {
        this.flow = flowPay;
        // Shows the loading dialog when constructed. Creating the callback at request time covers
        // the whole request.
        LoadingDialog.show(flowPay.activity);
    }

    @Override
    public void onSuccess(SdkOrder order) {
        LoadingDialog.close();
        flow.sdkOrder = order;
        flow.onOrderReady();
    }

    @Override
    public void onFailure(int code, String msg) {
        LoadingDialog.close();
        // 413 opens the wrong-password dialog and 220 opens the pay-limit dialog. 407 counts as
        // paid: the game's order was paid before and this request made no sdk order. Other codes
        // show a toast, and 412 also opens password input after the toast.
        if (code == 413) {
            flow.showPasswordDialog();
            return;
        }
        if (code == 220) {
            AuthDialogUtil.showPayLimitDialog(flow.activity, msg);
            return;
        }
        if (code == 407) {
            if (flow.sdkOrder == null) {
                flow.sdkOrder = new SdkOrder();
            }
            flow.redirectUrl = flow.sdkOrder.redirectUrl;
            flow.onPaySuccess(null);
        } else {
            ToastUtils.show(flow.activity, msg);
        }
        if (code == 412) {
            flow.showPasswordInput();
        }
    }
}

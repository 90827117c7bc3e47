/*
 * Pays an order with the digital RMB wallet in one of two ways, chosen by the order's
 * "is_digitalwallet" value. With value 1, a ConfirmDialog asks the user. Cancelling reports
 * failure; confirming posts the order number to "digitalwallet/quickPay" and reports success with
 * that number once the server answers. Any other value opens DigitalRmbPayDialog with the
 * "digital_apply_url" value and the order's extra JSON, and leaves the callback to that dialog.
 * The count view is always hidden.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldeno.api.PayCallBack;
import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.moduel.pay.SdkOrder;
import com.weldeno.moduel.pay.dialog.DigitalRmbPayDialog;
import com.weldeno.res.DrawableRes;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.ui.widget.LoadingDialog;

import org.json.JSONObject;

public class DigitalRmbItem extends PayItemBase {

    @Override
    public String getName() {
        return "数字人民币";
    }

    @Override
    public int getIconRes() {
        return DrawableRes.get("ch_icon_digital_rmb");
    }

    @Override
    public void bindCountView(TextView tv) {
        tv.setVisibility(View.GONE);
    }

    @Override
    public boolean isCountBased() {
        return false;
    }

    @Override
    public void pay2(final Activity activity, SdkOrder order, final PayCallBack callBack) {
        final int isDigitalWallet = order.extraJson.optInt("is_digitalwallet");
        final String openTime = order.extraJson.optString("digital_apply_url");
        final String sdkOrderNo = order.sdkOrderNo;

        if (isDigitalWallet == 1) {
            final ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.show();
            dialog.setMessage("您已开通快捷支付！是否使用数字人民币完成支付？");
            dialog.setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancelling goes through failed with the text "取消支付"; there is no separate
                    // cancel outcome.
                    callBack.failed("取消支付");
                }
            });
            dialog.setConfirmButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    submitQuickPay(activity, sdkOrderNo, callBack);
                }
            });
        } else {
            DigitalRmbPayDialog dialog = new DigitalRmbPayDialog(activity, openTime);
            dialog.parseIdentity(sdkOrderNo, order.extraJson);
            dialog.setPayCallBack(callBack);
            dialog.show();
        }
    }

    /**
     * The loading dialog stays up until the request ends on either path. The request carries
     * token, login, user, network, flagged and role parameters plus sdk_orderno. The JSON body of
     * a success is not inspected: any successful response reports the order number as paid.
     */
    private void submitQuickPay(Activity activity, final String orderId, final PayCallBack callBack) {
        LoadingDialog.show(activity);

        RequestParams2 rp = new RequestParams2();
        rp.setFullUrl("digitalwallet/quickPay");
        rp.addTokenParams();
        rp.addLoginParams();
        rp.addUserParams();
        rp.addNetworkParams();
        rp.addFlaggedParams(true, false);
        rp.addRoleParams();
        rp.putParam("sdk_orderno", orderId);

        HttpApi.postJson(rp, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LoadingDialog.close();
                callBack.success(orderId);
            }

            @Override
            public void onFailure(int state, String errorMsg) {
                LoadingDialog.close();
                callBack.failed(errorMsg);
            }
        });
    }

    @Override
    public int getPayType() {
        return 36;
    }
}

/*
 * Offers an Alipay payment that runs through a web page inside AlipayH5Dialog instead of the SDK.
 * pay2 hands the order's "open_page" and "go_url" values and its order number to the dialog, and
 * the dialog reports to the callback. checkAvailable rejects the choice with a toast when the
 * Alipay app is not installed.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;
import android.content.Context;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.pay.SdkOrder;
import com.weldeno.moduel.pay.dialog.AlipayH5Dialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.AppInstallChecker;

public class AlipayPageItem extends NoCountPayItem {

    @Override
    public int getPayType() {
        return 30;
    }

    @Override
    public void pay2(Activity activity, SdkOrder order, PayCallBack callBack) {
        String openPage = order.extraJson.optString("open_page");
        String goUrl = order.extraJson.optString("go_url");
        String sdkOrderNo = order.sdkOrderNo;

        AlipayH5Dialog dialog = new AlipayH5Dialog(activity, openPage, goUrl, sdkOrderNo);

        dialog.setPayCallBack(callBack);
        dialog.show();
    }

    @Override
    public boolean checkAvailable(Context context) {
        boolean installAlipay = AppInstallChecker.isAlipayInstalled(context);
        if (!installAlipay) {
            ToastUtils.show(context, "未安装支付宝");
            return false;
        }

        return true;
    }
}

/*
 * Pays an order through a web page shown in WeixinH5PayDialog, using the order's "open_page" and
 * "go_url" values and its order number. The dialog receives the callback and reports the result.
 * Apart from type code 27 and pay2, the behaviour comes from WechatChannel.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.pay.SdkOrder;
import com.weldeno.moduel.pay.dialog.WeixinH5PayDialog;

public class PageOpenItem extends WechatChannel {

    @Override
    public int getPayType() {
        return 27;
    }

    @Override
    public void pay2(Activity activity, SdkOrder order, PayCallBack callBack) {
        String openPage = order.extraJson.optString("open_page");
        String goUrl = order.extraJson.optString("go_url");
        String sdkOrderNo = order.sdkOrderNo;

        WeixinH5PayDialog dialog = new WeixinH5PayDialog(activity, openPage, goUrl, sdkOrderNo);

        dialog.setPayCallback(callBack);
        dialog.show();
    }
}

/*
 * Exposes two JavaScript-callable methods to the pay page in WeixinH5PayDialog. Each one records
 * the outcome the page reports in the dialog's payResult, and that value later decides whether
 * closing the dialog asks the server.
 */
package com.weldeno.moduel.pay.dialog;

import android.support.annotation.Keep;
import android.webkit.JavascriptInterface;

import com.weldeno.util.Logger2;

class PayJsBridge {
    final WeixinH5PayDialog owner;

    @JavascriptInterface
    @Keep
    public void paySuccess(String payResult) {
        Logger2.log("WeixinH5Dialog", "paySuccess", payResult);
        owner.payResult = true;
    }

    @JavascriptInterface
    @Keep
    public void payFailed() {
        owner. payResult = false;
        Logger2.log("WeixinH5Dialog", "payFailed");
    }
    PayJsBridge(WeixinH5PayDialog owner) {
        this.owner = owner;
    }
}

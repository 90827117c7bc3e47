package com.weldeno.moduel.pay;

import com.weldeno.api.PayCallBack;
import com.weldeno.lifecycle.ActivityResultListener;

/**
 * Base for channels whose outcome comes back as an activity result to PayActivity. Subclasses read
 * the result and report it through onSuccess or onFailure.
 */
public abstract class PayResultCallback implements ActivityResultListener {

    private final PayCallBack callBack;

    public PayResultCallback(PayCallBack callBack) {
        this.callBack = callBack;
    }

    protected void onSuccess(String msg) {
        callBack.success(msg);
    }

    protected void onFailure(String msg) {
        callBack.failed(msg);
    }
}

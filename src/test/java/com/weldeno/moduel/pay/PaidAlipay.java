package com.weldeno.moduel.pay;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * For tests only: the Alipay app answers that the player paid (status 9000).
 */
@Implements(PayTask.class)
public class PaidAlipay {

    @Implementation
    protected String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={9000};memo={};result={}";
    }
}

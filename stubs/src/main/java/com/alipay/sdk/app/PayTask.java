// Stand-in for the Alipay app-pay SDK's PayTask: no payment is made; every call answers
// "cancelled by the user" (status 6001) in the SDK's documented result-string form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}

/*
 * Turns the Intent returned after a mini-program payment into a success or failure report on the
 * wrapped PayCallBack. MiniProgramChannel registers it as an activity-result listener.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.pay.PayResultCallback;

import java.util.Locale;

class MiniProgramCallback extends PayResultCallback {

    final MiniProgramChannel channel;

    public MiniProgramCallback(MiniProgramChannel channel, PayCallBack callback) {
        super(callback);
        this.channel = channel;
    }

    /**
     * Returns false without reporting when the Intent, its extras or resultCode is missing; once
     * an outcome is reported, it returns true.
     */
    private boolean parseResult(Intent data) {
        if (null == data) {
            return false;
        }

        Bundle bundle = data.getExtras();
        if (null == bundle) {
            return false;
        }

        //结果码
        String resultCode = bundle.getString("resultCode");
        if (TextUtils.isEmpty(resultCode)) {
            return false;
        }

        // The code is normalised first, so " SUCCESS " counts as success; any other value except
        // notpay is echoed in the failure text.
        String value = resultCode.toLowerCase(Locale.ENGLISH).trim();
        if ("success".equals(value)) {
            onSuccess("支付成功");
        } else if ("notpay".equals(value)) {
            onFailure("未完成支付");
        } else {
            onFailure("未完成支付:" + value);
        }
        return true;
    }

    @Override
    public boolean onActivityResult(Activity activity, Intent data, int requestCode, int resultCode) {
        // requestCode and resultCode are ignored; only the Intent extras decide the outcome.
        return parseResult(data);
    }
}

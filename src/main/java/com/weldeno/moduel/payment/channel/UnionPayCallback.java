/*
 * Reads the Intent returned from the UnionPay payment screen and reports success or failure to the
 * wrapped PayCallBack. UnionPayChannel registers it after starting payment.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldeno.api.PayCallBack;
import com.weldeno.moduel.pay.PayResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UnionPayCallback extends PayResultCallback {

    final UnionPayChannel channel;

    public UnionPayCallback(UnionPayChannel channel, PayCallBack callback) {
        super(callback);
        this.channel = channel;
    }

    private boolean parseResult(Intent data) {

        // Unlike the mini-program callback, every missing piece is reported as a failure with its
        // own numbered message, and false is returned.
        if (data == null) {
            onFailure("支付失败1001");
            return false;
        }

        Bundle bundle = data.getExtras();
        if (null == bundle) {
            onFailure("支付失败1002");
            return false;
        }

        String str = bundle.getString("pay_result");
        if (TextUtils.isEmpty(str)) {
            onFailure("支付失败1003");
            return false;
        }

        boolean result = false;
        // Success is matched case-insensitively, while "fail" and "cancel" must match exactly;
        // "FAIL" therefore ends up in the 1004 branch.
        if ("success".equalsIgnoreCase(str)) {
            String msg = "支付成功";
            String info = bundle.getString("result_data");
            // With result_data present, a JSONException or a missing sign or data field leaves
            // result false and reports failure. Without result_data, the payment counts as
            // successful.
            if (!TextUtils.isEmpty(info)) {
                try {
                    JSONObject data1 = new JSONObject(info);
                    String sign = data1.getString("sign");
                    String signData = data1.getString("data");
                    result = verifySign(signData, sign);
                    msg = result ? "支付成功" : "支付失败";
                } catch (JSONException e) {

                }
            } else {
                msg = "支付成功！";
                result = true;
            }

            if (result) {
                onSuccess(msg);
            } else {
                onFailure("支付失败");
            }
            // True is returned for the three recognised outcomes; any other value reports 1004 and
            // returns false.
            return true;
        } else if ("fail".equals(str)) {
            onFailure("支付失败");
            return true;
        } else if ("cancel".equals(str)) {
            onFailure("支付取消");
            return true;
        } else {
            onFailure("支付失败1004");
        }
        return false;
    }

    /**
     * 校验结果数据的签名，目前总是通过
     * @return true 通过; false 不通过
     */
    private boolean verifySign(String dataOrg, String sign) {
        return true;
    }

    @Override
    public boolean onActivityResult(Activity activity, Intent data, int requestCode, int resultCode) {
        return parseResult(data);
    }
}

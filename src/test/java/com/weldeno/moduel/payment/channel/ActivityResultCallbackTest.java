/*
 * Feeds result intents to UnionPayCallback and MiniProgramCallback and checks which PayCallBack
 * method each pay_result or resultCode value reaches, and with what message. Each helper clears
 * answer before the call, so a null return means neither callback method ran.
 */
package com.weldeno.moduel.payment.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.weldeno.api.PayCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultCallbackTest {

    /**
     * Holds the last message the callback received, prefixed with success: or failed:. Null means
     * no call was made.
     */
    private String answer;

    private final PayCallBack callBack = new PayCallBack() {
        @Override
        public void success(String msg) {
            answer = "success:" + msg;
        }

        @Override
        public void failed(String msg) {
            answer = "failed:" + msg;
        }
    };

    private String unionPay(Intent data) {
        answer = null;
        // The activity argument is null and the request and result codes are passed straight in.
        // In these cases the outcome depends only on the intent's extras.
        new UnionPayCallback(new UnionPayChannel(), callBack).onActivityResult(null, data, 10, 0);
        return answer;
    }

    private String miniProgram(Intent data) {
        answer = null;
        new MiniProgramCallback(new MiniProgramChannel(), callBack).onActivityResult(null, data, 1, 0);
        return answer;
    }

    @Test
    public void unionPayResultCodes() {
        assertEquals("failed:支付取消", unionPay(new Intent().putExtra("pay_result", "cancel")));
        assertEquals("failed:支付失败", unionPay(new Intent().putExtra("pay_result", "fail")));
        assertEquals("success:支付成功！", unionPay(new Intent().putExtra("pay_result", "success")));
        // An unknown pay_result and a missing intent both fail, but with different numeric
        // suffixes, 1004 and 1001, so the two cases stay distinguishable.
        assertEquals("failed:支付失败1004", unionPay(new Intent().putExtra("pay_result", "other")));
        assertEquals("failed:支付失败1001", unionPay(null));
    }

    @Test
    public void miniProgramResultCodes() {
        assertEquals("failed:未完成支付", miniProgram(new Intent().putExtra("resultCode", "notpay")));
        // Upper-case SUCCESS counts as success. notpay gets a fixed failure message, while closed
        // fails with the raw code appended after a colon.
        assertEquals("success:支付成功", miniProgram(new Intent().putExtra("resultCode", "SUCCESS")));
        assertEquals("failed:未完成支付:closed", miniProgram(new Intent().putExtra("resultCode", "closed")));
        // An intent without resultCode produces no callback at all, and a null intent makes
        // onActivityResult return false.
        assertNull(miniProgram(new Intent()));
        assertFalse(new MiniProgramCallback(new MiniProgramChannel(), callBack).onActivityResult(null, null, 1, 0));
    }
}

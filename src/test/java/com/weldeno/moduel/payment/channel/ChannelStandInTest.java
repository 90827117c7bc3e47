/*
 * Checks how AlipayChannel.handleResult maps status codes to PayCallBack messages. It also checks
 * that HuabeiItem and BramelioItem, paid through pay2, report a cancelled payment back through the
 * callback once the main looper runs.
 */
package com.weldeno.moduel.payment.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.weldeno.api.PayCallBack;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.pay.SdkOrder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelStandInTest {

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

    /**
     * Builds an SdkOrder whose extraJson carries the field each test supplies, such as order_info
     * or token_id.
     */
    private static SdkOrder order(String json) throws Exception {
        SdkOrder order = new SdkOrder();
        order.sdkOrderNo = "SO1";
        order.extraJson = new JSONObject(json);
        return order;
    }

    private String alipayStatus(String status) {
        answer = null;
        // handleResult reports through the callback registered under the AlipayItem key in
        // SdkLifeCycle, so that callback is stored before every call.
        SdkLifeCycle.getInstance().putCallBack("AlipayItem", callBack);
        AlipayChannel.handleResult(status);
        return answer;
    }

    @Test
    public void alipayStatusCodes() {
        assertEquals("success:支付宝支付成功", alipayStatus("9000"));
        assertEquals("success:支付宝支付结果确认中", alipayStatus("8000"));
        // Codes other than 9000 and 8000 fail with the code in brackets. An empty status fails
        // with no code at all.
        assertEquals("failed:支付宝支付失败(4000)", alipayStatus("4000"));
        assertEquals("failed:支付宝支付失败", alipayStatus(""));
    }

    @Test
    public void theAlipayStandInAnswersCancelled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new HuabeiItem().pay2(activity, order("{\"order_info\":\"x\"}"), callBack);
        // The result arrives asynchronously, so the loop polls up to 200 times, sleeping 10 ms and
        // running queued main-looper tasks each time. That is about two seconds in all, and the
        // loop stops as soon as answer is set.
        for (int i = 0; i < 200 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The HuabeiItem outcome passes through the same mapping as the status tests above and
        // ends in the bracketed failure form with 6001.
        assertEquals("failed:支付宝支付失败(6001)", answer);
    }

    @Test
    public void theBramelioStandInAnswersCancelled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BramelioItem().pay2(activity, order("{\"token_id\":\"t\"}"), callBack);
        // A single idle of the main looper is enough for BramelioItem, unlike the polling the
        // other channel needs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed:交易状态:取消", answer);
    }
}

/*
 * Checks TouTiaoData's reporting by slicing what AppLog recorded during a single call: pay turns
 * an order_amt string into one purchase event with a whole-yuan amount, or into nothing, and
 * isSupportMethod accepts REGISTER and Pay but not null.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoDataTest {

    /**
     * Returns only the entries AppLog recorded while call ran, by noting the list's size first and
     * slicing from that index after the call; it assumes new entries are appended at the end.
     */
    private static List<String> sentBy(Runnable call) {
        int before = AppLog.getRecorded().size();
        call.run();
        List<String> all = AppLog.getRecorded();
        return all.subList(before, all.size());
    }

    /**
     * JSONObject.put declares JSONException, which Runnable.run can't throw, so any exception is
     * rethrown unchecked and fails the test.
     */
    private static List<String> pay(final String amount) {
        return sentBy(new Runnable() {
            @Override
            public void run() {
                try {
                    new TouTiaoData(null).pay(new JSONObject().put("order_amt", amount));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test
    public void purchaseIsSentInWholeYuanFromOneUp() {
        // "1999" becomes amount=19, so the fraction is dropped rather than rounded up to 20; "99",
        // under one yuan, and "abc", not a number, each send nothing.
        List<String> sent = pay("1999");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).endsWith("amount=19"));
        assertTrue(pay("99").isEmpty());
        assertTrue(pay("abc").isEmpty());
    }

    @Test
    public void onlyRegisterAndPayAreSupported() {
        TouTiaoData data = new TouTiaoData(null);
        assertTrue(data.isSupportMethod(CHMethod.REGISTER));
        assertTrue(data.isSupportMethod(CHMethod.Pay));
        assertFalse(data.isSupportMethod(null));
    }
}

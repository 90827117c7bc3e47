package com.ixdevel.mwsdk.internal.biz;

import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.mock.MockDialogs;
import com.ixdevel.mwsdk.utils.LogUtil;

/**
 * Makes the platform order for a payment and hands it to the channel's pay.
 */
public class DataManager {

    private static int orderSeq;

    /**
     * Gives the payment a new platform order number (time of the order plus a sequence), then
     * posts it to the channel.
     */
    public void getOrder(PayParams payParams) {
        synchronized (DataManager.class) {
            orderSeq = (orderSeq + 1) % 1000;
            payParams.setOrderID(String.format("%d%03d", System.currentTimeMillis(), orderSeq));
        }
        LogUtil.debugLog("DataManager", "getOrder " + payParams.getOrderID() + " price " + payParams.getPrice());
        MockDialogs.postPayOrder(payParams);
    }
}

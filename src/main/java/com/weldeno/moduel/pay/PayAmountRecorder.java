package com.weldeno.moduel.pay;

import com.weldeno.moduel.crash.Analytics;

/**
 * Notes the whole-yuan amount of each payment handed to a channel in the log trail that crash
 * reports carry.
 */
public class PayAmountRecorder {

    public static void record(int yuan) {
        Analytics.record("pay amount:" + yuan);
    }
}

/*
 * Stand-in for ByteDance AppLog's GameReportHelper (analytics SDK, not served): game events are
 * recorded in AppLog's call record, nothing is sent.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
                                       int contentNum, String paymentChannel, String currency,
                                       boolean isSuccess, int currencyAmount) {
        AppLog.record("purchase num=" + contentNum + " success=" + isSuccess
                + " amount=" + currencyAmount);
    }
}

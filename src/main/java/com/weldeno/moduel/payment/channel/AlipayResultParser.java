/*
 * Logs the raw Alipay result with the channel's pay type, then parses its status once, in the
 * constructor, for getResultStatus.
 */
package com.weldeno.moduel.payment.channel;

import android.text.TextUtils;

import com.weldeno.util.Logger2;

/**
 * Reads the status out of the Alipay SDK's result string, which has the form
 * resultStatus={9000};memo={...};result={...}.
 */
class AlipayResultParser {

    private static final String KEY = "resultStatus={";

    private final String resultStatus;

    AlipayResultParser(PayItem channel, String rawResult) {
        Logger2.log("AlipayResult", channel.getPayType(), rawResult);
        resultStatus = parseStatus(rawResult);
    }

    static String parseStatus(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return "";
        }
        int start = rawResult.indexOf(KEY);
        if (start < 0) {
            return "";
        }
        // Takes the text after the key up to the next '}': resultStatus={6001};memo={} gives 6001,
        // and null, empty, no key or no closing brace give an empty string.
        start += KEY.length();
        int end = rawResult.indexOf('}', start);
        return end < 0 ? "" : rawResult.substring(start, end);
    }

    String getResultStatus() {
        return resultStatus;
    }
}

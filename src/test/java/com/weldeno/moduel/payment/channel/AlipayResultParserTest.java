/*
 * Checks that AlipayResultParser.parseStatus pulls the brace-wrapped resultStatus value out of a
 * semicolon-separated result string, wherever the key appears. It returns an empty string when the
 * key is absent or the input is null.
 */
package com.weldeno.moduel.payment.channel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayResultParserTest {

    @Test
    public void readsTheStatusOutOfTheResultString() {
        assertEquals("9000", AlipayResultParser.parseStatus("resultStatus={9000};memo={};result={\"a\":{\"b\":1}}"));
        assertEquals("6001", AlipayResultParser.parseStatus("memo={用户取消};resultStatus={6001};result={}"));
        assertEquals("", AlipayResultParser.parseStatus("memo={}"));
        assertEquals("", AlipayResultParser.parseStatus(null));
    }
}

/*
 * Checks that ChannelInfo.create accepts CH_VERSION 1005004 exactly and throws a RuntimeException
 * naming CH_VERSION for an older value, for the value with a trailing space, and for a missing
 * key.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixdevel.mwsdk.internal.SDKParams;

import org.junit.Test;

import java.util.Properties;

public class ChannelInfoTest {

    private static SDKParams params(String version) {
        Properties properties = new Properties();
        if (version != null) {
            properties.setProperty("CH_VERSION", version);
        }
        properties.setProperty("CH_CHANNEL_ID", "1008");
        return new SDKParams(properties);
    }

    /**
     * Passes only when create throws with CH_VERSION in the message; an accepted value fails the
     * test.
     */
    private static void assertRefused(String version) {
        try {
            ChannelInfo.create(params(version));
            fail("accepted CH_VERSION " + version);
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("CH_VERSION"));
        }
    }

    @Test
    public void onlyTheCurrentVersionStarts() {
        assertEquals(1008, ChannelInfo.create(params("1005004")).getChannelId());
        assertRefused("1005003");
        assertRefused("1005004 ");
        assertRefused(null);
    }
}

/*
 * Checks PluginPrefs int storage: an unset key yields the caller's default, a stored value reads
 * back, and a null context returns the default instead of failing.
 */
package com.weldeno.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginPrefsTest {

    @Test
    public void protocolVersionIsAskedOnlyUntilAgreed() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(-1, PluginPrefs.getInt(context, "reg_protocol_version", -1));
        PluginPrefs.putInt(context, "reg_protocol_version", 1000);
        assertEquals(1000, PluginPrefs.getInt(context, "reg_protocol_version", -1));
        assertEquals(7, PluginPrefs.getInt(null, "reg_protocol_version", 7));
    }
}

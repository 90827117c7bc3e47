package com.weldeno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.res.RR;
import com.weldeno.moduel.crash.CrashHandler;

import org.json.JSONObject;
import org.junit.Test;

import example.Player;

/**
 * The example game's Application start: the SDK reports the launch, installs its crash handler and
 * finds its resources by name; the channel layer reads its developer config.
 */
public class AppStartTest extends GameHarness {

    @Test
    public void gameStartReportsTheLaunchAndSetsUpTheSdkAndTheChannelLayer() throws Exception {
        Player.waitFor("the launch stat", () -> !server.received("stat/buryReport").isEmpty());
        JSONObject launch = new JSONObject(server.received("stat/buryReport").get(0).params.get("content"));
        assertEquals("20001", launch.getString("event"));

        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertNotEquals(0, RR.get("xml", "ch_file_paths"));
        assertEquals(1001, CHPlatform.getInstance().getChannelInfo().getAppId());
    }
}

package com.weldeno.moduel.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldeno.api.GameHarness;
import com.weldeno.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

/**
 * A crash in the example game: the SDK's handler posts the report, then hands the crash to the
 * handler that was there before the game started.
 */
public class CrashReportTest extends GameHarness {
    private static final Throwable[] handedOn = new Throwable[1];

    @BeforeClass
    public static void previousHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
    }

    @After
    public void nextCrashWaitsForItsOwnReport() {
        CrashHandler.getInstance().reportDone = false;
    }

    @Test
    public void uncaughtExceptionIsPostedThenHandedToThePreviousHandler() throws Exception {
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom in the game thread");
        });
        game.start();
        game.join(15000);

        assertTrue(handedOn[0] instanceof IllegalStateException);
        List<StubServer.Received> reports = server.received("sdk/updateException");
        assertEquals(1, reports.size());
        JSONObject report = new JSONObject(reports.get(0).params.get("d"));
        assertTrue(report.getString("error").contains("boom in the game thread"));
        assertEquals("com.weldeno.sdk", report.getString("pkg"));
        // the game told the SDK it hosts the channel layer (WeldeNo.setCHMWState)
        assertTrue(report.getBoolean("ismwsdk"));
    }
}

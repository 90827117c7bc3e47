/*
 * Sends the launch stat through LaunchStat.onLaunch to StubServer. It checks that exactly one
 * stat/buryReport arrives with event 20001, and that the server's launch_count ends up stored as
 * limit_stat_count. setUp writes the application into ContextHolder's private static field by
 * reflection, sets the app id and key, and points the server property at the started server.
 * tearDown clears that property.
 */
package com.weldeno.moduel.bury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.stubserver.StubServer;
import com.weldeno.util.PluginPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The launch stat reaches the stand-in server through the one server setting, and the daily limit
 * the server answers is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchStatServerTest {
    private final StubServer server = new StubServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field held = ContextHolder.class.getDeclaredField("context");
        held.setAccessible(true);
        // A null target sets the static field.
        held.set(null, context);
        SdkSession.getInstance().setAppId(7);
        SdkSession.getInstance().setAppKey("app-key");
        System.setProperty(StubServer.PROPERTY, server.start());
    }

    @After
    public void tearDown() {
        System.clearProperty(StubServer.PROPERTY);
        server.stop();
    }

    @Test
    public void launchIsReportedAndTheServersDailyLimitKept() throws Exception {
        server.conf.put("launch_count", 5);
        LaunchStat.onLaunch(context);

        // Polls up to 500 times at 10 ms, pumping the main looper, until the stored limit moves
        // from its default of 3 to 5, the value set in launch_count.
        for (int i = 0; i < 500 && PluginPrefs.getInt(context, "limit_stat_count", 3) != 5; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<StubServer.Received> stats = server.received("stat/buryReport");
        // Exactly one report, so the launch is sent only once.
        assertEquals(1, stats.size());
        JSONObject content = new JSONObject(stats.get(0).params.get("content"));
        assertEquals("20001", content.getString("event"));
        assertTrue(content.getString("brand").contains("&"));
        assertEquals(5, PluginPrefs.getInt(context, "limit_stat_count", 3));
    }
}

/*
 * Plays the example game through login and enter game, then reads the stat/gameHeart requests the
 * stub server received, in the order they arrived. It drives the 5-minute alarm through
 * ShadowAlarmManager and the background and foreground beats through the activity controller's
 * lifecycle. Before each of these triggers the test moves HeartManager's stored times six seconds
 * into the past. Each beat is checked for its tp code and its st server time, and the alarm
 * schedule is checked after each change.
 */
package com.weldeno.moduel.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;

import com.weldeno.api.GameHarness;
import com.weldeno.api.SessionJobsTest;
import com.weldeno.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import example.GameActivity;
import example.Player;

/**
 * The heartbeat after enter game: one beat on entering, one each time the 5-minute alarm fires,
 * one on going to the background and one on coming back.
 */
public class HeartbeatTest extends GameHarness {

    /**
     * The returned list is in the order the requests reached the server.
     */
    private static List<StubServer.Received> beats() {
        return server.received("stat/gameHeart");
    }

    @After
    public void stopValidating() {
        // Clears the property so later tests run without receiver export validation.
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    @Test
    public void beatsOnEnterAlarmBackgroundAndForeground() throws Exception {
        // Android 14 refuses a runtime receiver registered without an export flag.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // setup takes the activity through create, start and resume.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        SessionJobsTest.login(game, "beat01", "secret01");
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("the enter beat", () -> beats().size() == 1);
        Player.waitFor("the server time", () -> !TextUtils.isEmpty(HeartManager.getInstance().serverTime));
        // The enter beat has tp 1 and an empty st. The server time comes back from the server
        // afterwards and is waited for before the checks.
        assertEquals("1", beats().get(0).params.get("tp"));
        assertEquals("", beats().get(0).params.get("st"));

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The next alarm is due about five minutes from now, rounded to whole minutes.
        assertEquals(5, Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0));
        // Android 12+ refuses a PendingIntent that says nothing of its mutability.
        assertTrue(shadowOf(alarm.operation).isImmutable());
        // Moves the last beat six seconds into the past before the alarm is fired by hand.
        HeartManager.getInstance().lastHeartTime -= 6000;
        alarm.operation.send();
        Player.waitFor("the alarm beat", () -> beats().size() == 2);
        // The alarm beat has tp 0 and sends back the server time in st.
        assertEquals("0", beats().get(1).params.get("tp"));
        assertEquals(HeartManager.getInstance().serverTime, beats().get(1).params.get("st"));

        HeartManager.getInstance().lastHeartTime -= 6000;
        controller.pause().stop();
        Player.waitFor("the background beat", () -> beats().size() == 3);
        // The background beat has tp 3, and going to the background cancels every scheduled alarm.
        assertEquals("3", beats().get(2).params.get("tp"));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // Moves the background time six seconds into the past before coming back to the
        // foreground.
        HeartManager.getInstance().backgroundTime -= 6000;
        controller.start().resume();
        Player.waitFor("the foreground beat", () -> beats().size() == 4);
        // The foreground beat has tp 2 and an empty st, and exactly one alarm is scheduled again.
        assertEquals("2", beats().get(3).params.get("tp"));
        assertEquals("", beats().get(3).params.get("st"));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}

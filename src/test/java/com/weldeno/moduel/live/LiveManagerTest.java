/*
 * Checks how LiveManager reads its live settings JSON and how it handles a refused sign-in. Every
 * test uses the instance from getInstance and relies on dispose after each test to clear the
 * parsed settings and sign-in flags. The first two tests only feed JSON strings and read flags.
 * The third points the live traffic at a StubServer through a system property, then watches which
 * paths the stub receives. That property is cleared in a finally block so later tests do not reach
 * a stopped server.
 */
package com.weldeno.moduel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.weldeno.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import example.Player;

/** The live settings' rules and the sign-in's failure path, through LiveManager. */
@RunWith(RobolectricTestRunner.class)
public class LiveManagerTest {
    private final LiveManager live = LiveManager.getInstance();

    @After
    public void dispose() {
        live.dispose();
    }

    @Test
    public void theEntriesNeedBothKeysAndTheirOwnSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // app_secret is missing, so every entry stays off even though all three switches are 1:
        // the entries need both keys.
        live.setLiveData("{\"app_key\":\"k\",\"show_live_menu\":1,\"show_live_icon\":1,\"pop_live_now\":1}");
        assertFalse(live.isLiveMenuEnabled());
        assertFalse(live.isLiveIconEnabled());
        assertFalse(live.canAutoPlay(activity));
        // Both keys are present now; the menu and auto-play come on, but the icon stays off
        // because show_live_icon is absent.
        live.setLiveData("{\"app_key\":\"k\",\"app_secret\":\"s\",\"show_live_menu\":1,\"pop_live_now\":1}");
        assertTrue(live.isLiveMenuEnabled());
        assertFalse(live.isLiveIconEnabled());
        assertTrue(live.canAutoPlay(activity));
    }

    @Test
    public void emptySettingsTurnLiveOffButKeepThePayPage() {
        live.setLiveData("{\"app_key\":\"k\",\"app_secret\":\"s\",\"show_live_menu\":1,\"pay_url\":\"https://pay.example/a\"}");
        // An empty pay_url does not overwrite the URL kept from the previous call.
        live.setLiveData("{\"app_key\":\"k\",\"app_secret\":\"s\",\"show_live_menu\":1,\"pay_url\":\"\"}");
        assertEquals("https://pay.example/a", live.payUrl);
        // Unparseable text leaves the earlier settings in place, so the menu is still on.
        live.setLiveData("not json");
        assertTrue(live.isLiveMenuEnabled());
        // Null turns the live entries off but still keeps the stored payUrl.
        live.setLiveData(null);
        assertFalse(live.isLiveMenuEnabled());
        assertEquals("https://pay.example/a", live.payUrl);
    }

    @Test
    public void aRefusedSignInOpensNothingAndTheNextEntrySignsInAgain() throws Exception {
        // no game account is logged in, so the live server refuses the sign-in (listener 102)
        StubServer server = new StubServer();
        // start() returns the value the live code reads through StubServer.PROPERTY.
        System.setProperty(StubServer.PROPERTY, server.start());
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            live.setLiveData("{\"app_key\":\"k\",\"app_secret\":\"s\"}");
            live.startLive(activity, LiveManager.MODE_TWO);
            // Waits until exactly one init request has reached the stub.
            Player.waitFor("the refusal", () -> server.received("ingame/v1.2/api/game/init").size() == 1);
            // Gives the refusal time to be handled before the flags are checked.
            Player.idle(500);
            assertTrue(live.liveInited);
            assertFalse(live.liveSigned);
            // A refused sign-in must not go on to fetch the live list.
            assertTrue(server.received("ingame/v1.1/api/game/livelist").isEmpty());
            // liveSigned is still false, so a second entry has to send a second init request.
            live.startLive(activity, LiveManager.MODE_TWO);
            Player.waitFor("a new sign-in", () -> server.received("ingame/v1.2/api/game/init").size() == 2);
        } finally {
            System.clearProperty(StubServer.PROPERTY);
            server.stop();
        }
    }
}

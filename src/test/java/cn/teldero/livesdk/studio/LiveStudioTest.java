/*
 * Exercises LiveStudio with the IM service's local loopback. setUp puts a user profile and an IM
 * user with uid 7 into Config, builds a studio for room 12 and subscribes listener to room
 * messages; tearDown closes the studio, unsubscribes and clears both Config entries. The tests
 * check that instantiate returns the open studio for the same id, that a prohibit message must
 * match both room and user to stop chat, and that sendTextMessage succeeds only between
 * enterIMRoom and onStudioClose.
 */
package cn.teldero.livesdk.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.teldero.imsdk.imsdk.IMService;
import cn.teldero.imsdk.imsdk.RoomMessage;
import cn.teldero.imsdk.imsdk.RoomMessageObserver;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.IMUserInfo;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.studio.model.StudioDetails;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveStudioTest {

    /**
     * Matches the IM uid in Config: sent messages carry it as sender, and prohibit messages are
     * compared against it.
     */
    private static final int MY_UID = 7;
    private LiveStudio studio;
    private final List<RoomMessage> heard = new ArrayList<>();
    private final RoomMessageObserver listener = new RoomMessageObserver() {
        @Override
        public void onRoomMessage(RoomMessage msg) {
            heard.add(msg);
        }
    };

    @Before
    public void setUp() {
        Config.get().configure(Config.CONF_USER_PROFILE, new UserInfo());
        IMUserInfo im = new IMUserInfo();
        im.setUid(MY_UID);
        Config.get().configure("cn.teldero.sdk.live.CONF_USER_IM_ATTRS", im);
        StudioDetails details = new StudioDetails();
        details.setId("12");
        // roomId 12 is the room the tests address; messages to room 13 count as another room.
        studio = (LiveStudio) LiveStudio.instantiate(details);
        studio.roomId = 12;
        IMService.getInstance().addRoomObserver(listener);
    }

    @After
    public void tearDown() {
        // Close and unsubscribe first, then idle so queued callbacks run before the Config entries
        // they read are cleared.
        studio.close();
        IMService.getInstance().removeRoomObserver(listener);
        idle();
        Config.get().configure(Config.CONF_USER_PROFILE, null);
        Config.get().configure("cn.teldero.sdk.live.CONF_USER_IM_ATTRS", null);
    }

    private static RoomMessage message(long room, String json) {
        RoomMessage rm = new RoomMessage();
        // Sender 9 is not MY_UID, so these messages come from another user.
        rm.sender = 9;
        rm.receiver = room;
        rm.content = json;
        return rm;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Chat is allowed while the studio state's gossip flag is set.
     */
    private boolean chatAllowed() {
        return studio.studio.state().isGossipEnable();
    }

    @Test
    public void theSameRoomGivesTheCurrentStudio() {
        StudioDetails again = new StudioDetails();
        again.setId("12");
        // The same id gives back the open instance rather than a new studio, and playback counts
        // as present.
        assertSame(studio, LiveStudio.instantiate(again));
        assertTrue(LiveStudio.hasStudioPlayback());
    }

    @Test
    public void onlyABanOfThisUserInThisRoomStopsChat() {
        // A ban on user 8 in this room leaves chat on.
        studio.onRoomMessage(message(12, "{\"type\":\"prohibit\",\"user_id\":8,\"on\":true}"));
        assertTrue(chatAllowed());
        // A ban on this user in room 13 leaves chat on too.
        studio.onRoomMessage(message(13, "{\"type\":\"prohibit\",\"user_id\":7,\"on\":true}"));
        assertTrue(chatAllowed());
        studio.onRoomMessage(message(12, "{\"type\":\"prohibit\",\"user_id\":7,\"on\":true}"));
        assertFalse(chatAllowed());
        // A body that is not JSON is ignored, so the ban stays.
        studio.onRoomMessage(message(12, "not json"));
        assertFalse(chatAllowed());
        // The same message with on false lifts the ban.
        studio.onRoomMessage(message(12, "{\"type\":\"prohibit\",\"user_id\":7,\"on\":false}"));
        assertTrue(chatAllowed());
    }

    @Test
    public void chatTravelsThroughTheImLoopbackOnlyWhileInTheRoom() throws Exception {
        // Before entering the IM room, sending is refused.
        assertFalse(studio.sendTextMessage("too early"));

        assertTrue(studio.enterIMRoom(0));
        // A second enter while already in the room returns false.
        assertFalse(studio.enterIMRoom(0));
        idle();

        assertTrue(studio.sendTextMessage("hi"));
        // Empty text is refused and nothing goes out, which is why heard holds a single message.
        assertFalse(studio.sendTextMessage(""));
        idle();
        // The loopback hands the sent message back to room observers once the looper is idled.
        assertEquals(1, heard.size());
        assertEquals(MY_UID, heard.get(0).sender);
        assertEquals(12, heard.get(0).receiver);
        JSONObject sent = new JSONObject(heard.get(0).content);
        assertEquals("message", sent.getString("type"));
        assertEquals("hi", sent.getString("text"));

        // A ban that arrives through IMService, not by a direct call, still reaches the studio as
        // a room observer.
        IMService.getInstance().sendRoomMessage(message(12, "{\"type\":\"prohibit\",\"user_id\":7,\"on\":true}"));
        idle();
        assertFalse(chatAllowed());

        // After the studio closes, sending is refused again.
        studio.onStudioClose();
        idle();
        assertFalse(studio.sendTextMessage("gone"));
    }
}

/*
 * Drives WeldeNo.init from the example game and checks its effects on the StubServer, the dialogs
 * shown, the splash and the SDK session. Covers the first run, a repeated init, refusing the
 * protocol, landscape layouts, permissions the channel layer already asked for, and an invite code
 * taken from the clipboard. Because the server lives for the whole class and keeps earlier
 * requests, tests compare request counts against values taken before they start.
 */
package com.weldeno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ixdevel.res.RR;
import com.weldeno.dialog.BaseDialog;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.moduel.init.ProtocolDialog;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.act.SplashActivity;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.util.PluginPrefs;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import example.GameActivity;
import example.Player;

/**
 * WeldeNo.init from the example game: loading dialog, splash, protocol, permissions, the server's
 * init answer, initFinished, the splash closing.
 */
public class InitTest extends GameHarness {

    /**
     * Robolectric's list holds every dialog shown so far, including dismissed ones; this keeps the
     * instances of type in the order they were shown.
     */
    private static List<Dialog> shown(Class<? extends Dialog> type) {
        List<Dialog> list = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                list.add(dialog);
            }
        }
        return list;
    }

    @Test
    public void firstRunAsksProtocolAndPermissionsThenEndsInitAndClosesTheSplash() {
        // Counts are taken first because the shared server still holds requests from earlier tests
        // in this class.
        int initRequests = server.received("sdk/init").size();
        int stats = server.received("stat/buryReport").size();
        GameActivity game = startGame();
        SplashActivity splash = pressInit(game);
        assertTrue(Player.dialog() instanceof ProtocolDialog);
        // The splash's image layout is visible while the protocol dialog is waiting for an answer.
        assertEquals(View.VISIBLE, splash.findViewById(RR.get("id", "layout_img")).getVisibility());

        Player.pressInDialog("ch_dialog_btn_ok");
        Player.waitFor("the permission explanation", GameHarness::permissionExplanationShown);
        // The explanation's negative button leads on to the system permission request, which
        // answerPermissions then grants.
        Player.pressAlertButton(AlertDialog.BUTTON_NEGATIVE);
        Player.answerPermissions(splash, true);
        Player.waitFor("init to end", () -> Player.shows(game, "initFinished"));

        assertTrue(Player.shows(game, "InitCallBack.initFinished(needUpdate=false)"));
        assertTrue(splash.isFinishing());
        // Exactly one LoadingDialog was shown during init, and by the end it is dismissed.
        assertEquals(1, shown(LoadingDialog.class).size());
        assertFalse(shown(LoadingDialog.class).get(0).isShowing());
        assertEquals(initRequests + 1, server.received("sdk/init").size());
        Player.press(game, GameActivity.STATE);
        assertTrue(Player.shows(game, "getAppId() = 1001"));
        // Launch stats are sent asynchronously, so the test polls, looking only at stats received
        // after the count taken at the start.
        Player.waitFor("the launch stats of init's start and end",
                () -> launchEvents(stats).containsAll(Arrays.asList("20002", "20003")));
    }

    /**
     * Reads the event field of each buryReport's content JSON, from index from to the end. Content
     * that isn't JSON throws JSONException out of the poll.
     */
    private static List<String> launchEvents(int from) throws JSONException {
        List<StubServer.Received> stats = server.received("stat/buryReport");
        List<String> events = new ArrayList<>();
        for (StubServer.Received stat : stats.subList(from, stats.size())) {
            events.add(new JSONObject(stat.params.get("content")).getString("event"));
        }
        return events;
    }

    @Test
    public void agreedProtocolAndAllowedPermissionsAreNotAskedAgain() {
        GameActivity game = startGame();
        initFirstRun(game);

        // A second init in the same process: the new splash finishes by itself, the protocol
        // dialog has still been shown only once, and the new splash requests no permission.
        SplashActivity again = pressInit(game);
        Player.waitFor("the second init to end", again::isFinishing);
        assertEquals(1, shown(ProtocolDialog.class).size());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void refusingTheProtocolEndsTheGameWithoutInit() {
        int initRequests = server.received("sdk/init").size();
        GameActivity game = startGame();
        pressInit(game);

        // The exit button ends the process; ExitTrap stops System.exit so the test can go on
        // checking.
        assertTrue(ExitTrap.exits(() -> Player.pressInDialog("ch_dialog_btn_exit")));
        Player.idle(500);
        assertFalse(Player.shows(game, "initFinished"));
        assertEquals(initRequests, server.received("sdk/init").size());
        // -1 is the default passed to getInt, so no protocol version was ever saved.
        assertEquals(-1, PluginPrefs.getInt(RuntimeEnvironment.getApplication(), "reg_protocol_version", -1));
    }

    /**
     * Robolectric's "land" qualifier puts the device in landscape, so the session reports
     * landscape and the protocol dialog uses the _land layout.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapeGameGetsTheLandscapeLayouts() {
        GameActivity game = startGame();
        pressInit(game);

        assertTrue(SdkSession.getInstance().isLandscape());
        int landLayout = RR.get("layout", "ch_dialog_reg_protocol_land");
        // The id is checked to be nonzero first, so the comparison can't pass merely because both
        // ids are zero.
        assertNotEquals(0, landLayout);
        assertEquals(landLayout, ((BaseDialog) Player.dialog()).getLayoutId());
    }

    @Test
    public void permissionsTheChannelLayerAskedForAreNotAskedAgain() {
        GameActivity game = startGame();
        // The channel layer asks first: its permission request is answered, then its alert's
        // positive button is pressed, and the game logs onResult with requestCode 1.
        Player.press(game, GameActivity.CH_INIT);
        Player.answerPermissions(game, false);
        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Player.shows(game, "CH onResult(requestCode=1, resultCode=0"));

        SplashActivity splash = pressInit(game);
        Player.pressInDialog("ch_dialog_btn_ok");
        Player.waitFor("init to end", () -> Player.shows(game, "initFinished"));
        // What the channel layer already asked for is not requested again by the splash.
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void clipboardInviteCodeIsKeptForAfterLogin() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Init takes this clipboard text into the session as the invite code, then overwrites the
        // clipboard with an empty string.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "ch_invite_code_7F3A"));
        GameActivity game = startGame();
        pressInit(game);

        assertEquals("ch_invite_code_7F3A", SdkSession.getInstance().getInviteCode());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

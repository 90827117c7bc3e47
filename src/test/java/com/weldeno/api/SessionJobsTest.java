/*
 * Drives the example game through its buttons and dialogs against the stub server, checking the
 * callback text on screen, the requests the server received and the SDK's session state. The
 * public helpers login, submitLogin and waitForLogin let other tests log in the way a player does,
 * through the private fillLogin. Tests that point the server base property elsewhere put it back
 * themselves, and serverDefaults resets, after each test, the server configuration keys that the
 * minor and logout-ad tests change. last, find and count read the received requests and walk the
 * window's view tree.
 */
package com.weldeno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevel.res.RR;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.auth.AuthTipDialog;
import com.weldeno.moduel.login.AutoLoginDialog;
import com.weldeno.moduel.login.LoginDialog;
import com.weldeno.moduel.session.FloatDialog;
import com.weldeno.res.IdRes;
import com.weldeno.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import example.GameActivity;
import example.Player;

/**
 * The game session after login, from the example game's buttons: enter game, role level, switch
 * account and the exit dialog.
 */
public class SessionJobsTest extends GameHarness {

    /** Logs in through the login dialog's account tab, as the player does. */
    public static void login(GameActivity game, String name, String password) {
        submitLogin(game, name, password);
        waitForLogin(game, name);
    }

    /** Presses login, then fills and submits the account tab (the account is made if new). */
    public static void submitLogin(GameActivity game, String name, String password) {
        Player.press(game, GameActivity.LOGIN);
        fillLogin(name, password);
    }

    private static void fillLogin(String name, String password) {
        // Registers only an absent account, so an account the test made earlier, such as minor01
        // with its id card, is used as it stands.
        if (server.accounts.get(name) == null) {
            server.register(name, password);
        }
        // The dialog's views are looked up only once the current dialog is a LoginDialog.
        Player.waitFor("the login dialog", () -> Player.dialog() instanceof LoginDialog);
        Player.pressInDialog("login_tab_account");
        Dialog dialog = Player.dialog();
        ((EditText) dialog.findViewById(RR.get("id", "login_account_input"))).setText(name);
        ((EditText) dialog.findViewById(RR.get("id", "login_password_input"))).setText(password);
        Player.pressInDialog("login_account_submit");
    }

    public static void waitForLogin(GameActivity game, String name) {
        // Matches a prefix of the callback text, without the closing parenthesis, so the check
        // still holds whatever fields follow the name.
        Player.waitFor("the login", () -> Player.shows(game, "LoginCallBack.success(userName=" + name));
    }

    @Test
    public void enterGameSendsTheRoleAnswersSuccessAndTakesTheAuthStateFromTheAnswer() {
        GameActivity game = startGame();
        initFirstRun(game);
        login(game, "player01", "secret01");
        Player.press(game, GameActivity.STATE);
        // The server has no id card for the account yet, so the auth state starts at 0.
        assertTrue(Player.shows(game, "getAuthState() = 0"));
        // the player's real name reached the server after this login (on another device)
        server.accounts.get("player01").idCard = "110101199001011237";

        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("enter game", () -> Player.shows(game, "EnterGameCallBack.success()"));
        assertEquals("player01", last("sdk/enterGame").get("un"));
        Player.press(game, GameActivity.STATE);
        // The state turns to 1 with no new login, so it must come from the enter-game answer.
        assertTrue(Player.shows(game, "getAuthState() = 1"));
        // Heartbeats are expected only after entering the game.
        Player.waitFor("the first heartbeat", () -> !server.received("stat/gameHeart").isEmpty());
    }

    @Test
    public void enterGameThatFailsOffersRetryAndItsCancelEndsTheGame() {
        GameActivity game = startGame();
        login(game, "player02", "secret02");
        String base = System.getProperty(StubServer.PROPERTY);
        // Points the SDK's server base at an address the test expects to fail, so the enter-game
        // request fails and the retry dialog appears.
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:1");
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("the retry dialog", () -> Player.dialog() instanceof AlertDialog
                && ((AlertDialog) Player.dialog()).getButton(AlertDialog.BUTTON_POSITIVE) != null);
        // Put back before retrying, so that the retry's request reaches the stub server and
        // succeeds.
        System.setProperty(StubServer.PROPERTY, base);
        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        Player.waitFor("enter game", () -> Player.shows(game, "EnterGameCallBack.success()"));

        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:1");
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("the retry dialog", () -> Player.dialog() instanceof AlertDialog);
        System.setProperty(StubServer.PROPERTY, base);
        // Cancelling the retry must end the game, report exit to the game and kill the process.
        assertTrue(ExitTrap.exits(() -> Player.pressAlertButton(AlertDialog.BUTTON_NEGATIVE)));
        assertTrue(Player.shows(game, "EnterGameCallBack.exit()"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void updateLevelAnswersSuccessOrFailed() {
        GameActivity game = startGame();
        login(game, "player03", "secret03");
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("enter game", () -> Player.shows(game, "EnterGameCallBack.success()"));
        Player.press(game, GameActivity.UPDATE_LEVEL);
        Player.waitFor("the level update", () -> Player.shows(game, "UpdateRoleCallBack.success()"));
        assertEquals("player03", last("sdk/updateRole").get("un"));

        String base = System.getProperty(StubServer.PROPERTY);
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:1");
        Player.press(game, GameActivity.UPDATE_LEVEL);
        // Put back right after the press, yet a failure is still expected, so the test relies on
        // the base being read during the press.
        System.setProperty(StubServer.PROPERTY, base);
        Player.waitFor("the failed update", () -> Player.shows(game, "UpdateRoleCallBack.failed("));
    }

    @Test
    public void switchAccountDropsTheSessionAndTheNextLoginAsksAgain() throws Exception {
        GameActivity game = startGame();
        login(game, "player04", "secret04");
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("enter game", () -> Player.shows(game, "EnterGameCallBack.success()"));

        Player.press(game, GameActivity.SWITCH_ACCOUNT);
        Player.waitFor("the switch", () -> Player.shows(game, "SwitchAccountCallBack.finish()"));
        // Switching clears the user id, but the first saved account item keeps the old name for
        // the next login.
        assertNull(SessionManager.getInstance().getUserId());
        assertEquals("player04", SessionManager.getInstance().getFirstItem().messageTitle);

        Player.idle(12000); // a login within 3 s (wall clock) of the last one is dropped
        // the auto-login dialog's spinner lets looper time run ahead, past its 2 s countdown
        find(game.getWindow().getDecorView(), GameActivity.LOGIN).performClick();
        assertTrue(Player.dialog() instanceof AutoLoginDialog);
        // Only the first login's success is on screen, so the auto-login dialog has not logged in
        // by itself.
        assertEquals(1, count(game.getWindow().getDecorView(), "LoginCallBack.success("));
        // The welcome line takes its name from the saved account item checked above.
        assertEquals("欢迎回来, player04", ((TextView) Player.dialog().findViewById(IdRes.welcomeText)).getText().toString());
        // Choosing switch account in the auto-login dialog leads on to the login dialog, which
        // fillLogin fills without pressing login again.
        Player.dialog().findViewById(IdRes.switchAccount).performClick();
        fillLogin("player06", "secret06");
        waitForLogin(game, "player06");
        assertEquals("player06", SessionManager.getInstance().getUserName());
    }

    @After
    public void serverDefaults() {
        // Restores the defaults after every test, so later tests see no ad, no auth rules and the
        // usual minor_until.
        server.conf.put("logout_ad_img", "");
        server.conf.put("logout_ad_link", "");
        server.conf.put("auth_login", 0);
        server.conf.put("auth_duration", 0);
        server.conf.put("minor_until", "21:00");
    }

    @Test
    public void minorEnteringOutsideTheirHoursIsSentOffWhenTheCountdownEnds() {
        // Set before the game starts; serverDefaults puts them back once the test ends.
        server.conf.put("auth_login", 1);
        server.conf.put("auth_duration", 1);
        server.conf.put("minor_until", "00:00");
        server.register("minor01", "secret01").idCard = "110101201501011230";
        GameActivity game = startGame();
        login(game, "minor01", "secret01");
        // Counts the heartbeats so far, so the final check can show that entering sent none.
        int beats = server.received("stat/gameHeart").size();

        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("the exit notice", () -> Player.dialog() instanceof AuthTipDialog);
        // Idling 8000 ms lets the exit notice's countdown run out, and that must end the game.
        assertTrue(ExitTrap.exits(() -> Player.idle(8000)));
        assertNull(Player.dialog());
        assertEquals(beats, server.received("stat/gameHeart").size());
    }

    @Test
    public void backShowsTheExitDialogWithTheAdAndOnlyConfirmEndsTheGame() {
        server.conf.put("logout_ad_img", "https://img.example/ad.png");
        server.conf.put("logout_ad_link", "https://wap.example/ad");
        GameActivity game = startGame();
        login(game, "player05", "secret05");
        Player.waitFor("the logout ad", () -> !server.received("login/adLogout").isEmpty());
        // Gives the SDK time to handle the ad answer before back is pressed.
        Player.idle(300);

        Player.press(game, GameActivity.BACK);
        assertTrue(Player.dialog() instanceof FloatDialog);
        assertEquals(View.VISIBLE, Player.dialog().findViewById(IdRes.logoutAd).getVisibility());
        // Cancel only closes the dialog: no exit callback and no logout request follow.
        Player.dialog().findViewById(IdRes.logoutCancel).performClick();
        Player.idle(300);
        assertNull(Player.dialog());
        assertFalse(Player.shows(game, "ExitCallBack"));
        assertEquals(0, server.received("login/userLogout").size());

        Player.press(game, GameActivity.BACK);
        View confirm = Player.dialog().findViewById(IdRes.logoutConfirm);
        // Confirm ends the game; the logout request is awaited afterwards, as it can arrive after
        // the exit.
        assertTrue(ExitTrap.exits(confirm::performClick));
        assertTrue(Player.shows(game, "ExitCallBack.exit()"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Player.waitFor("the logout", () -> !server.received("login/userLogout").isEmpty());
        assertEquals("player05", last("login/userLogout").get("un"));
        // The server drops the account's token when it handles the logout.
        assertNull(server.accounts.get("player05").token);
    }

    private static Map<String, String> last(String path) {
        List<StubServer.Received> got = server.received(path);
        // Returns the params of the newest request on the path; List.get throws when none were
        // received.
        return got.get(got.size() - 1).params;
    }

    private static View find(View view, String label) {
        // Depth-first search for the first TextView whose whole text equals the label; it returns
        // null when no view matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return view;
        }
        // The instanceof test in the condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** How often the text appears in what the game's window shows. */
    private static int count(View view, String text) {
        int n = 0;
        if (view instanceof TextView) {
            // Pattern.quote makes characters such as "(" literal, and the -1 limit keeps trailing
            // empty pieces, so "abab" split on "ab" gives three pieces and counts 2.
            n = ((TextView) view).getText().toString().split(Pattern.quote(text), -1).length - 1;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }
}

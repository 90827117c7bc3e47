package com.weldeno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.ixdevel.res.RR;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.login.LoginDialog;
import com.weldeno.moduel.session.FloatDialog;
import com.weldeno.stubserver.StubServer;

import org.junit.Test;

import example.GameActivity;
import example.Player;

/**
 * The game session after login, from the example game's buttons: enter game, role level, switch
 * account and the exit dialog.
 */
public class SessionJobsTest extends GameHarness {

    /** Logs in through the login dialog's account tab, as the player does. */
    static void login(GameActivity game, String name, String password) {
        if (server.accounts.get(name) == null) {
            server.register(name, password);
        }
        Player.press(game, GameActivity.LOGIN);
        Player.waitFor("the login dialog", () -> Player.dialog() instanceof LoginDialog);
        Player.pressInDialog("login_tab_account");
        Dialog dialog = Player.dialog();
        ((EditText) dialog.findViewById(RR.get("id", "login_account_input"))).setText(name);
        ((EditText) dialog.findViewById(RR.get("id", "login_password_input"))).setText(password);
        Player.pressInDialog("login_account_submit");
        Player.waitFor("the login", () -> Player.shows(game, "LoginCallBack.success(userName=" + name));
    }

    @Test
    public void enterGameSendsTheRoleAnswersSuccessAndStartsTheHeartbeat() {
        GameActivity game = startGame();
        initFirstRun(game);
        login(game, "player01", "secret01");

        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("enter game", () -> Player.shows(game, "EnterGameCallBack.success()"));
        StubServer.Received enter = server.received("sdk/enterGame").get(0);
        assertEquals("player01", enter.params.get("un"));
        Player.waitFor("the first heartbeat", () -> !server.received("stat/gameHeart").isEmpty());
        assertEquals("1", server.received("stat/gameHeart").get(0).params.get("tp"));
        assertEquals(1, WeldeNo.getAuthState() == 0 ? 1 : 0);
    }
}

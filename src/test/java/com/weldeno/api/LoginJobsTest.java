package com.weldeno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.res.RR;
import com.weldeno.moduel.auth.GuestAuthTipDialog;
import com.weldeno.moduel.auth.RealNameDialog;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.moduel.login.AutoLoginDialog;
import com.weldeno.moduel.login.LoginDialog;
import com.weldeno.moduel.login.SaveImageDialog;
import com.weldeno.moduel.login.SmsCodeDialog;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.widget.ConfirmDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import example.GameActivity;
import example.Player;

/**
 * The ways of logging in, from the example game's login button against the stand-in server; each
 * ends in LoginCallBack.success with the account the server holds.
 */
public class LoginJobsTest extends GameHarness {

    static TextView view(String idName) {
        return (TextView) Player.dialog().findViewById(RR.get("id", idName));
    }

    static String text(String idName) {
        return view(idName).getText().toString();
    }

    static String success(StubServer.Account a) {
        return "LoginCallBack.success(userName=" + a.name + ", userId=" + a.userId + ", token=" + a.token + ")";
    }

    static void type(String idName, String value) {
        ((EditText) view(idName)).setText(value);
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(RR.get("id", "toast_text"))).getText().toString();
    }

    /** A row of the saved-account list, as an earlier run of the game left it. */
    static void saved(String name, String password, String autoToken) {
        MessageItem item = new MessageItem();
        item.messageTitle = name;
        item.messageContent = password;
        item.messageTime = autoToken;
        ProtocolDatabase.save(RuntimeEnvironment.getApplication(), item);
    }

    static GameActivity pressLogin() {
        GameActivity game = startGame();
        initFirstRun(game);
        Player.press(game, GameActivity.LOGIN);
        return game;
    }

    static void waitForLogin(GameActivity game) {
        Player.waitFor("the login callback", () -> Player.shows(game, "LoginCallBack.success"));
    }

    @Test
    public void storedAccountLogsInByItselfWithItsAutoToken() {
        StubServer.Account a = server.register("auto01", "secret01");
        saved("auto01", "", a.autoToken);
        GameActivity game = pressLogin();
        assertTrue(Player.dialog() instanceof AutoLoginDialog);
        assertEquals("欢迎回来, auto01", text("welcome_text"));

        Player.idle(2100);
        waitForLogin(game);
        assertTrue(Player.shows(game, success(a)));
        assertEquals("auto01", server.received("login/autoLogin").get(0).params.get("un"));
    }

    @Test
    public void switchOnTheAutoLoginOpensTheSavedAccountsAndAWrongPasswordOnlyShowsTheMessage() {
        StubServer.Account a = server.register("pick01", "secret01");
        server.register("drop01", "secret02");
        saved("drop01", "secret02", "");
        saved("pick01", "wrong", "");
        GameActivity game = pressLogin();
        Player.pressInDialog("switch_account");
        assertTrue(Player.dialog() instanceof LoginDialog);
        assertEquals("pick01", text("login_account_input"));

        Player.pressInDialog("login_account_submit");
        Player.waitFor("the message", () -> "密码错误".equals(toast()));
        assertTrue(Player.dialog() instanceof LoginDialog);
        assertFalse(Player.shows(game, "LoginCallBack"));

        Player.pressInDialog("login_account_more");
        ListView list = (ListView) view("login_account_list");
        assertEquals(2, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        list.getChildAt(1).findViewById(RR.get("id", "account_delete_button")).performClick();
        Player.idle(100);
        assertTrue(Player.dialog() instanceof ConfirmDialog);
        Player.pressInDialog("confirm_ok");
        assertNull(ProtocolDatabase.loadById(game, "drop01"));
        assertEquals(1, list.getAdapter().getCount());

        type("login_password_input", "secret01");
        Player.pressInDialog("login_account_submit");
        waitForLogin(game);
        assertTrue(Player.shows(game, success(a)));
        assertEquals("secret01", ProtocolDatabase.loadById(game, "pick01").messageContent);
    }

    @Test
    public void visitorLogsInAndIsOfferedToSaveItsPassword() {
        GameActivity game = pressLogin();
        Player.pressInDialog("login_guest");
        waitForLogin(game);
        StubServer.Account a = server.current;
        assertTrue(a.visitor);
        assertTrue(Player.shows(game, success(a)));
        assertTrue(Player.dialog() instanceof GuestAuthTipDialog);

        Player.pressInDialog("left_button");
        assertTrue(Player.dialog() instanceof RealNameDialog);
        type("ch_register_alert_edit1", "张三");
        type("ch_register_alert_edit2", "110105198001010024");
        Player.pressInDialog("ch_dialog_auth_ok");
        Player.waitFor("the password dialog", () -> Player.dialog() instanceof SaveImageDialog);
        assertEquals(a.name, text("account_text"));
        assertEquals(a.password, text("password_text"));
    }

    @Test
    public void phoneCodeLogsInAndAWrongCodeShowsTheMessage() {
        GameActivity game = pressLogin();
        Player.pressInDialog("login_tab_phone");
        type("login_phone_input", "13800138000");
        Player.pressInDialog("login_phone_send");
        Player.waitFor("the code dialog", () -> Player.dialog() instanceof SmsCodeDialog);
        assertEquals("60s", text("viewTime"));
        String code = server.smsCodes.get("13800138000");

        type("edit_text_view", code.equals("0000") ? "1111" : "0000");
        Player.waitFor("the message", () -> "验证码错误".equals(toast()));
        assertFalse(Player.shows(game, "LoginCallBack"));
        type("edit_text_view", code);
        waitForLogin(game);
        assertTrue(Player.shows(game, success(server.accounts.get("13800138000"))));
    }

    @Test
    public void registerShowsTheNewAccountAndLogsItIn() {
        GameActivity game = startGame();
        initFirstRun(game);
        Player.press(game, GameActivity.LOGIN);
        assertTrue(Player.dialog() instanceof LoginDialog);
        Player.waitFor("the offered account", () -> !text("login_register_account").isEmpty());
        String name = text("login_register_account"), password = text("login_register_password");

        Player.pressInDialog("login_register_submit");
        Player.waitFor("the account dialog", () -> Player.dialog() instanceof SaveImageDialog);
        assertEquals(name, text("account_text"));
        assertEquals(password, text("password_text"));
        Player.pressInDialog("close_button");

        StubServer.Account a = server.accounts.get(name);
        Player.waitFor("the login callback", () -> Player.shows(game, "LoginCallBack.success"));
        assertTrue(Player.shows(game, success(a)));
    }
}

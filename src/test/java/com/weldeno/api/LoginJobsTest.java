package com.weldeno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.res.RR;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.moduel.auth.GuestAuthTipDialog;
import com.weldeno.moduel.auth.RealNameDialog;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.moduel.login.AutoLoginDialog;
import com.weldeno.moduel.login.LoginDialog;
import com.weldeno.moduel.login.SaveImageDialog;
import com.weldeno.moduel.login.SmsCodeDialog;
import com.weldeno.moduel.login.SmsLoginDialog;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.act.SplashActivity;
import com.weldeno.ui.widget.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import example.GameActivity;
import example.Player;

/**
 * The ways of logging in, from the example game's login button against the stand-in server; each
 * ends in LoginCallBack.success with the account the server holds.
 */
public class LoginJobsTest extends GameHarness {

    /**
     * The device runs with animations off: under Robolectric an endless animator (the auto-login
     * spinner) would move the clock on by seconds within one frame.
     */
    @Before
    public void animationsOff() throws ReflectiveOperationException {
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
    }

    /** The dialog on top: the last one shown that is still showing. */
    static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    static void press(String idName) {
        View view = view(idName);
        if (view == null) {
            throw new AssertionError("no " + idName + " in " + top());
        }
        view.performClick();
        Player.idle(100);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(String idName) {
        return (T) top().findViewById(RR.get("id", idName));
    }

    static String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    static String success(StubServer.Account a) {
        return "LoginCallBack.success(userName=" + a.name + ", userId=" + a.userId + ", token=" + a.token + ")";
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(Dialog dialog, String idName) {
        return dialog.findViewById(RR.get("id", idName));
    }

    static Dialog loginDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoginDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** The SMS countdown runs on the wall clock, which Robolectric leaves alone: its start moves back. */
    static void sixtySecondsPass() throws ReflectiveOperationException {
        Field start = SdkSession.class.getDeclaredField("startTime");
        start.setAccessible(true);
        start.setLong(SdkSession.getInstance(), System.currentTimeMillis() - 60000);
        Player.idle(1000);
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
        assertTrue(top() instanceof AutoLoginDialog);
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
        press("switch_account");
        assertTrue(top() instanceof LoginDialog);
        assertEquals("pick01", text("login_account_input"));

        press("login_account_submit");
        Player.waitFor("the message", () -> "密码错误".equals(toast()));
        assertTrue(top() instanceof LoginDialog);
        assertFalse(Player.shows(game, "LoginCallBack"));

        press("login_account_more");
        ListView list = view("login_account_list");
        assertEquals(2, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        list.getChildAt(1).findViewById(RR.get("id", "account_delete_button")).performClick();
        Player.idle(100);
        assertTrue(top() instanceof ConfirmDialog);
        press("confirm_ok");
        assertNull(ProtocolDatabase.loadById(game, "drop01"));
        assertEquals(1, list.getAdapter().getCount());

        type("login_password_input", "secret01");
        Player.idle(500);
        press("login_account_submit");
        waitForLogin(game);
        assertTrue(Player.shows(game, success(a)));
        assertEquals("secret01", ProtocolDatabase.loadById(game, "pick01").messageContent);
    }

    @Test
    public void findAccountPageHandsTheAccountBackToTheLoginForm() {
        server.register("found01", "secret03");
        saved("found01", "secret03", "");
        GameActivity game = pressLogin();
        press("switch_account");
        type("login_account_input", "");
        type("login_password_input", "");
        press("login_find_account");
        WebView page = find(top().getWindow().getDecorView(), WebView.class);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://file/findAccountList.html?account=found01");
        Player.idle(100);

        assertEquals("found01", ((TextView) find(loginDialog(), "login_account_input")).getText().toString());
        assertEquals("secret03", ((TextView) find(loginDialog(), "login_password_input")).getText().toString());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://file/findAccountList.html?isForget=1&username=found01");
        assertEquals("", ((TextView) find(loginDialog(), "login_password_input")).getText().toString());
        assertEquals("https://passport-sdk.example/sdk/closeWindow", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void visitorLogsInAndIsOfferedToSaveItsPassword() {
        GameActivity game = pressLogin();
        press("login_guest");
        waitForLogin(game);
        StubServer.Account a = server.current;
        assertTrue(a.visitor);
        assertTrue(Player.shows(game, success(a)));
        assertTrue(top() instanceof GuestAuthTipDialog);

        press("left_button");
        assertTrue(top() instanceof RealNameDialog);
        type("ch_register_alert_edit1", "张三");
        type("ch_register_alert_edit2", "110105198001010024");
        press("ch_dialog_auth_ok");
        Player.waitFor("the password dialog", () -> top() instanceof SaveImageDialog);
        assertEquals(a.name, text("account_text"));
        assertEquals(a.password, text("password_text"));
    }

    @Test
    public void phoneCodeLogsInAndAWrongCodeShowsTheMessage() throws ReflectiveOperationException {
        GameActivity game = pressLogin();
        press("login_tab_phone");
        type("login_phone_input", "13800138000");
        press("login_phone_send");
        Player.waitFor("the code dialog", () -> top() instanceof SmsCodeDialog);
        assertEquals("60s", text("viewTime"));
        String code = server.smsCodes.get("13800138000");

        type("edit_text_view", code.equals("0000") ? "1111" : "0000");
        Player.waitFor("the message", () -> "验证码错误".equals(toast()));
        assertFalse(Player.shows(game, "LoginCallBack"));
        sixtySecondsPass();
        assertEquals("发送验证码", text("viewTime"));
        press("viewTime");
        Player.waitFor("a new code", () -> !code.equals(server.smsCodes.get("13800138000")));
        assertEquals("短信验证码已发送至13800138000", text("viewDes"));
        type("edit_text_view", server.smsCodes.get("13800138000"));
        waitForLogin(game);
        assertTrue(Player.shows(game, success(server.accounts.get("13800138000"))));
    }

    @Test
    public void registeredAccountIsOfferedAPasswordResetAtItsNextLogin() throws InterruptedException {
        GameActivity game = pressLogin();
        Player.waitFor("the offered account", () -> !text("login_register_account").isEmpty());
        String name = text("login_register_account");
        press("login_register_submit");
        Player.waitFor("the account dialog", () -> top() instanceof SaveImageDialog);
        press("close_button");
        waitForLogin(game);

        Player.press(game, GameActivity.SWITCH_ACCOUNT);
        Player.waitFor("the switch", () -> Player.shows(game, "SwitchAccountCallBack.finish()"));
        Thread.sleep(3000); // a login call within 3 s of the last one is dropped
        Player.press(game, GameActivity.LOGIN);
        assertTrue(top() instanceof AutoLoginDialog);
        StubServer.Account a = server.accounts.get(name);
        Player.idle(2100);
        Player.waitFor("the second login", () -> Player.shows(game, success(a)));
        assertTrue(top() instanceof ConfirmDialog);
        press("confirm_ok");
        type("new_password_input", "newpass01");
        type("confirm_password_input", "newpass01");
        press("confirm_button");
        Player.waitFor("the reset", () -> "修改成功".equals(toast()));
        assertEquals("newpass01", a.password);
        assertEquals("newpass01", ProtocolDatabase.loadById(game, name).messageContent);
    }

    @Test
    public void registerWithRealNameAsksForItBeforeTheLogin() {
        server.conf.put("reg_auth_dialog", 1);
        try {
            GameActivity game = pressLogin();
            type("login_register_account", "real01");
            type("login_register_password", "secret05");
            press("login_register_submit");
            Player.waitFor("the real-name form", () -> top() instanceof RealNameDialog);
            assertFalse(Player.shows(game, "LoginCallBack"));
            type("ch_register_alert_edit1", "李四");
            type("ch_register_alert_edit2", "110105198001010024");
            press("ch_dialog_auth_ok");
            waitForLogin(game);
            StubServer.Account a = server.accounts.get("real01");
            assertTrue(Player.shows(game, success(a)));
            assertEquals("110105198001010024", a.idCard);
            assertTrue(top() instanceof SaveImageDialog);
            assertEquals("secret05", text("password_text"));
        } finally {
            server.conf.put("reg_auth_dialog", 0);
        }
    }

    /** The device's SMS service, which Robolectric lacks, splits nothing: a token fits one SMS. */
    @Implements(SmsManager.class)
    public static class OnePartSms extends ShadowSmsManager {
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            return new ArrayList<>(Collections.singletonList(text));
        }
    }

    @Test
    @Config(shadows = OnePartSms.class)
    public void upstreamSmsLogsThePhoneInOnceTheGatewayHasTheText() {
        server.conf.put("login_plan", 1);
        server.conf.put("sms_number", "10690000");
        try {
            Context app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
            GameActivity game = startGame();
            SplashActivity splash = pressInit(game);
            Player.pressInDialog("ch_dialog_btn_ok");
            Player.waitFor("the permission explanation", GameHarness::permissionExplanationShown);
            Player.pressAlertButton(AlertDialog.BUTTON_NEGATIVE);
            Player.answerPermissions(splash, true);
            Player.waitFor("the SMS permission prompt", () -> Arrays.asList(shadowOf(splash).getLastRequestedPermission()
                    .requestedPermissions).contains(Manifest.permission.SEND_SMS));
            Player.answerPermissions(splash, true);
            Player.waitFor("init to end", () -> Player.shows(game, "initFinished"));
            Player.press(game, GameActivity.LOGIN);
            assertTrue(top() instanceof SmsLoginDialog);

            press("sms_login_button");
            assertEquals("请同意用户协议与隐私政策", toast());
            ((CheckBox) view("sms_agree_check_box")).setChecked(true);
            press("sms_login_button");
            ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            assertEquals("10690000", sms.getDestinationAddress());
            game.sendOrderedBroadcast(new Intent("send_msg_intent_action"), null, null, null, Activity.RESULT_OK, null, null);
            Player.idle(3100);
            Player.waitFor("the first try", () -> server.received("register/msgFastReg").size() == 1);
            server.smsReceived("13900139000", sms.getText());
            Player.idle(3100);
            waitForLogin(game);
            assertTrue(Player.shows(game, success(server.accounts.get("13900139000"))));
        } finally {
            server.conf.put("login_plan", 0);
            server.conf.put("sms_number", "");
        }
    }

    @Test
    public void registerShowsTheNewAccountAndLogsItIn() {
        GameActivity game = startGame();
        initFirstRun(game);
        Player.press(game, GameActivity.LOGIN);
        assertTrue(top() instanceof LoginDialog);
        Player.waitFor("the offered account", () -> !text("login_register_account").isEmpty());
        String name = text("login_register_account"), password = text("login_register_password");

        press("login_register_submit");
        Player.waitFor("the account dialog", () -> top() instanceof SaveImageDialog);
        assertEquals(name, text("account_text"));
        assertEquals(password, text("password_text"));
        press("close_button");

        StubServer.Account a = server.accounts.get(name);
        Player.waitFor("the login callback", () -> Player.shows(game, "LoginCallBack.success"));
        assertTrue(Player.shows(game, success(a)));
    }
}

/*
 * Logs in through each path the example game's login button offers, against the StubServer, whose
 * conf map chooses the login plan, SMS number and post-login offers. Each test ends by checking
 * the callback line the game logs against the account the server holds. Helpers find the topmost
 * showing dialog through Robolectric's shown-dialog list and resolve views by resource name
 * through RR. Before each test animations are switched off; after each test the server config, the
 * animation scale and the carrier set on OneKeyLoginManager are put back, since all of them
 * outlive a single test.
 */
package com.weldeno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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

import com.android.internal.telephony.ISms;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.ixdevel.res.RR;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.moduel.auth.GuestAuthTipDialog;
import com.weldeno.moduel.auth.RealNameDialog;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.moduel.login.AutoLoginDialog;
import com.weldeno.moduel.login.CheckView;
import com.weldeno.moduel.login.LoginDialog;
import com.weldeno.moduel.login.SaveImageDialog;
import com.weldeno.moduel.login.SmsCodeDialog;
import com.weldeno.moduel.login.SmsLoginDialog;
import com.weldeno.moduel.phonebind.PhoneBindDialog;
import com.weldeno.moduel.session.FloatDialog;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.act.SplashActivity;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.util.Encryptor;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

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
        // setDurationScale is hidden from the compile-time Android API, so it is called by
        // reflection; a scale of 0 makes animators finish at once.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
    }

    @After
    public void animationsOnAndServerDefaults() throws ReflectiveOperationException {
        // Scale 1 restores normal animation for later tests in the same JVM.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
        // Every conf key a test here may set goes back to 0, and sms_number to empty, because the
        // server is shared across the class.
        for (String key : new String[]{"login_plan", "login_plan_sub", "reg_auth_dialog", "login_bound_count"}) {
            server.conf.put(key, 0);
        }
        server.conf.put("sms_number", "");
        // Removes any carrier phone and token a test gave to OneKeyLoginManager.
        OneKeyLoginManager.getInstance().setCarrier(null, null);
    }

    /** The dialog on top: the last one shown that is still showing. */
    static Dialog top() {
        // Walks from the newest dialog to the oldest, because the list keeps dismissed dialogs;
        // returns null when none is showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * A missing id fails with the top dialog named in the message; after the click, 100 ms of idle
     * lets the work it posted run.
     */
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
        // Looks only in the top dialog; with no dialog showing, top() is null and this throws
        // NullPointerException.
        return (T) top().findViewById(RR.get("id", idName));
    }

    static String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /**
     * Must match the game's log line exactly, because Player.shows searches the log for this text.
     */
    static String success(StubServer.Account a) {
        return "LoginCallBack.success(userName=" + a.name + ", userId=" + a.userId + ", token=" + a.token + ")";
    }

    /**
     * Depth-first in child order, with the root itself checked first; returns the first match or
     * null.
     */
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

    /**
     * Exact whole-text match on any TextView, so Buttons are found too; depth-first, first match
     * wins.
     */
    static View findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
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

    /**
     * The first LoginDialog still showing, even when a web page lies above it, so its fields can
     * be read.
     */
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
        // The countdown compares against the session's startTime, so moving that back 60 s uses up
        // the whole countdown; the 1 s of idle lets the view update.
        Field start = SdkSession.class.getDeclaredField("startTime");
        start.setAccessible(true);
        start.setLong(SdkSession.getInstance(), System.currentTimeMillis() - 60000);
        Player.idle(1000);
    }

    /**
     * Relies on the game's layout: content holds a column inside a column, whose last child is the
     * log TextView; returns the whole log text.
     */
    static String log(GameActivity game) {
        ViewGroup column = (ViewGroup) ((ViewGroup) game.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        column = (ViewGroup) column.getChildAt(0);
        return ((TextView) column.getChildAt(column.getChildCount() - 1)).getText().toString();
    }

    /** A device with a SIM, the server's SMS login plan, init with the SMS permission allowed, then login. */
    static GameActivity openSmsLogin() {
        // Login plan 1 with an SMS number set, on a device given telephony and a ready SIM before
        // the game starts.
        server.conf.put("login_plan", 1);
        server.conf.put("sms_number", "10690000");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        GameActivity game = startGame();
        SplashActivity splash = pressInit(game);
        Player.pressInDialog("ch_dialog_btn_ok");
        Player.waitFor("the permission explanation", GameHarness::permissionExplanationShown);
        Player.pressAlertButton(AlertDialog.BUTTON_NEGATIVE);
        Player.answerPermissions(splash, true);
        // After the first grant a second request, containing SEND_SMS, follows; it is granted as
        // well before init can end.
        Player.waitFor("the SMS permission prompt", () -> Arrays.asList(shadowOf(splash).getLastRequestedPermission()
                .requestedPermissions).contains(Manifest.permission.SEND_SMS));
        Player.answerPermissions(splash, true);
        Player.waitFor("init to end", () -> Player.shows(game, "initFinished"));
        Player.press(game, GameActivity.LOGIN);
        assertTrue(top() instanceof SmsLoginDialog);
        return game;
    }

    static void type(String idName, String value) {
        ((EditText) view(idName)).setText(value);
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text view inside the SDK's own toast layout; null when no toast has been shown
        // yet.
        return toast == null ? null : ((TextView) toast.getView().findViewById(RR.get("id", "toast_text"))).getText().toString();
    }

    /** A row of the saved-account list, as an earlier run of the game left it. */
    static void saved(String name, String password, String autoToken) {
        // Rows of ProtocolDatabase hold an account: messageTitle is the name, messageContent the
        // password, messageTime the auto-login token.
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

    /**
     * Parameters of the newest request on path; throws when none arrived.
     */
    static Map<String, String> last(String path) {
        List<StubServer.Received> got = server.received(path);
        return got.get(got.size() - 1).params;
    }

    static void waitForLogin(GameActivity game) {
        Player.waitFor("the login callback", () -> Player.shows(game, "LoginCallBack.success"));
    }

    @Test
    public void storedAccountLogsInByItselfWithItsAutoToken() {
        StubServer.Account a = server.register("auto01", "secret01");
        // An empty password together with the server's autoToken makes the login screen an
        // automatic login.
        saved("auto01", "", a.autoToken);
        GameActivity game = pressLogin();
        assertTrue(top() instanceof AutoLoginDialog);
        assertEquals("欢迎回来, auto01", text("welcome_text"));

        Player.idle(2100);
        waitForLogin(game);
        assertTrue(Player.shows(game, success(a)));
        // The auto-login request carries the account name in the un parameter.
        assertEquals("auto01", last("login/autoLogin").get("un"));
    }

    @Test
    public void switchOnTheAutoLoginOpensTheSavedAccountsAndAWrongPasswordOnlyShowsTheMessage() {
        StubServer.Account a = server.register("pick01", "secret01");
        server.register("drop01", "secret02");
        saved("drop01", "secret02", "");
        // Saved last, pick01 is the account the form is filled with; its saved password is wrong,
        // so the first submit fails and only shows the message.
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
        // ListView rows exist only after measure and layout; 600 by 600 gives room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        // The check icon marks only the account now in the form, row 0.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(RR.get("id", "account_check_icon")).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(RR.get("id", "account_check_icon")).getVisibility());
        list.getChildAt(1).findViewById(RR.get("id", "account_delete_button")).performClick();
        Player.idle(100);
        assertTrue(top() instanceof ConfirmDialog);
        press("confirm_ok");
        // Confirming removes drop01 from the saved store and from the list's adapter.
        assertNull(ProtocolDatabase.loadById(game, "drop01"));
        assertEquals(1, list.getAdapter().getCount());

        type("login_password_input", "secret01");
        Player.idle(500);
        press("login_account_submit");
        waitForLogin(game);
        assertTrue(Player.shows(game, success(a)));
        // The successful login saves the typed password over the wrong one.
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
        // Calling shouldOverrideUrlLoading directly stands in for the page navigating: an account
        // query fills the form with that account's saved name and password.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://file/findAccountList.html?account=found01");
        Player.idle(100);

        assertEquals("found01", ((TextView) find(loginDialog(), "login_account_input")).getText().toString());
        assertEquals("secret03", ((TextView) find(loginDialog(), "login_password_input")).getText().toString());
        // isForget=1 empties the password field and makes the page load the closeWindow URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://file/findAccountList.html?isForget=1&username=found01");
        assertEquals("", ((TextView) find(loginDialog(), "login_password_input")).getText().toString());
        assertEquals("https://passport-sdk.example/sdk/closeWindow", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void visitorLogsInAndIsOfferedToSaveItsPassword() {
        GameActivity game = pressLogin();
        press("login_guest");
        waitForLogin(game);
        // server.current is the account of the last login, here a visitor the server created.
        StubServer.Account a = server.current;
        assertTrue(a.visitor);
        assertTrue(Player.shows(game, success(a)));
        assertTrue(top() instanceof GuestAuthTipDialog);

        // The left button opens the real-name form; once it is accepted, the save dialog shows the
        // visitor's name and password.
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

        // Types whichever of 0000 and 1111 differs from the code sent, so the code is always
        // wrong.
        type("edit_text_view", code.equals("0000") ? "1111" : "0000");
        Player.waitFor("the message", () -> "验证码错误".equals(toast()));
        assertFalse(Player.shows(game, "LoginCallBack"));
        // After the countdown runs out the label returns to its send text, and pressing it sends a
        // new code that replaces the old one in smsCodes.
        sixtySecondsPass();
        assertEquals("发送验证码", text("viewTime"));
        press("viewTime");
        Player.waitFor("a new code", () -> !code.equals(server.smsCodes.get("13800138000")));
        assertEquals("短信验证码已发送至13800138000", text("viewDes"));
        type("edit_text_view", server.smsCodes.get("13800138000"));
        waitForLogin(game);
        // A phone login creates an account the server keys by the phone number.
        assertTrue(Player.shows(game, success(server.accounts.get("13800138000"))));
    }

    @Test
    public void registeredAccountIsOfferedAPasswordResetAtItsNextLogin() throws InterruptedException {
        GameActivity game = pressLogin();
        // The register panel is filled asynchronously with a name the server offers, hence the
        // wait.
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
        // At the second login this registered account is offered a password reset through a
        // ConfirmDialog; a successful reset changes both the server's password and the saved row.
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
        // With reg_auth_dialog 1, register shows the real-name form before any login callback.
        server.conf.put("reg_auth_dialog", 1);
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
        // The ID number typed into the form reaches the server's account.
        assertEquals("110105198001010024", a.idCard);
        assertTrue(top() instanceof SaveImageDialog);
        // After login the save dialog shows the password chosen at register.
        assertEquals("secret05", text("password_text"));
    }

    /** The device's SMS service, which Robolectric lacks: it answers every question with a default. */
    @Implements(TelephonyManager.class)
    public static class SmsCapablePhone extends ShadowTelephonyManager {
        @Implementation
        protected static ISms getSmsService() {
            // A dynamic proxy answers every ISms call with 0 for int and long, false for boolean
            // and null for everything else, so SmsManager's sends return without error.
            return (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                return type == int.class ? 0 : type == boolean.class ? false : type == long.class ? 0L : null;
            });
        }
    }

    @Test
    @Config(shadows = SmsCapablePhone.class)
    public void upstreamSmsLogsThePhoneInOnceTheGatewayHasTheText() {
        GameActivity game = openSmsLogin();
        press("sms_login_button");
        // Without the agreement box checked, pressing login only shows this toast and sends
        // nothing.
        assertEquals("请同意用户协议与隐私政策", toast());
        ((CheckBox) view("sms_agree_check_box")).setChecked(true);
        press("sms_login_button");
        // Robolectric's shadow keeps the last text sent; its destination must be the server's
        // sms_number.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10690000", sms.getDestinationAddress());
        // The sent-message broadcast with RESULT_OK starts the polling of register/msgFastReg.
        game.sendOrderedBroadcast(new Intent("send_msg_intent_action"), null, null, null, Activity.RESULT_OK, null, null);
        int tries = server.received("register/msgFastReg").size();
        // The test advances 3100 ms for each poll it expects; the first poll comes before the
        // server has the text.
        Player.idle(3100);
        Player.waitFor("the first try", () -> server.received("register/msgFastReg").size() == tries + 1);
        // Once the server has the text from this phone, the next poll logs in an account keyed by
        // the phone number.
        server.smsReceived("13900139000", sms.getText());
        Player.idle(3100);
        waitForLogin(game);
        assertTrue(Player.shows(game, success(server.accounts.get("13900139000"))));
    }

    @Test
    @Config(shadows = SmsCapablePhone.class)
    public void smsThatNeverReachesTheGatewayIsTriedThreeTimesThenRegisterIsOffered() {
        openSmsLogin();
        ((CheckBox) view("sms_agree_check_box")).setChecked(true);
        press("sms_login_button");
        int tries = server.received("register/msgFastReg").size();
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("send_msg_intent_action"), null, null, null,
                Activity.RESULT_OK, null, null);
        // Each poll is awaited by its count, so a missing or extra poll shows as a timeout at that
        // try.
        for (int i = 1; i <= 3; i++) {
            int expected = tries + i;
            Player.idle(3100);
            Player.waitFor("try " + i, () -> server.received("register/msgFastReg").size() == expected);
        }
        Player.waitFor("the message", () -> "短信尚未送达，请稍后再试".equals(toast()));
        // After the third try the SDK gives up with the message and sends no fourth request.
        assertEquals(tries + 3, server.received("register/msgFastReg").size());
        assertTrue(top() instanceof LoginDialog);
    }

    @Test
    public void weiboPageHandsItsAccountToTheThirdPartyLogin() throws JSONException {
        GameActivity game = pressLogin();
        press("login_weibo");
        WebView page = find(top().getWindow().getDecorView(), WebView.class);
        // The page's data parameter is JSON with ta and tat, encrypted by Encryptor; the server
        // then holds an account named tp2_ plus the ta value.
        String data = Encryptor.encrypt(new JSONObject().put("ta", "wb778899").put("tat", "wbtoken").toString());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://passport.sdk.vendor.example/weibo/showData?data=" + data));
        Player.waitFor("the account dialog", () -> top() instanceof SaveImageDialog);
        StubServer.Account a = server.accounts.get("tp2_wb778899");
        assertEquals(a.password, text("password_text"));
        assertEquals("该账号为您微博关联的示例账号，望惠存", text("result_text"));
        // The login callback waits until the account dialog is closed.
        assertFalse(Player.shows(game, "LoginCallBack"));

        press("close_button");
        waitForLogin(game);
        assertTrue(Player.shows(game, success(a)));
    }

    @Test
    public void oneKeyLoginGivesTheCarrierTokenToTheServer() {
        server.conf.put("login_plan", 2);
        server.conf.put("login_plan_sub", 2);
        OneKeyLoginManager.getInstance().setCarrier("13600136000", server.oneKeyToken("13600136000"));
        GameActivity game = pressLogin();
        // CheckView is added straight to the window manager rather than inside a dialog, so it is
        // found among the shadow's views.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertTrue(windows.stream().anyMatch(v -> v instanceof CheckView));
        // 900 ms lets the one-key page appear, showing the carrier phone masked.
        Player.idle(900);
        View login = findText(top().getWindow().getDecorView(), "一键登录");
        assertTrue(findText(top().getWindow().getDecorView(), "136****6000") != null);
        login.performClick();
        waitForLogin(game);
        assertTrue(Player.shows(game, success(server.accounts.get("13600136000"))));
        // After login no dialog, or at least none with the one-key button, is left on top.
        assertFalse(top() != null && findText(top().getWindow().getDecorView(), "一键登录") != null);
    }

    @Test
    public void oneKeyPageThatCannotOpenLeadsToRegister() {
        server.conf.put("login_plan", 2);
        server.conf.put("login_plan_sub", 2);
        // No carrier is set, so the one-key page can't open and the login dialog shows its
        // register panel.
        pressLogin();
        Player.idle(900);
        assertTrue(top() instanceof LoginDialog);
        assertEquals(View.VISIBLE, view("login_register_panel").getVisibility());
    }

    @Test
    public void secondLoginCallAnswersAtOnceWithTheSameAccount() throws InterruptedException {
        GameActivity game = pressLogin();
        press("login_guest");
        waitForLogin(game);
        String first = success(server.current);

        Thread.sleep(3000); // a login call within 3 s of the last one is dropped
        Player.press(game, GameActivity.LOGIN);
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts the matches:
        // a log "xAxA" split on "A" gives 3 pieces, that is 2 matches. Two copies mean the second
        // call answered with the same account.
        assertEquals(2, log(game).split(Pattern.quote(first), -1).length - 1);
    }

    @Test
    public void closingTheLoginScreenAnswersExit() {
        GameActivity game = pressLogin();
        press("login_close");
        assertTrue(top() instanceof FloatDialog);
        // The logout confirm in the FloatDialog logs LoginCallBack.exit() and then ends the
        // process, which ExitTrap catches.
        assertTrue(ExitTrap.exits(() -> view("logout_confirm").performClick()));
        assertTrue(Player.shows(game, "LoginCallBack.exit()"));
    }

    @Test
    public void afterLoginTheClipboardInviteIsRegisteredAndThePhoneBindingOffered() {
        StubServer.Account inviter = server.register("inviter01", "secret06");
        StubServer.Account a = server.register("bind01", "secret07");
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "ch_invite_code:" + inviter.userId));
        // login_bound_count 1 makes the phone-binding offer appear after login.
        server.conf.put("login_bound_count", 1);
        GameActivity game = pressLogin();
        press("login_tab_account");
        type("login_account_input", "bind01");
        type("login_password_input", "secret07");
        press("login_account_submit");
        waitForLogin(game);
        Player.waitFor("the invite", () -> inviter.userId.equals(a.invitedBy));

        Player.waitFor("the phone binding", () -> top() instanceof PhoneBindDialog);
        type("phone_input", "13700137000");
        press("send_code");
        Player.waitFor("the code", () -> server.smsCodes.containsKey("13700137000"));
        type("code_input", server.smsCodes.get("13700137000"));
        press("next");
        Player.waitFor("the binding", () -> "绑定成功".equals(toast()));
        assertEquals("13700137000", a.phone);
    }

    @Test
    public void afterLoginTheCarrierPhoneIsBoundInOneKeyAndThePageCloses() {
        StubServer.Account a = server.register("bind02", "secret08");
        server.conf.put("login_bound_count", 1);
        OneKeyLoginManager.getInstance().setCarrier("13500135000", server.oneKeyToken("13500135000"));
        GameActivity game = pressLogin();
        press("login_tab_account");
        type("login_account_input", "bind02");
        type("login_password_input", "secret08");
        press("login_account_submit");
        waitForLogin(game);
        // With a carrier set, the binding offer is the one-key page instead of PhoneBindDialog,
        // showing the phone masked.
        Player.waitFor("the bind page", () -> top() != null && findText(top().getWindow().getDecorView(), "立即绑定") != null);
        assertNotNull(findText(top().getWindow().getDecorView(), "135****5000"));
        findText(top().getWindow().getDecorView(), "立即绑定").performClick();
        Player.waitFor("the binding", () -> "13500135000".equals(a.phone));
        // Binding closes every dialog.
        assertNull(top());
    }

    @Test
    public void closeButtonOfTheOneKeyBindPageClosesIt() {
        server.register("bind04", "secret10");
        server.conf.put("login_bound_count", 1);
        OneKeyLoginManager.getInstance().setCarrier("13500135001", server.oneKeyToken("13500135001"));
        GameActivity game = pressLogin();
        press("login_tab_account");
        type("login_account_input", "bind04");
        type("login_password_input", "secret10");
        press("login_account_submit");
        waitForLogin(game);
        Player.waitFor("the bind page", () -> top() != null && findText(top().getWindow().getDecorView(), "立即绑定") != null);
        press("auth_close_button");
        assertNull(top());
        // Closing the page leaves the account without a phone.
        assertNull(server.accounts.get("bind04").phone);
    }

    @Test
    public void refusingTheRealNameAtRegisterLogsInAsTheVisitor() {
        server.conf.put("reg_auth_dialog", 1);
        GameActivity game = pressLogin();
        type("login_register_account", "real02");
        type("login_register_password", "secret11");
        press("login_register_submit");
        Player.waitFor("the real-name form", () -> top() instanceof RealNameDialog);
        // Cancelling the real-name form still ends in a login, as a visitor account.
        press("ch_dialog_auth_cancel");
        waitForLogin(game);
        assertTrue(server.current.visitor);
        assertTrue(Player.shows(game, success(server.current)));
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
        press("confirm_button"); // saves a picture of it (Robolectric has no media store: the failure toast), then closes

        StubServer.Account a = server.accounts.get(name);
        Player.waitFor("the login callback", () -> Player.shows(game, "LoginCallBack.success"));
        assertTrue(Player.shows(game, success(a)));
    }
}

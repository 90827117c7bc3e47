/*
 * Plays whole login and enter-game flows through GameHarness against StubServer, and checks where
 * real-name prompts appear and what each sends to smrz/identity. Tests change behaviour through
 * server.conf keys. serverDefaults restores those keys after every test because the server is
 * static and outlives each test. Player drives the UI and waits. The helpers read the top dialog,
 * fill the form's name and ID fields, and read the latest toast text. The scene values asserted
 * are 1 for the login form, 21 after the guest tip, 6 at enter game and 13 for the gift form.
 */
package com.weldeno.moduel.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevel.res.RR;
import com.weldeno.api.GameHarness;
import com.weldeno.api.SessionJobsTest;
import com.weldeno.api.WeldeNo;
import com.weldeno.moduel.login.LoginDialog;
import com.weldeno.res.IdRes;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.widget.LoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import example.GameActivity;
import example.Player;

/**
 * Real name asked by the server's config: during the login (the SDK's form or the web page and
 * its JS bridge), after the login (guest tip, trial notice) and after enter game (the gift form
 * and its coupon).
 */
public class RealNameTest extends GameHarness {
    /**
     * For the body 11010119900101123 the weighted sum is 126, and 126 mod 11 is 5. Index 5 of the
     * check string is '7', so ADULT is 110101199001011237.
     */
    private static final String ADULT = idNumber("19900101");

    @After
    public void serverDefaults() {
        server.conf.put("showAuthTip", 0);
        server.conf.put("auth_login", 0);
        server.conf.put("auth_duration", 0);
        server.conf.put("identity_act_url", "");
        server.conf.put("trial_seconds", 3600);
    }

    /** An 18-digit ID number with this birth date and a valid check digit. */
    static String idNumber(String birth) {
        // A fixed 6-digit prefix, the 8-digit birth date and a fixed "123" make up the 17 digits
        // the check covers.
        String body = "110101" + birth + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        // The weighted sum mod 11 indexes the check string, so a remainder of 2 yields 'X'.
        return body + "10X98765432".charAt(sum % 11);
    }

    private static Map<String, String> last(String path) {
        // Returns the params of the latest request to the path; it throws if none was received.
        List<StubServer.Received> got = server.received(path);
        return got.get(got.size() - 1).params;
    }

    private static void fillForm(String name, String id) {
        // Acts on the top dialog: the first edit field takes the name, the second the ID, then the
        // OK button submits.
        Dialog form = Player.dialog();
        ((EditText) form.findViewById(RR.get("id", "ch_register_alert_edit1"))).setText(name);
        ((EditText) form.findViewById(RR.get("id", "ch_register_alert_edit2"))).setText(id);
        Player.pressInDialog("ch_dialog_auth_ok");
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        // Returns the first shown dialog of the type that is still on screen, or null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return d;
        }
        return null;
    }

    private static boolean showing(Class<? extends Dialog> type) {
        return shown(type) != null;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text through the SDK toast layout's IdRes.toastText view, and gives null when
        // no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(IdRes.toastText)).getText().toString();
    }

    @Test
    public void realNameFormDuringLoginHoldsTheLoginUntilAValidIdIsGiven() {
        server.conf.put("showAuthTip", 1);
        server.conf.put("auth_login", 1);
        GameActivity game = startGame();
        SessionJobsTest.submitLogin(game, "auth01", "secret01");
        Player.waitFor("the real-name form", () -> Player.dialog() instanceof IdentityAuthDialog);

        // This ID matches ADULT except for the last digit, 4 instead of the computed 7. The check
        // fails, a toast asks for a correct ID number, and the login stays held.
        fillForm("张三", "110101199001011234");
        Player.waitFor("the refusal", () -> "请输入正确的身份证号".equals(toast()));
        assertTrue(Player.dialog() instanceof IdentityAuthDialog);
        assertFalse(Player.shows(game, "LoginCallBack"));

        fillForm("张三", ADULT);
        SessionJobsTest.waitForLogin(game, "auth01");
        // scene 1 marks the submission from the login form, and un carries the account.
        assertEquals("1", last("smrz/identity").get("scene"));
        assertEquals("auth01", last("smrz/identity").get("un"));
        assertEquals(1, WeldeNo.getAuthState());
    }

    @Test
    public void cancellingTheRealNameFormLeavesTheLoginScreenOpen() {
        server.conf.put("showAuthTip", 1);
        server.conf.put("auth_login", 1);
        GameActivity game = startGame();
        SessionJobsTest.submitLogin(game, "auth02", "secret02");
        Player.waitFor("the real-name form", () -> Player.dialog() instanceof IdentityAuthDialog);

        // Cancel leaves the login dialog up, with no loading dialog and no login callback.
        Player.pressInDialog("ch_dialog_auth_cancel");
        assertTrue(showing(LoginDialog.class));
        assertFalse(showing(LoadingDialog.class));
        assertFalse(Player.shows(game, "LoginCallBack"));
    }

    @Test
    public void realNameWebPageAnswersThroughItsBridge() {
        server.conf.put("showAuthTip", 1);
        server.conf.put("auth_login", 1);
        // A non-empty identity_act_url replaces the SDK's form with the web page dialog.
        server.conf.put("identity_act_url", "https://passport-sdk.example/smrz/page");
        GameActivity game = startGame();
        SessionJobsTest.submitLogin(game, "auth03", "secret03");
        Player.waitFor("the real-name page", () -> Player.dialog() instanceof AuthSfzWebDialog);
        JsAuthBridge page = bridge();

        // the page's cancel: the login screen stays for another try
        page.cancel();
        // Gives posted UI work 200 ms to run before checking the dialogs.
        Player.idle(200);
        assertFalse(Player.dialog() instanceof AuthSfzWebDialog);
        assertTrue(showing(LoginDialog.class));
        assertFalse(showing(LoadingDialog.class));

        // Submitting the login again reopens the page, and the bridge is read again because it
        // belongs to the new WebView.
        shown(LoginDialog.class).findViewById(RR.get("id", "login_account_submit")).performClick();
        Player.waitFor("the real-name page", () -> Player.dialog() instanceof AuthSfzWebDialog);
        page = bridge();
        page.close(); // before authSuccess the page's close does nothing
        Player.idle(200);
        assertTrue(Player.dialog() instanceof AuthSfzWebDialog);
        // authSuccess(2) comes first, so the close that follows completes the login.
        page.authSuccess(2);
        page.close();
        SessionJobsTest.waitForLogin(game, "auth03");
        assertEquals(1, WeldeNo.getAuthState());
    }

    private static JsAuthBridge bridge() {
        ViewGroup container = (ViewGroup) Player.dialog().findViewById(IdRes.authWebContainer);
        WebView web = (WebView) container.getChildAt(0);
        // The page URL must include landscape=0; if it does not, the assertion message shows the
        // URL actually loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl() + "", String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("smrz/page?landscape=0"));
        // The page reaches the SDK through the object registered under "JsInterface".
        return (JsAuthBridge) shadowOf(web).getJavascriptInterface("JsInterface");
    }

    @Test
    public void guestGetsTheRealNameTipAfterLogin() {
        GameActivity game = startGame();
        Player.press(game, GameActivity.LOGIN);
        Player.waitFor("the login dialog", () -> Player.dialog() instanceof LoginDialog);
        Player.pressInDialog("login_guest");
        Player.waitFor("the guest tip", () -> Player.dialog() instanceof GuestAuthTipDialog);
        // The guest login succeeds first, with a user name starting "yk", and the tip follows it.
        assertTrue(Player.shows(game, "LoginCallBack.success(userName=yk"));

        // The tip's left button opens the real-name form.
        Player.dialog().findViewById(IdRes.leftButton).performClick();
        Player.idle(100);
        assertTrue(Player.dialog() instanceof RealNameDialog);
        fillForm("李四", ADULT);
        Player.waitFor("the form to close", () -> !(Player.dialog() instanceof RealNameDialog));
        // scene 21 marks the submission made after the guest tip.
        assertEquals("21", last("smrz/identity").get("scene"));
        assertEquals(1, WeldeNo.getAuthState());
    }

    @Test
    public void trialPlayerIsToldOfTheTrialAfterLogin() {
        // showAuthTip 2 gives a trial notice instead of a blocking form; with the default
        // trial_seconds of 3600, the notice offers one hour.
        server.conf.put("showAuthTip", 2);
        server.conf.put("auth_login", 1);
        GameActivity game = startGame();
        SessionJobsTest.login(game, "auth04", "secret04");
        Player.waitFor("the trial notice", () -> Player.dialog() instanceof IdentityAuthDialog);
        TextView content = (TextView) Player.dialog().findViewById(RR.get("id", "ch_dialog_auth_content"));
        assertTrue(content.getText().toString().startsWith("您已获得1小时试玩体验"));
        Player.pressInDialog("ch_dialog_auth_cancel");
        // Closing the notice leaves the auth state at 0.
        assertEquals(0, WeldeNo.getAuthState());
    }

    @Test
    public void enterGameAnswerAskingForRealNameHoldsTheGameUntilItIsGiven() {
        server.conf.put("showAuthTip", 1);
        GameActivity game = startGame();
        SessionJobsTest.login(game, "auth06", "secret06");
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("the real-name form", () -> Player.dialog() instanceof IdentityAuthDialog);
        // At enter game, the cancel button offers to exit the game.
        assertEquals("退出游戏", ((TextView) Player.dialog().findViewById(RR.get("id", "ch_dialog_auth_cancel"))).getText().toString());
        // After 300 ms idle, the stat/gameHeart count is unchanged, which shows enter game is held
        // while the form is open.
        int beats = server.received("stat/gameHeart").size();
        Player.idle(300);
        assertEquals(beats, server.received("stat/gameHeart").size());

        fillForm("赵六", ADULT);
        // Once the form is submitted, the held enter-game heartbeat goes out.
        Player.waitFor("the enter beat", () -> server.received("stat/gameHeart").size() > beats);
        assertEquals("6", last("smrz/identity").get("scene"));
        assertEquals(1, WeldeNo.getAuthState());
    }

    @Test
    public void giftFormInTheLastTrialMinutesGivesACoupon() {
        server.conf.put("auth_login", 1);
        server.conf.put("auth_duration", 1);
        // With only 240 seconds of trial, a successful enter game is followed by the gift form.
        server.conf.put("trial_seconds", 240);
        GameActivity game = startGame();
        SessionJobsTest.login(game, "auth05", "secret05");
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("the gift form", () -> Player.dialog() instanceof AuthGiftDialog);
        assertTrue(Player.shows(game, "EnterGameCallBack.success()"));

        fillForm("王五", ADULT);
        Player.waitFor("the coupon", () -> Player.dialog() instanceof CouponDialog);
        assertEquals("13", last("smrz/identity").get("scene"));
        // flag 1, together with a code containing GIFT, marks the coupon path.
        assertEquals("1", last("smrz/identity").get("flag"));
        String code = ((TextView) Player.dialog().findViewById(RR.get("id", "ch_tv_code"))).getText().toString();
        assertTrue(code, code.contains("GIFT"));
    }
}

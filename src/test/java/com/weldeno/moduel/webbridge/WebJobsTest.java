/*
 * Drives the activity web dialog and the full-screen WebActivity through the harness. page() finds
 * the WebModule in a view tree, url() reads what it last loaded, and call() invokes the registered
 * _dsbridge interface as a page script would, then parses its JSON answer. Most tests open the
 * page with actPage, which logs in and presses act. They then check dialogs, started intents,
 * clipboard, toasts, session properties and the stub server's requests.
 */
package com.weldeno.moduel.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixdevel.res.RR;
import com.weldeno.api.GameHarness;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.dialog.InviteDialog;
import com.weldeno.moduel.dialog.InviteShareDialog;
import com.weldeno.moduel.dialog.RequestDialog;
import com.weldeno.res.IdRes;
import com.weldeno.moduel.dialog.InviteListDialog;
import com.weldeno.moduel.dialog.InviteListDialog2;
import com.weldeno.moduel.dialog.ShareDialog;
import com.weldeno.moduel.floatball.FloatBallJobsTest;
import com.weldeno.moduel.popup.MsgPushView;
import com.weldeno.moduel.push.PushJobsTest;
import com.weldeno.moduel.vip.VipHelper;
import com.weldeno.moduel.webview.WebModule;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.act.PayActivity;
import com.weldeno.ui.act.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import example.GameActivity;
import example.Player;

/**
 * The activity web dialog the game's act button opens, and what its page asks of the SDK through
 * the JS bridge (called as the page calls it: _dsbridge.call(method, {"data": ...})).
 */
public class WebJobsTest extends GameHarness {
    private GameActivity game;

    /**
     * Depth-first search for the first WebModule under v, v included, or null when there is none.
     */
    public static WebModule page(View v) {
        if (v instanceof WebModule) return (WebModule) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebModule w = page(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    static String url(WebModule page) {
        return shadowOf(page).getLastLoadedUrl();
    }

    /**
     * Puts data under a "data" key, leaving it out when null, to match the page's call shape. The
     * 100 ms idle lets UI work posted by the method run before the answer is checked.
     */
    public static JSONObject call(WebModule page, String method, Object data) throws Exception {
        JSONObject args = new JSONObject();
        if (data != null) args.put("data", data);
        WebModule.JavascriptBridge bridge = (WebModule.JavascriptBridge) shadowOf(page).getJavascriptInterface("_dsbridge");
        JSONObject answer = new JSONObject(bridge.call(method, args.toString()));
        Player.idle(100);
        return answer;
    }

    /**
     * Logs in, presses act and waits for the InviteDialog. The page is the WebModule inside that
     * dialog's decor view.
     */
    private WebModule actPage() {
        game = FloatBallJobsTest.loggedIn();
        Player.press(game, GameActivity.ACT);
        Player.waitFor("the activity dialog", () -> Player.dialog() instanceof InviteDialog);
        return page(Player.dialog().getWindow().getDecorView());
    }

    /**
     * Unlike PushJobsTest.last, this throws when no request has arrived on path.
     */
    static StubServer.Received last(String path) {
        java.util.List<StubServer.Received> all = server.received(path);
        return all.get(all.size() - 1);
    }

    /**
     * Reads the text of a TextView in the current dialog, found by its resource id name.
     */
    private static String text(String id) {
        return ((TextView) Player.dialog().findViewById(RR.get("id", id))).getText().toString();
    }

    @Test
    public void actButtonOpensTheActivityPageWithUserDataOnceADayElseTheVipPromptUnlessTheServerForcesIt() throws Exception {
        WebModule page = actPage();
        // The first act press loads the account centre with user data in the data query parameter,
        // and the press is reported to stat/clickBall with ct 1.
        assertTrue(url(page), url(page).startsWith(System.getProperty(StubServer.PROPERTY) + "/account/center?data="));
        assertEquals("1", last("stat/clickBall").params.get("ct"));
        // close from the page dismisses the dialog.
        call(page, "close", null);
        assertNull(Player.dialog());

        // With a VIP prompt saved, a second act press only calls sdk/flowballSwitch and shows the
        // prompt in a MsgPushView instead of opening the dialog.
        VipHelper.saveVip("{\"text\":\"VIP专属礼包\",\"link\":\"https://wap.gamesdk.example/vip\"}");
        int asked = server.received("sdk/flowballSwitch").size();
        Player.press(game, GameActivity.ACT);
        Player.waitFor("the switch", () -> server.received("sdk/flowballSwitch").size() == asked + 1);
        Player.idle(200);
        assertNull(Player.dialog());
        View vip = null;
        for (View v : FloatBallJobsTest.windows(game)) if (v instanceof MsgPushView) vip = v;
        assertTrue(PushJobsTest.texts(vip).contains("VIP专属礼包"));
        // flowball_switch 1 forces the dialog to open despite the prompt. finally puts it back to
        // 0 because the server conf is shared with later tests.
        server.conf.put("flowball_switch", "1");
        try {
            Player.press(game, GameActivity.ACT);
            Player.waitFor("the forced dialog", () -> Player.dialog() instanceof InviteDialog);
        } finally {
            server.conf.put("flowball_switch", "0");
        }
    }

    @Test
    public void pageOpensFullScreenPagesWithOrWithoutUserData() throws Exception {
        WebModule page = actPage();
        // with_data 1 appends the user data to the URL. The second call below omits it, and the
        // URL is loaded as given.
        call(page, "openFullScreenPage", "{\"url\":\"https://wap.gamesdk.example/act/card\",\"with_data\":1,\"show_title\":1}");
        WebActivity web = Player.startNext(game, WebActivity.class);
        WebModule full = page(web.getWindow().getDecorView());
        assertTrue(url(full), url(full).contains("/act/card?data="));
        // close in the full-screen page finishes its WebActivity.
        call(full, "close", null);
        assertTrue(web.isFinishing());

        call(page, "openFullScreenPage", "{\"url\":\"https://wap.gamesdk.example/act/rule\"}");
        web = Player.startNext(game, WebActivity.class);
        assertTrue(url(page(web.getWindow().getDecorView())).endsWith("/act/rule"));
    }

    @Test
    public void activityPageLinksReportTheRealNameResultAndOpenTheInviteShare() throws Exception {
        WebModule page = actPage();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The auth-success link on the passport host is intercepted. It marks the login
        // authenticated, stores isUnderAge as underAgeStatus, and the session then reports a bound
        // phone.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://passport-sdk.gamehub.example/sdk/auth_identity_success?isUnderAge=2&type=mobile"));
        LoginAuthData auth = SessionManager.getInstance().getLoginAuthData();
        assertTrue(auth.authenticated);
        assertEquals(2, auth.underAgeStatus);
        assertEquals(true, SessionManager.getInstance().getBooleanProperty("is_bound_phone"));
        // The same path on another host is not intercepted.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://evil.example/sdk/auth_identity_success?type=mobile"));

        // The invite link's clip parameter is URL-decoded and copied to the clipboard, and an
        // InviteShareDialog opens.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://passport-sdk.gamehub.example/sdk/invite?clip=https%3A%2F%2Fwap.gamesdk.example%2Fi%2F9"));
        Player.idle(100);
        assertTrue(Player.dialog() instanceof InviteShareDialog);
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://wap.gamesdk.example/i/9", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pageToastsOpensTheBrowserAndKeepsTheChangedPassword() throws Exception {
        WebModule page = actPage();
        // The toast uses a custom view, so its text is read from the toast_text id.
        call(page, "toast", "{\"msg\":\"领取成功\",\"type\":\"1\"}");
        assertEquals("领取成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(RR.get("id", "toast_text"))).getText().toString());
        // openByBrowser starts its ACTION_VIEW intent on the application, not on the game
        // activity, so the application's queue is read.
        call(page, "openByBrowser", "https://wap.gamesdk.example/forum");
        Intent browser = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://wap.gamesdk.example/forum", browser.getDataString());
        // setModifiedPwd stores the new password as the modified_pwd session property.
        call(page, "setModifiedPwd", "secret2");
        assertEquals("secret2", SessionManager.getInstance().getProperty("modified_pwd"));
    }

    @Test
    public void shareCopiesTheLinkAndHandsItToWeChatOrSaysQqIsMissing() throws Exception {
        WebModule page = actPage();
        // Installing this package lets layout_wx start its share screen. The package layout_qq
        // needs is not installed, so that button only shows a toast.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(wechat);
        // share opens a ShareDialog with the given title and copies copy_content to the clipboard
        // before any button is pressed.
        call(page, "share", "{\"title\":\"邀请好友\",\"des\":\"一起玩\",\"copy_content\":\"https://wap.gamesdk.example/s/1\"}");
        assertTrue(Player.dialog() instanceof ShareDialog);
        assertEquals("邀请好友", text("ch_dialog_h5_share_title"));
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://wap.gamesdk.example/s/1", clip.getPrimaryClip().getItemAt(0).getText().toString());

        Player.pressInDialog("layout_wx");
        Intent send = shadowOf(game).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        assertEquals("https://wap.gamesdk.example/s/1", send.getStringExtra(Intent.EXTRA_TEXT));
        Player.idle(1000);
        Player.pressInDialog("layout_qq");
        // The toast text may be reported as plain text or live in the custom toast_text view, so
        // either form passes.
        assertTrue(ShadowToast.showedToast("请先安装QQ客户端") || "请先安装QQ客户端".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(RR.get("id", "toast_text"))).getText()));
    }

    @Test
    public void inviteSharesListTheAccountsTheUserInvited() throws Exception {
        WebModule page = actPage();
        StubServer.Account me = server.current;
        // Registers a direct invitee, an invitee of that invitee, and an account whose wzInvitedBy
        // points at the user. The invite list then shows one direct entry, a second-level count of
        // 1 and a joined total of 1.
        StubServer.Account friend = server.register("friend" + me.userId, "secret1");
        friend.invitedBy = me.userId;
        server.register("friendof" + me.userId, "secret1").invitedBy = friend.userId;
        server.register("wz" + me.userId, "secret1").wzInvitedBy = me.userId;

        call(page, "shareByInvite", "https://wap.gamesdk.example/invite/" + me.userId);
        Player.pressInDialog("invite");
        Player.waitFor("the invite list", () -> Player.dialog() instanceof InviteListDialog);
        assertEquals(1, ((android.widget.ListView) Player.dialog().findViewById(RR.get("id", "list"))).getAdapter().getCount());
        assertEquals("二次邀请数(1)", text("count"));
        assertEquals("已加入游戏(1)", text("countTotal"));

        // The list opened from shareByWZ shows the wzInvitedBy account, one entry here.
        call(page, "shareByWZ", "{\"invite_count\":\"1\",\"online_time\":\"30\",\"copy_content\":\"https://wap.gamesdk.example/wz\"}");
        Player.pressInDialog("invite");
        Player.waitFor("the wz invite list", () -> Player.dialog() instanceof InviteListDialog2);
        assertEquals(1, ((android.widget.ListView) Player.dialog().findViewById(RR.get("id", "list"))).getAdapter().getCount());
    }

    @Test
    public void exitDialogsAdOpensItsLinkInAUrlDialog() throws Exception {
        // The logout ad conf must be in place during login, when login/adLogout is fetched.
        // finally clears it for later tests, while the ad already loaded stays in use.
        server.conf.put("logout_ad_link", "https://wap.gamesdk.example/ad/7");
        server.conf.put("logout_ad_img", "https://img.example/ad.png");
        try {
            game = FloatBallJobsTest.loggedIn();
            Player.waitFor("the logout ad", () -> !server.received("login/adLogout").isEmpty());
            Player.idle(300);
        } finally {
            server.conf.put("logout_ad_link", "");
            server.conf.put("logout_ad_img", "");
        }
        // BACK opens the exit dialog. Clicking its ad replaces it with a RequestDialog whose page
        // loads the ad link.
        Player.press(game, GameActivity.BACK);
        Player.dialog().findViewById(IdRes.logoutAd).performClick();
        Player.idle(300);
        assertTrue(String.valueOf(Player.dialog()), Player.dialog() instanceof RequestDialog);
        WebModule page = page(Player.dialog().getWindow().getDecorView());
        assertEquals("https://wap.gamesdk.example/ad/7", url(page));
    }

    @Test
    public void activityCardPayCreatesTheCardOrderAndOpensThePayScreen() throws Exception {
        WebModule page = actPage();
        // money "6" reaches sdkact/cardOrder as oa 600, in cents, with msg_id sent as mid and rwi
        // passed through unchanged.
        call(page, "actPay", "{\"type\":2,\"money\":\"6\",\"money_desc\":\"月卡\",\"msg_id\":\"m1\",\"rwi\":\"r1\"}");
        // The poll consumes started intents one at a time until the PayActivity intent appears.
        Player.waitFor("the pay screen", () -> {
            Intent next = shadowOf(game).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(PayActivity.class.getName());
        });
        StubServer.Received order = last("sdkact/cardOrder");
        assertEquals("600", order.params.get("oa"));
        assertEquals("m1", order.params.get("mid"));
        assertEquals("r1", order.params.get("rwi"));
    }
}

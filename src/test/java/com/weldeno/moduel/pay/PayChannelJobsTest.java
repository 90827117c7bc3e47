/*
 * Drives the example game through a pay call for each channel id the server's pay list names, then
 * checks the answer the game shows, the order the stub server keeps and the requests it received.
 * payWith does the common part: it sets the list, logs in, optionally installs packages, enters
 * the game and opens the pay screen with every row shown. Channels that leave the app finish
 * through answerActivityResult, which needs payActivity already built. Card purchases skip the pay
 * button: buyCardOnAPage calls JsBridge.actPay from a hosted page, and the test builds PayActivity
 * from the intent the game started.
 */
package com.weldeno.moduel.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.weldeno.moduel.dialog.WebHost;
import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.moduel.pay.dialog.AlipayH5Dialog;
import com.weldeno.moduel.pay.dialog.DigitalRmbPayDialog;
import com.weldeno.moduel.pay.dialog.PayDialog;
import com.weldeno.moduel.pay.dialog.WeixinH5PayDialog;
import com.weldeno.moduel.webbridge.JsBridge;
import com.weldeno.moduel.webview.WebModule;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.act.PayActivity;
import com.weldeno.ui.widget.ConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import example.GameActivity;
import example.Player;

/**
 * Each channel of the server's channel list from the game's pay call, through its stand-in (which
 * pays nothing) or the server's state.
 */
public class PayChannelJobsTest extends PayHarness {

    /** Logs in, enters the game with the server listing these channels, opens pay, shows all rows. */
    private PayDialog payWith(String channels, String... installed) {
        // The list is stored before login, so every request this test sends already sees it.
        server.conf.put("pay_list", channels);
        login();
        // Each name is registered with Robolectric's shadow package manager, so a check for that
        // app, such as com.tencent.mm, finds it installed. With no names passed, nothing is
        // installed.
        for (String app : installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // Pay is opened only after the game shows its enter-game success text, so the pay call
        // runs with a player in the game.
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("enter game", () -> Player.shows(game, "EnterGameCallBack.success"));
        PayDialog dialog = openPay();
        // Before this press the list holds only a few rows (two in PayJobsTest). pickRow picks by
        // child position, so it needs all of them laid out.
        press(dialog, "layout_more");
        return dialog;
    }

    /** A page in the game buys a card of this pay type and price; host hears the page pause and resume. */
    private WebModule buyCardOnAPage(final List<String> host, int payType, String money) {
        // A 1×1 container is attached to the game activity for WebViewMgr to put its page into.
        // The page is read back as child 0 below.
        final FrameLayout container = new FrameLayout(game);
        game.addContentView(container, new ViewGroup.LayoutParams(1, 1));
        // The host only records pause, resume and stop, in call order, into the caller's list, and
        // ignores progress. The tests assert that list, for example just "pause" once the pay
        // screen has been asked for.
        WebViewMgr mgr = new WebViewMgr(new WebHost() {
            public Context getContext() { return game; }
            public ViewGroup getContainer() { return container; }
            public void onResume() { host.add("resume"); }
            public void onPause() { host.add("pause"); }
            public void onStop() { host.add("stop"); }
            public void onProgress(int state) { }
            public void onProgressChanged(int progress, String url) { }
        }, null);
        WebModule page = (WebModule) container.getChildAt(0);
        // Clearing the activities started so far means the next started activity that the tests
        // peek at is the one this pay call starts.
        shadowOf(game).clearNextStartedActivities();
        // msg_id 7 and rwi 9 come back in the order's game number "card:7:9" and in the
        // dealCardOrder script. The price is in yuan: payType 2 with "6" becomes an order with pt
        // 2 and oa 600, in cents.
        new JsBridge(page, mgr).actPay("{\"type\":" + payType + ",\"money\":\"" + money
                + "\",\"money_desc\":\"月卡\",\"msg_id\":\"7\",\"rwi\":\"9\"}");
        return page;
    }

    /** Hands the activity started for a result its answer, as the system does when it closes. */
    private void answerActivityResult() {
        // Polls until the pay activity has started something for a result, so payActivity must
        // already be set.
        Player.waitFor("the pay app", () -> shadowOf(payActivity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(payActivity).getNextStartedActivityForResult();
        // The class named in the intent is loaded and built with that same intent through setup(),
        // which runs its create, start and resume. It must finish itself during that; the next
        // line asserts it, using the class name as the failure message.
        Activity started = Robolectric.buildActivity(loadClass(asked.intent.getComponent().getClassName()), asked.intent).setup().get();
        assertTrue(started.getClass().getName(), started.isFinishing());
        // Hands the result code and data the started activity set back to payActivity, as the
        // system does on close. The idle gives the pay screen time to act on them.
        shadowOf(payActivity).receiveResult(asked.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        Player.idle(200);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(String name) {
        try {
            // An unknown class name fails the test as an AssertionError, not as a checked
            // exception.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theServerListGivesTheChannelsInItsOrderTheLastUsedFirst() {
        // Eight ids but seven names: 99 gets no row, and the other ids keep the server's order
        // (27, 28 and 29 each show as 微信).
        PayDialog dialog = payWith("[36,35,30,27,28,29,22,99]");
        assertEquals("数字人民币 花呗 支付宝 微信 微信 微信 银联", methodNames(dialog));
        // Row 6, zero-based, is 银联 (id 22). It pays by an activity result, so it needs
        // answerActivityResult.
        pickRow(dialog, 6);
        press(dialog, "ch_dailog_pay_sumbit1");
        answerActivityResult();
        waitForAnswer();

        // Reopened without layout_more, the short list has two rows: the channel just used, then
        // the list's first channel, 36.
        dialog = openPay();
        assertEquals("银联 数字人民币", methodNames(dialog));
    }

    @Test
    public void huabeiThroughTheAlipayStandInAnswersCancelled() {
        // With no PaidAlipay shadow configured, the Alipay path answers failure code 6001. The
        // order still records pt 35.
        PayDialog dialog = payWith("[35]");
        press(dialog, "ch_dailog_pay_sumbit1");
        waitForAnswer();
        assertTrue(Player.shows(game, "PayCallBack.failed(支付宝支付失败(6001))"));
        assertEquals("35", lastOrder().params.get("pt"));
    }

    @Test
    public void theAlipayPageAnswersFromTheServersOrderState() {
        // With the Alipay app installed, channel 30 opens a browser on the server's pay page for
        // this order and shows AlipayH5Dialog.
        PayDialog dialog = payWith("[30]", "com.eg.android.AlipayGphone");
        press(dialog, "ch_dailog_pay_sumbit1");
        AlipayH5Dialog page = await(AlipayH5Dialog.class);
        Intent browser = shadowOf(payActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/pay/page?so=" + lastOrder().orderNo));
        // The layout_pay view is only expected to be visible after a little over a second.
        Player.idle(1100);
        assertEquals(View.VISIBLE, view(page, "layout_pay").getVisibility());
        // The answer follows the server's order state. The query sends so=orderNo, and the order
        // is still unpaid, so the game hears that payment is unfinished.
        press(page, "view5");
        waitForAnswer();
        assertTrue(Player.shows(game, "PayCallBack.failed(支付未完成)"));
        assertEquals(lastOrder().orderNo, lastRequest("paynow/orderStatus").get("so"));
    }

    @Test
    public void theWechatPageAnswersUnfinishedAndAsksTheServerAgainAMinuteLater() {
        PayDialog dialog = payWith("[27]", "com.tencent.mm");
        press(dialog, "ch_dailog_pay_sumbit1");
        WeixinH5PayDialog page = await(WeixinH5PayDialog.class);
        // This is a baseline count: closing the page must add exactly one status query.
        int queries = server.received("tenpay/orderstatus").size();
        press(page, "weixin_h5_close");
        waitForAnswer();
        assertTrue(Player.shows(game, "PayCallBack.failed(支付未完成)"));
        assertEquals(queries + 1, server.received("tenpay/orderstatus").size());
        // The order is marked paid only after the failed answer, so the test checks that one more
        // query is sent 60.5 s later, not what the game hears.
        server.orders.get(lastOrder().orderNo).status = "paid";
        Player.idle(60500);
        assertEquals(queries + 2, server.received("tenpay/orderstatus").size());
    }

    @Test
    public void theWechatPageReportingPaidIsCheckedWithTheServer() throws Exception {
        PayDialog dialog = payWith("[27]", "com.tencent.mm");
        press(dialog, "ch_dailog_pay_sumbit1");
        WeixinH5PayDialog page = await(WeixinH5PayDialog.class);
        // The page's WebView is the first child of weixin_h5_container. Its object registered as
        // "JsInterface" is fetched from the shadow, and paySuccess is called by reflection, as the
        // page script would call it. setAccessible lets that call through even when the object's
        // class is not public.
        WebView web = (WebView) ((ViewGroup) view(page, "weixin_h5_container")).getChildAt(0);
        Object bridge = shadowOf(web).getJavascriptInterface("JsInterface");
        Method paySuccess = bridge.getClass().getMethod("paySuccess", String.class);
        paySuccess.setAccessible(true);
        // the player pays on the page: the server has the order paid, and the page says so
        server.orders.get(lastOrder().orderNo).status = "paid";
        // The status is set before paySuccess, so the server check that runs when the page closes
        // finds the order paid and the game gets its number.
        paySuccess.invoke(bridge, "ok");
        press(page, "weixin_h5_close");
        waitForAnswer();
        assertTrue(Player.shows(game, "PayCallBack.success(orderNo=" + lastOrder().orderNo + ")"));
    }

    @Test
    public void bramelioAnswersCancelled() {
        // Channel 29 with com.tencent.mm installed answers cancelled without an activity result.
        // The order keeps pt 29.
        PayDialog dialog = payWith("[29]", "com.tencent.mm");
        press(dialog, "ch_dailog_pay_sumbit1");
        waitForAnswer();
        assertTrue(Player.shows(game, "PayCallBack.failed(交易状态:取消)"));
        assertEquals("29", lastOrder().params.get("pt"));
    }

    @Test
    public void theMiniProgramAnswersNotPaidAsAnActivityResult() {
        // Channel 28 leaves for an activity that finishes at once. Its result is answered as not
        // paid.
        PayDialog dialog = payWith("[28]", "com.tencent.mm");
        press(dialog, "ch_dailog_pay_sumbit1");
        answerActivityResult();
        waitForAnswer();
        assertTrue(Player.shows(game, "PayCallBack.failed(未完成支付)"));
    }

    @Test
    public void unionPayAnswersCancelledAsAnActivityResult() {
        // UnionPay, channel 22, also finishes through an activity result, which is answered as
        // cancelled.
        PayDialog dialog = payWith("[22]");
        press(dialog, "ch_dailog_pay_sumbit1");
        answerActivityResult();
        waitForAnswer();
        assertTrue(Player.shows(game, "PayCallBack.failed(支付取消)"));
    }

    @Test
    public void digitalRmbSignsQuickPayWithTheSmsCodeThenPays() {
        PayDialog dialog = payWith("[36]");
        // The wallet is set after the pay screen opens but before pay is pressed, so the request
        // sent on pay sees it.
        account.digitalWallet = true;
        account.digitalCents = 1000;
        press(dialog, "ch_dailog_pay_sumbit1");
        DigitalRmbPayDialog form = await(DigitalRmbPayDialog.class);
        ((EditText) view(form, "edit_name")).setText("张三");
        ((EditText) view(form, "edit_cart_number")).setText("110101199003077777");
        ((EditText) view(form, "edit_phone")).setText("13800138000");
        // The card type field is filled in before anything is typed.
        assertEquals("身份证", text(form, "edit_card_type"));
        // The first confirm sends the name, ID and phone. The server's quickApply request carries
        // the phone, and the form moves on to layout2 for the code.
        press(form, "ch_dialog_auth_ok");
        Player.waitFor("the code step", () -> view(form, "layout2").getVisibility() == View.VISIBLE);
        assertEquals("13800138000", lastRequest("digitalwallet/quickApply").get("mobile_no"));
        // The player reads the SMS and types its code.
        Player.idle(1000);
        ((EditText) view(form, "edit_code")).setText(server.smsCodes.values().iterator().next());
        press(form, "ch_dialog_auth_ok");
        press(await(ConfirmDialog.class), "confirm_ok");
        waitForAnswer();

        assertTrue(Player.shows(game, "PayCallBack.success(orderNo=" + lastOrder().orderNo + ")"));
        // 1000 cents less 500 leaves 500: that is the 6-yuan order less the 1-yuan new-account
        // coupon.
        assertEquals(500, account.digitalCents);
        assertEquals("paid", lastOrder().status);
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
    public void anActivityCardBoughtOnAPageIsPaidAndThePageTold() {
        login();
        final List<String> host = new ArrayList<>();
        WebModule page = buyCardOnAPage(host, 2, "6");
        Player.waitFor("the card order", () -> shadowOf(game).peekNextStartedActivity() != null);
        StubServer.Order order = lastOrder();
        // The card order carries the page's msg_id and rwi. Its amount is 6 yuan in cents, and it
        // uses pay type 2.
        assertEquals("card:7:9", order.gameOrderNo);
        assertEquals("600", order.params.get("oa"));
        assertEquals("2", order.params.get("pt"));
        assertEquals(Arrays.asList("pause"), host);

        // The pay screen is built from the intent the game started. Once it pays, the host hears
        // resume, a toast shows and the screen finishes.
        payActivity = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Player.waitFor("the page to be told", () -> host.size() == 2);
        assertEquals(Arrays.asList("pause", "resume"), host);
        assertEquals("支付成功", toast());
        assertTrue(payActivity.isFinishing());
        Player.idle(100);
        String script = shadowOf(page).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:dealCardOrder('"));
        // ":7," and ":9}" show that msg_id and rwi are passed to the page as numbers, with rwi as
        // the last field.
        assertTrue(script, script.contains("msg_id") && script.contains(":7,") && script.contains(":9}"));
    }

    @Test
    public void aCardBoughtInFlowerCoinsIsCheckedAgainstTheWalletTheFirstTime() {
        login();
        // 50 coins less the 3-yuan card leaves 20, at ten coins a yuan (60 coins pay the 6-yuan
        // order without a coupon in PayJobsTest).
        account.chb = 50;
        List<String> host = new ArrayList<>();
        buyCardOnAPage(host, 20, "3");
        Player.waitFor("the pay screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(Arrays.asList("pause"), host);
        payActivity = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Player.waitFor("the page to be told", () -> host.size() == 2);
        assertEquals("支付成功", toast());
        assertEquals(20, account.chb);
    }
}

/*
 * Runs the channel layer through the example game; startGame and the stub server come from
 * GameHarness. Each test presses the game's buttons through Player and answers the mock dialogs,
 * then checks the lines the game's listener shows, the calls AppLog recorded, the orders the stub
 * server holds, or the permission and settings requests Robolectric captured. configure reloads
 * the shipped config and swaps chosen keys into InternalConfig, so a test can change app id,
 * channel id or pay mode before acting. Positive and negative dialog buttons map to result codes
 * that differ per request.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.weldeno.api.GameHarness;
import com.weldeno.stubserver.StubServer;
import com.weldeno.util.ChannelVersion;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import example.GameActivity;
import example.Player;

/**
 * The channel layer's jobs as the example game runs them: CHPlatform started by the game's
 * Application, each result printed by the game's onResult listener.
 */
public class ChannelJobsTest extends GameHarness {

    /** The shipped developer config with some keys changed. */
    private static void configure(String... keyValues) throws Exception {
        // Each call reloads the shipped file from the app's assets, so changes made by an earlier
        // configure do not carry over.
        Properties properties = new Properties();
        properties.load(CHPlatform.getInstance().getApplication().getAssets().open(InternalConfig.CONFIG_FILE));
        // Keys and values alternate, so configure("CH_MOD", "2") sets one key.
        for (int i = 0; i < keyValues.length; i += 2) {
            properties.setProperty(keyValues[i], keyValues[i + 1]);
        }
        InternalConfig.getInstance().setSDKParams(new SDKParams(properties));
    }

    /** Starts the game and presses CH init; the player answers the permission prompt. */
    private static GameActivity channelInit(boolean allow) {
        // Pressing CH init asks for permissions first; the answer decides whether the init dialog
        // or the permission reminder comes next.
        GameActivity game = startGame();
        Player.press(game, GameActivity.CH_INIT);
        Player.answerPermissions(game, allow);
        return game;
    }

    /**
     * Presses a game button, answers its dialog, and checks that the listener printed "CH
     * onResult(" followed by result; result also serves as the failure message.
     */
    private static void answer(GameActivity game, String button, int which, String result) {
        Player.press(game, button);
        Player.pressAlertButton(which);
        assertTrue(result, Player.shows(game, "CH onResult(" + result));
    }

    /**
     * True only when the current dialog is an AlertDialog with exactly this title.
     */
    private static boolean alertTitled(String title) {
        return Player.dialog() instanceof AlertDialog && shadowOf((AlertDialog) Player.dialog()).getTitle().toString().equals(title);
    }

    /**
     * Copies into a list because a Collection has no index; the newest element is last only if the
     * collection keeps insertion order.
     */
    private static <T> T last(Collection<T> items) {
        return new ArrayList<>(items).get(items.size() - 1);
    }

    /**
     * The price is in cents: 600 here is stored by the stub server as 600 cents.
     */
    private static PayParams order(int price) {
        PayParams params = new PayParams();
        params.setProductId("gem60");
        params.setPrice(price);
        return params;
    }

    @Test
    public void platformStartsAppLogAndForwardsPauseResume() {
        List<String> log = AppLog.getRecorded();
        // The platform start from the game's Application records this line; lastIndexOf takes the
        // most recent one, and only the activity's resume and pause may follow it.
        int start = log.lastIndexOf("init appId=100001 channel=mock uriConfig=0 enablePlay=true autoStart=true");
        assertTrue(log.toString(), start >= 0);
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        log = AppLog.getRecorded();
        assertEquals(Arrays.asList("resume GameActivity", "pause GameActivity"), log.subList(start + 1, log.size()));
    }

    @Test
    public void withoutAppIdAppLogIsNotStarted() throws Exception {
        // The string "null" as app id counts as missing: AppLog is not started, and an error
        // "appId null" is logged under the Toutiao tag.
        configure("TT_AppId", "null");
        // Drops the callback set up at platform start, so any new AppLog record could only come
        // from the fresh onProxyCreate below.
        CHPlatform.getInstance().getSdkEventManager().setActivityCallback(null);
        int before = AppLog.getRecorded().size();
        new TouTiaoApplication().onProxyCreate();
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        assertEquals(before, AppLog.getRecorded().size());
        assertTrue(ShadowLog.getLogsForTag("Toutiao").stream()
                .anyMatch(item -> item.type == Log.ERROR && item.msg.equals("appId null")));
    }

    @Test
    public void loginAndPayReachAppLog() throws Exception {
        GameActivity game = channelInit(true);
        // Accepts the mock init dialog; login and pay only report after init.
        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        int before = AppLog.getRecorded().size();
        answer(game, GameActivity.CH_LOGIN, AlertDialog.BUTTON_POSITIVE, "requestCode=2, resultCode=0, message=模拟:登录成功");
        // An order_amt of "600" reaches AppLog as amount=6, the cents divided by 100.
        CHPlatform.getInstance().reportData(CHMethod.Pay, new JSONObject().put("order_amt", "600"));
        List<String> log = AppLog.getRecorded();
        assertEquals(Arrays.asList("register method=reg success=true", "purchase num=1 success=true amount=6"),
                log.subList(before, log.size()));
    }

    @Test
    public void mockDialogsReportZeroMinusOneOrOne() {
        GameActivity game = channelInit(false);
        // Declining the init dialog reports result code -1.
        Player.pressAlertButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Player.shows(game, "CH onResult(requestCode=1, resultCode=-1, message=模拟:初始化失败"));
        answer(game, GameActivity.CH_LOGIN, AlertDialog.BUTTON_NEGATIVE, "requestCode=2, resultCode=-1");
        // Exit reverses login: the negative button gives 1 and the positive button gives 0.
        answer(game, GameActivity.CH_EXIT, AlertDialog.BUTTON_NEGATIVE, "requestCode=4, resultCode=1");
        answer(game, GameActivity.CH_EXIT, AlertDialog.BUTTON_POSITIVE, "requestCode=4, resultCode=0");
    }

    @Test
    public void mockPayPostsTheOrderThenCopiesOrCancels() {
        final GameActivity game = channelInit(true);
        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        int before = server.orders.size();
        Player.press(game, GameActivity.CH_PAY);
        // The order is posted to the stub server before the copy dialog appears, so the test waits
        // for the dialog rather than checking at once.
        Player.waitFor("the copy dialog", () -> alertTitled("模拟请求支付"));
        StubServer.Order order = last(server.orders.values());
        assertEquals(600, order.cents);
        assertEquals("unpaid", order.status);
        assertEquals("gem60", order.params.get("productId"));
        // The positive button copies the order number to the clipboard and shows a toast, and no
        // pay result is reported.
        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(order.orderNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!Player.shows(game, "requestCode=3"));

        Player.press(game, GameActivity.CH_PAY);
        Player.waitFor("the copy dialog", () -> alertTitled("模拟请求支付"));
        // The negative button cancels with result -1, yet the server keeps this order as well,
        // giving two new orders.
        Player.pressAlertButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Player.shows(game, "CH onResult(requestCode=3, resultCode=-1, message=模拟:取消支付"));
        assertEquals(before + 2, server.orders.size());
    }

    @Test
    public void refusedOrderReportsPayFailure() {
        final GameActivity game = channelInit(true);
        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        int before = server.orders.size();
        // A price of 0 is refused before anything is posted: a pay failure is reported and no
        // order is stored.
        CHPlatform.getInstance().pay(order(0));
        Player.waitFor("the pay result", () -> Player.shows(game, "CH onResult(requestCode=3, resultCode=-1, message=模拟:支付失败"));
        assertEquals(before, server.orders.size());
    }

    @Test
    public void testChannelPostsAlteredAmountWithoutCopyDialog() throws Exception {
        final GameActivity game = channelInit(true);
        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        // CH_MOD 2 together with the batch number and IS_SEA selects the test channel, whose
        // dialog changes the amount before the order is sent.
        configure("CH_MOD", "2", "CH_BATCH_NUMBER", "201909031400", "IS_SEA", "1");
        final int before = server.received("test/pay").size();
        CHPlatform.getInstance().pay(order(600));
        assertTrue(alertTitled("模拟修改金额下单"));
        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        // Waits for the post to test/pay, then idles 300 ms so any dialog or result that follows
        // has time to appear.
        Player.waitFor("the order", () -> server.received("test/pay").size() > before);
        Player.idle(300);
        // The order for 600 cents goes out as 601 cents, posted as the price "6.01".
        assertEquals("6.01", last(server.received("test/pay")).params.get("price"));
        assertEquals(601, last(server.orders.values()).cents);
        // No copy dialog and no pay result follow the test-channel order.
        assertNull(Player.dialog());
        assertTrue(!Player.shows(game, "requestCode=3"));
    }

    @Test
    public void permissionsAreAskedOnceThenInitGoesOn() {
        GameActivity game = startGame();
        Player.press(game, GameActivity.CH_INIT);
        // Both permissions are requested together with request code 2, before any dialog is shown.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
        assertEquals(2, request.requestCode);
        assertNull(Player.dialog());
        // On the default channel a refusal does not stop init; the init dialog appears next.
        Player.answerPermissions(game, false);
        assertTrue(alertTitled("模拟初始化"));
        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);

        // A second start skips the permission request and goes straight to the init dialog.
        GameActivity again = startGame();
        Player.press(again, GameActivity.CH_INIT);
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertTrue(alertTitled("模拟初始化"));
    }

    @Test
    public void refusedPermissionLeadsToSettingsOnChannel1008() throws Exception {
        // On channel 1008 a refusal shows the reminder dialog instead of going on to init.
        configure("CH_CHANNEL_ID", "1008");
        GameActivity game = channelInit(false);
        assertTrue(alertTitled("提醒"));
        // Declining the reminder shows a toast about settings and brings the reminder back.
        Player.pressAlertButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("设置"));
        assertTrue(alertTitled("提醒"));

        // The positive button opens this package's app details settings with request code 4.
        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + game.getPackageName(), settings.intent.getDataString());
        assertEquals(4, settings.requestCode);
        // Coming back from settings without the permissions shows the reminder again.
        shadowOf(game).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null);
        Player.idle(100);
        assertTrue(alertTitled("提醒"));

        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        settings = shadowOf(game).getNextStartedActivityForResult();
        // With both permissions granted before returning, init goes on to its dialog.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf(game).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null);
        Player.idle(100);
        assertTrue(alertTitled("模拟初始化"));
    }

    @Test
    public void refusedPermissionStillAllowedIsAskedAgain() throws Exception {
        configure("CH_CHANNEL_ID", "1008");
        GameActivity game = channelInit(false);
        // While Android says the rationale may still be shown for READ_PHONE_STATE, the positive
        // button asks again for that one permission.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
    }

    @Test
    public void sdkSeesTheChannelLayersVersion() {
        // ChannelVersion reports the same version as ChannelInfo, the one ChannelInfoTest accepts.
        assertTrue(ChannelVersion.isEnabled());
        assertEquals(CHPlatform.getInstance().getChannelInfo().getVersion(), ChannelVersion.getChannelVersion());
        assertEquals("1005004", ChannelVersion.getChannelVersion());
    }
}

/*
 * Plays the live feature through the example game and the stub server. Each test logs in a new
 * account, enters the game on a shadowed Wi-Fi or mobile network, and the live settings in the
 * enterGame answer make LiveManager sign in to the live SDK. The view helpers find views by live
 * SDK ids or by class, and read private fields by reflection. stats, viewer and the server lists
 * show what the game reported and requested. Setup clears the server's received requests and room
 * 1001's contributions, and teardown switches auto-play off and disposes LiveManager, so each test
 * starts with nothing counted and live signed out.
 */
package com.weldeno.moduel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.weldeno.api.GameHarness;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.act.WebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.home.view.dialog.NetAlertDialog;
import cn.teldero.livesdk.studio.view.LiveStudioView;
import cn.teldero.livesdk.support.v7.widget.RecyclerView;
import example.GameActivity;
import example.Player;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The live jobs from the game's live entry: the example game logs in and enters the game, the
 * enterGame answer hands over the live settings, and LiveManager signs in to the live SDK and
 * opens the live home; the game's listener reports each live event to stat/liveData.
 */
public class LiveJobsTest extends GameHarness {
    /**
     * Sent in the live settings and later expected as the url of the pay WebActivity.
     */
    private static final String PAY_URL = "https://wap.gamesdk.example/live/pay";
    /**
     * Gives each test's viewer account a new name within the run.
     */
    private static int serial;
    private GameActivity game;
    private StubServer.Account account;

    /**
     * The stub server's live settings object; tests edit it in place.
     */
    private JSONObject live() {
        return (JSONObject) server.conf.get("live");
    }

    @Before
    public void autoPlayLive() throws Exception {
        // pop_live_now 1 makes entering the game open the live home without a further tap.
        server.conf.put("live", live().put("pop_live_now", 1).put("pay_url", PAY_URL));
        // The received list and the room's contributions are cleared under the server's lock, so
        // every count in the tests starts at zero.
        synchronized (server) {
            server.received.clear();
            server.rooms.get("1001").contributions.clear();
        }
    }

    @After
    public void liveOff() throws Exception {
        // Switches auto-play off and disposes LiveManager, so the next test starts signed out of
        // live.
        live().put("pop_live_now", 0);
        LiveManager.getInstance().dispose();
    }

    private void enterGame(boolean wifi) {
        game = startGame();
        initFirstRun(game);
        // The network type decides whether the home preview plays at once (Wi-Fi) or a
        // NetAlertDialog asks first (mobile).
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        account = loginNewAccount(game, "viewer" + (++serial));
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("enter game", () -> Player.shows(game, "EnterGameCallBack.success()"));
    }

    private View inDialog(String id) {
        // Ids come from the live SDK's ResUtil rather than RR.
        return Player.dialog().findViewById(ResUtil.getViewId(game, id));
    }

    private View find(String id) {
        return game.getWindow().getDecorView().findViewById(ResUtil.getViewId(game, id));
    }

    private void openHome() {
        enterGame(true);
        // The live home counts as open once its top navigation view exists.
        Player.waitFor("the live home", () -> find("wml_home_top_nav") != null);
    }

    private void openStudio() {
        openHome();
        final RecyclerView list = (RecyclerView) find("wml_rcy_home_all_recyclerview");
        // The stub lists two lives. The first one opens room 1001, and the studio counts as ready
        // once one enter_room stat has been reported and the anchor info has been requested.
        Player.waitFor("the lives", () -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Player.waitFor("the studio", () -> stats("enter_room").size() == 1
                && !server.received("ingame/v1.1/api/anchor/info").isEmpty());
    }

    /** The ev of each live stat of this event the game reported to its server. */
    private static List<String> stats(String event) {
        // Keeps the stat/liveData requests whose et matches the event and collects their ev values
        // in the order received.
        List<String> values = new ArrayList<>();
        for (StubServer.Received r : server.received("stat/liveData")) {
            if (event.equals(r.params.get("et"))) values.add(r.params.get("ev"));
        }
        return values;
    }

    private <T extends View> T view(Class<T> type) {
        return view(game.getWindow().getDecorView(), type);
    }

    /**
     * Walks the view tree breadth-first through a growing list and returns the first view of the
     * given class, or null if there is none.
     */
    private static <T extends View> T view(View root, Class<T> type) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            if (type.isInstance(views.get(i))) return type.cast(views.get(i));
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) views.add(group.getChildAt(j));
            }
        }
        return null;
    }

    /**
     * The field must be declared on the given class itself, which is why inherited fields such as
     * videoPath are read through the superclass.
     */
    private static Object field(Object target, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private List<String> danmaku() throws Exception {
        List<String> texts = new ArrayList<>();
        // Reads the text of each item in the DanmakuView's private items list, in list order.
        for (Object item : (List<?>) field(view(DanmakuView.class), DanmakuView.class, "items")) {
            texts.add(String.valueOf(field(item, item.getClass(), "text")));
        }
        return texts;
    }

    private StubServer.LiveUser viewer() {
        // The stub's live user tied to this test's account; get throws if there is none.
        return server.liveUsers.values().stream().filter(u -> u.account.equals(account.userId)).findFirst().get();
    }

    private static String toast() {
        // For a toast with a custom view, the code follows the last child down to a leaf and reads
        // it if it is a TextView. Otherwise it falls back to the plain toast text.
        View v = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        while (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static AlertDialog alert() {
        // Returns the first AlertDialog still showing, which holds the gift shelf; null means no
        // shelf is open.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void enteringTheGameWithAutoPlaySignsInAsTheRoleAndOpensTheLiveHome() throws Exception {
        openHome();
        StubServer.Received init = server.received("ingame/v1.2/api/game/init").get(0);
        // The init request carries the example game's role id and name. token_data is URL-safe
        // Base64 of a JSON object whose user_id is this account's id.
        assertEquals("role-1", init.params.get("role_id"));
        assertEquals("勇者", init.params.get("role_name"));
        assertEquals(account.userId, new JSONObject(new String(Base64.decode(init.params.get("token_data"), Base64.URL_SAFE)))
                .getString("user_id"));
        Player.waitFor("the lives", () -> !server.received("ingame/v1.1/api/game/livelist").isEmpty());
        // The live list is asked for server id 1, and the open_live stat reports ev "1".
        assertEquals("1", server.received("ingame/v1.1/api/game/livelist").get(0).params.get("new_server_id"));
        Player.waitFor("the open stat", () -> stats("open_live").size() == 1);
        assertEquals("1", stats("open_live").get(0));
    }

    @Test
    public void withoutLiveSettingsTheLiveEntryOnlyToasts() throws Exception {
        // The live settings are removed from the answer and put back in finally, so later tests
        // have them even if this one fails.
        Object settings = server.conf.remove("live");
        try {
            enterGame(true);
            LiveManager.getInstance().startLive(game, LiveManager.MODE_THREE);
            Player.idle(300);
        } finally {
            server.conf.put("live", settings);
        }
        assertEquals("当前暂无直播资源", toast());
        // Without settings there is no init request and no live home.
        assertTrue(server.received("ingame/v1.2/api/game/init").isEmpty());
        assertNull(find("wml_home_top_nav"));
    }

    @Test
    public void theHomeListsTheLivesAsksBeforePlayingOffWifiAndTurnsAutoPlayOff() throws Exception {
        // Clears the stored play-without-Wi-Fi choice, so the mobile network below triggers the
        // alert.
        Config.get().deploy("cn.teldero.sdk.live.CONF_IS_PLAY_WITHOUT_WIFI", null);
        enterGame(false);
        Player.waitFor("the non-Wi-Fi alert", () -> Player.dialog() instanceof NetAlertDialog);
        assertTrue(Player.shows(game, "一起来打怪"));
        assertTrue(Player.shows(game, "新区开服福利"));
        assertEquals("0", ((TextView) find("wml_tx_umi")).getText().toString());
        PLVideoTextureView preview = (PLVideoTextureView) find("wml_qiniu_video");
        assertFalse(preview.isPlaying());
        // Choosing play in the alert starts the preview and stores the choice as "1".
        inDialog("wml_btn_home_alert_net_play").performClick();
        Player.idle(300);
        assertTrue(preview.isPlaying());
        assertEquals("1", Config.get().value("cn.teldero.sdk.live.CONF_IS_PLAY_WITHOUT_WIFI"));

        // Turning auto-play off takes two taps, the toggle and then a confirm. Afterwards the
        // preview stops, the label reads off and canAutoPlay is false.
        find("wml_btn_autoplay").performClick();
        Player.idle(300);
        find("wml_gift_alert_yes_btn").performClick();
        Player.idle(300);
        assertFalse(preview.isPlaying());
        assertTrue(Player.shows(game, "自动播放：关"));
        assertFalse(LiveManager.getInstance().canAutoPlay(game));

        // Closing the home reports close_live once and removes the home views.
        find("wml_close").performClick();
        Player.waitFor("the live closed", () -> stats("close_live").size() == 1);
        assertNull(find("wml_home_top_nav"));
    }

    @Test
    public void theNicknamePopupRefusesEmptyAndSpacedNamesAndKeepsTenCharacters() throws Exception {
        openHome();
        find("wml_btn_name_change").performClick();
        Player.idle(300);
        EditText name = (EditText) find("wml_input_name");
        // An empty name and a name with a space are each refused with a toast. An 11-character
        // input is cut to 10 characters. No rename request is sent until a valid name is
        // confirmed.
        find("wml_confirm").performClick();
        assertEquals("您的昵称为空，请重新输入", toast());
        name.setText("新 名字");
        find("wml_confirm").performClick();
        assertEquals("您的昵称含有非法字符，请重新输入", toast());
        name.setText("一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", name.getText().toString());
        assertTrue(server.received("ingame/v1.1/api/user/info").isEmpty());

        name.setText("新名字");
        find("wml_confirm").performClick();
        Player.waitFor("the rename", () -> "修改成功".equals(toast()));
        // The valid name is sent as nickname, and the popup closes.
        assertEquals("新名字", server.received("ingame/v1.1/api/user/info").get(0).params.get("nickname"));
        assertNull(find("wml_input_name"));
    }

    @Test
    public void aStudioPlaysItsRoomAndReportsMinimizeRestoreAndClose() throws Exception {
        openStudio();
        // The stub server's base URL; room 1001 streams from base + /live/1001.flv, read from
        // videoPath on the player's superclass.
        String base = System.getProperty(StubServer.PROPERTY);
        assertEquals("1001", server.received("ingame/v1.1/api/room/enter").get(0).params.get("room_id"));
        assertEquals("9001", server.received("ingame/v1.1/api/anchor/info").get(0).params.get("anchor_user_id"));
        PLVideoTextureView video = view(view(LiveStudioView.class), PLVideoTextureView.class);
        assertEquals(base + "/live/1001.flv", field(video, video.getClass().getSuperclass(), "videoPath"));
        assertTrue(video.isPlaying());
        // The enter_room ev is JSON that names the anchor and the room.
        JSONObject entered = new JSONObject(stats("enter_room").get(0));
        assertEquals("小鹿主播", entered.getString("nickName"));
        assertEquals("1001", entered.getString("studioRoom"));

        PLVideoTextureView preview = (PLVideoTextureView) find("wml_qiniu_video");
        assertFalse(preview.isPlaying());
        // Back minimizes the studio; its video keeps playing while the home preview stays paused.
        // Tapping the mini view restores it without a second enter_room stat.
        find("wml_btn_nav_back").performClick();
        Player.idle(300);
        assertTrue(video.isPlaying());
        assertFalse("the home's preview stays still while the mini studio plays", preview.isPlaying());
        view(LiveStudioView.class).performClick();
        Player.idle(300);
        assertEquals("restoring a minimized studio is no new entry", 1, stats("enter_room").size());

        // Recharge opens WebActivity with the configured pay url and reports click_pay.
        find("wml_btn_live_rechange").performClick();
        Player.idle(300);
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(PAY_URL, pay.getStringExtra("url"));
        Player.waitFor("the pay click", () -> stats("click_pay").size() == 1);

        // Closing the studio reports exit_room for room 1001, resumes the home preview and leaves
        // the room on the server. close_live is reported only when the home itself is closed.
        find("wml_btn_nav_close").performClick();
        Player.waitFor("the exit", () -> stats("exit_room").size() == 1);
        assertNull(view(LiveStudioView.class));
        assertTrue(preview.isPlaying());
        assertEquals("1001", new JSONObject(stats("exit_room").get(0)).getString("studioRoom"));
        Player.waitFor("the room left", () -> !server.received("ingame/v1.1/api/room/leave").isEmpty());
        assertTrue(stats("close_live").isEmpty());
        find("wml_close").performClick();
        Player.waitFor("the live closed", () -> stats("close_live").size() == 1);
        assertNull(find("wml_home_top_nav"));
    }

    @Test
    public void chatGoesThroughTheRoomAndShowsAsDanmakuAfterTheHistory() throws Exception {
        openStudio();
        // The room's history message arrives first. The send button opens an input; submitting
        // adds the text as the last danmaku and closes the input.
        Player.waitFor("the history", () -> danmaku().contains("欢迎来到小鹿主播的直播间"));
        find("wml_btn_live_danmaku_send").performClick();
        Player.idle(300);
        ((EditText) find("et_content")).setText("主播好");
        find("tv_submit").performClick();
        Player.idle(300);
        assertEquals("主播好", danmaku().get(danmaku().size() - 1));
        assertNull(find("et_content"));
    }

    @Test
    public void aViewerBannedByTheServerCannotOpenTheChat() throws Exception {
        openHome();
        // The viewer is muted on the stub for ten minutes (600000 ms) before the second room is
        // opened.
        viewer().mutedUntil = System.currentTimeMillis() + 600000;
        final RecyclerView list = (RecyclerView) find("wml_rcy_home_all_recyclerview");
        Player.waitFor("the lives", () -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        Player.waitFor("the ban notice", () -> find("wml_tv_gossip_holder") != null
                && find("wml_tv_gossip_holder").getVisibility() == View.VISIBLE);
        // While muted, the send button is disabled, a click only toasts, and no input opens.
        assertFalse(find("wml_btn_live_danmaku_send").isEnabled());
        find("wml_btn_live_danmaku_send").performClick();
        Player.idle(300);
        assertEquals("你已被禁言", toast());
        assertNull(find("et_content"));
    }

    @Test
    public void aFreeGiftIsGivenAndShownWhileABoughtOneNeedsCoins() throws Exception {
        openStudio();
        find("wml_btn_live_present_gift").performClick();
        Player.waitFor("the gift shelf", () -> alert() != null);
        // Item 0 is a free gift with a count of 5; item 1 costs 520. Giving the free gift sends
        // goods_sn g1 with the room and anchor, and its count drops to 4.
        assertEquals("荧光棒  x5", alert().getListView().getAdapter().getItem(0));
        assertEquals("骏马  520", alert().getListView().getAdapter().getItem(1));
        alert().getListView().performItemClick(null, 0, 0);
        Player.waitFor("the gift given", () -> server.received("ingame/v1.1/api/goods/giveanchor").size() == 1);
        StubServer.Received given = server.received("ingame/v1.1/api/goods/giveanchor").get(0);
        assertEquals("g1", given.params.get("goods_sn"));
        assertEquals("1001", given.params.get("room_id"));
        assertEquals("9001", given.params.get("anchor_user_id"));
        Player.waitFor("the gift alert", () -> Player.shows(game, "荧光棒"));

        find("wml_btn_live_present_gift").performClick();
        Player.waitFor("the gift shelf", () -> alert() != null);
        assertEquals("荧光棒  x4", alert().getListView().getAdapter().getItem(0));
        // Buying with no coins sends quicksend and then shows the low-balance toast.
        alert().getListView().performItemClick(null, 1, 1);
        Player.waitFor("the purchase", () -> server.received("ingame/v1.1/api/goods/quicksend").size() == 1);
        Player.waitFor("the refusal", () -> "余额不足，请先充值".equals(toast()));

        StubServer.LiveUser viewer = viewer();
        viewer.coins = 1000;
        find("wml_btn_live_present_gift").performClick();
        Player.waitFor("the gift shelf", () -> alert() != null);
        alert().getListView().performItemClick(null, 1, 1);
        Player.waitFor("the bought gift shown", () -> Player.shows(game, "骏马"));
        // With 1000 coins, the bought gift costs 520, leaving 480; the second quicksend carries
        // pay_type 1.
        assertEquals(480, viewer.coins);
        assertEquals("1", server.received("ingame/v1.1/api/goods/quicksend").get(1).params.get("pay_type"));
    }

    @Test
    public void rankingsShowTheGiversAReportSendsTheChosenReasonAndFollowToggles() throws Exception {
        openStudio();
        find("wml_btn_live_present_gift").performClick();
        Player.waitFor("the gift shelf", () -> alert() != null);
        alert().getListView().performItemClick(null, 0, 0);
        Player.waitFor("the gift given", () -> server.received("ingame/v1.1/api/goods/giveanchor").size() == 1);
        Player.idle(300);

        // After one free gift, the rankings are asked for anchor 9001 and the viewer's own row
        // shows the account id, "1" and "10".
        find("wml_btn_live_rankings").performClick();
        Player.waitFor("the rankings", () -> Player.dialog() != null && inDialog("wml_tv_self3") != null);
        assertEquals("9001", server.received("ingame/v1.1/api/fire/rank").get(0).params.get("anchor_user_id"));
        assertEquals(account.userId, ((TextView) inDialog("wml_tv_self1")).getText().toString());
        assertEquals("1", ((TextView) inDialog("wml_tv_self2")).getText().toString());
        assertEquals("10", ((TextView) inDialog("wml_tv_self3")).getText().toString());
        inDialog("wml_iv_close").performClick();
        Player.idle(300);

        find("wml_btn_live_report").performClick();
        Player.idle(300);
        Dialog report = Player.dialog();
        // Confirming with no reason chosen sends nothing. Choosing the plug reason sends type 3
        // and closes the dialog.
        inDialog("wml_btn_confirm").performClick();
        Player.idle(300);
        assertTrue("nothing is sent before a reason is chosen", server.received("ingame/v1.1/api/report/reportadd").isEmpty());
        inDialog("wml_radio_report_option_plug").performClick();
        inDialog("wml_btn_confirm").performClick();
        Player.waitFor("the report", () -> "举报成功".equals(toast()));
        StubServer.Received sent = server.received("ingame/v1.1/api/report/reportadd").get(0);
        assertEquals("9001", sent.params.get("anchor_user_id"));
        assertEquals("3", sent.params.get("type"));
        assertFalse(report.isShowing());

        // Follow toggles the label and the room's fan count from 0 to 1 and back. The second
        // attentionadd request carries @method DELETE.
        TextView follow = (TextView) find("wml_btn_nav_follow");
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        Player.waitFor("the follow", () -> "已关注".equals(follow.getText().toString()));
        assertEquals(1, server.rooms.get("1001").fans);
        follow.performClick();
        Player.waitFor("the follow cancelled", () -> "关注".equals(follow.getText().toString()));
        assertEquals(0, server.rooms.get("1001").fans);
        assertEquals("DELETE", server.received("ingame/v1.1/api/game/attentionadd").get(1).params.get("@method"));
    }

    @Test
    public void aRoomOpenedOverAMinimizedOneIsEnteredAndTheOldOneOnlyExits() throws Exception {
        openStudio();
        // Opening room 1002 while 1001 is minimized reports an enter for 1002 and an exit for
        // 1001. Closing then exits 1002.
        find("wml_btn_nav_back").performClick();
        Player.idle(300);
        ((RecyclerView) find("wml_rcy_home_all_recyclerview")).getChildAt(1).performClick();
        Player.waitFor("the second room", () -> stats("enter_room").size() == 2);
        assertEquals("1002", new JSONObject(stats("enter_room").get(1)).getString("studioRoom"));
        assertEquals("1001", new JSONObject(stats("exit_room").get(0)).getString("studioRoom"));
        find("wml_btn_nav_close").performClick();
        Player.waitFor("the exit", () -> stats("exit_room").size() == 2);
        assertEquals("1002", new JSONObject(stats("exit_room").get(1)).getString("studioRoom"));
    }

    @Test
    public void switchingAccountSignsOutOfLiveUntilTheNextRoleEntersTheGame() throws Exception {
        openStudio();
        // A copy of SdkLifeCycle's switchDisposables before the switch; the check below requires
        // that none of these entries remain in the list afterwards.
        List<?> parts = new ArrayList<>((List<?>) field(SdkLifeCycle.getInstance(),
                SdkLifeCycle.class, "switchDisposables"));
        Player.press(game, GameActivity.SWITCH_ACCOUNT);
        Player.idle(500);
        assertNull(find("wml_home_top_nav"));
        assertNull(view(LiveStudioView.class));
        assertEquals(1, stats("exit_room").size());
        // The switch closes the studio and the home, each reporting once, and signs out of live.
        // startLive then only toasts until the next role enters the game.
        assertEquals("the live closed before the sign-out", 1, stats("close_live").size());
        List<?> left = (List<?>) field(SdkLifeCycle.getInstance(),
                SdkLifeCycle.class, "switchDisposables");
        for (Object part : parts) assertFalse(part + " is disposed", left.contains(part));
        assertFalse(Config.get().isLogged());
        LiveManager.getInstance().startLive(game, LiveManager.MODE_TWO);
        assertEquals("当前暂无直播资源", toast());
    }
}

/*
 * Runs the game end to end through the harness. A logged-in game presses enter, and the stub
 * server answers sdk/promote with the promotions, menus and conf a test has queued. Tests then
 * inspect the SDK's windows, dialogs, started activities and the requests the server received.
 * Helpers find views by class across the game's windows, join their texts and fetch the last
 * request on a path. The server object is shared across tests, so noPromotions clears what each
 * test queued.
 */
package com.weldeno.moduel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevel.res.RR;
import com.weldeno.api.GameHarness;
import com.weldeno.moduel.banner.FloatBallLayout;
import com.weldeno.moduel.floatball.FloatBallJobsTest;
import com.weldeno.moduel.dialog.InviteDialog;
import com.weldeno.moduel.popup.FloatTipDialog;
import com.weldeno.moduel.popup.MsgPushView;
import com.weldeno.moduel.popup.PopupDialog;
import com.weldeno.moduel.vip.VipHelper;
import com.weldeno.moduel.webbridge.WebJobsTest;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.act.WebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.Base64;
import java.util.List;

import example.GameActivity;
import example.Player;

/**
 * Promotions the server hands out when the logged-in game enters, shown as the SDK decides
 * (message banner, picture popup, float-ball bubble, task notice, VIP prompt), and their reports.
 */
public class PushJobsTest extends GameHarness {
    /**
     * Picture bytes the stub server serves as promo.png for the picture promotions.
     */
    private static final byte[] PICTURE = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAACgAAAAUCAIAAABwJOjsAAAAJElEQVR42mP438AwIIhh1OJRi0ctHrV41OJRi0ctHrV45FgMAIzHrR30VoB/AAAAAElFTkSuQmCC");
    private GameActivity game;

    /**
     * Runs after every test so that promotions, menus and the task_notify conf queued for one test
     * are not served to the next.
     */
    @After
    public void noPromotions() {
        server.promotions.clear();
        server.menus.clear();
        server.conf.remove("task_notify");
    }

    /**
     * Builds one promotion entry. The mode picks how it is shown (2 banner, 1 picture, 4
     * float-ball text in these tests). log_id is "log-" plus the id, so reports can be matched to
     * it. promote_source is stored as a JSON string, not an object.
     */
    private static JSONObject promotion(int mode, String id, String text) throws Exception {
        return new JSONObject().put("promote_mode", mode).put("id", id).put("log_id", "log-" + id)
                .put("promote_link", "https://wap.gamesdk.example/promo/" + id)
                .put("promote_source", new JSONObject().put("text", text).toString());
    }

    /**
     * Counts the sdk/promote requests before pressing enter, so waitFor only passes on a new
     * request. The 500 ms idle then gives the reply time to be shown.
     */
    private void enterGame() {
        game = FloatBallJobsTest.loggedIn();
        int asked = server.received("sdk/promote").size();
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("the promotions", () -> server.received("sdk/promote").size() > asked);
        Player.idle(500);
    }

    /**
     * Depth-first search returning the first view of the given type, the root included, or null
     * when there is none.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns a view only if it is shown, so a hidden banner counts as absent.
     */
    private <T extends View> T window(Class<T> type) {
        for (View v : FloatBallJobsTest.windows(game)) {
            View found = find(v, type);
            if (found != null && found.isShown()) return type.cast(found);
        }
        return null;
    }

    /**
     * Joins the text of every TextView under v in tree order, each followed by "|". Returns an
     * empty string when there are none.
     */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all.append(texts(((ViewGroup) v).getChildAt(i)));
        return all.toString();
    }

    /**
     * Returns the most recent request on path, or null if none has arrived.
     */
    static StubServer.Received last(String path) {
        List<StubServer.Received> all = server.received(path);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The next page the game opened in WebActivity (permission prompts and other screens skipped). */
    private String openedPage() {
        // Each call drains the started-activity queue up to the first WebActivity, so intents it
        // passes over are consumed.
        for (Intent i = shadowOf(game).getNextStartedActivity(); i != null; i = shadowOf(game).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(WebActivity.class.getName())) return i.getStringExtra("url");
        }
        return null;
    }

    /**
     * A down then an up at (20,20) reach the banner's touch handling as a tap. The 600 ms idle
     * lets queued work, such as opening the page, run.
     */
    private static void tap(View banner) {
        FloatBallJobsTest.touch(banner, android.view.MotionEvent.ACTION_DOWN, 20, 20);
        FloatBallJobsTest.touch(banner, android.view.MotionEvent.ACTION_UP, 20, 20);
        Player.idle(600);
    }

    /**
     * Waits until more than before requests have arrived on path. Read before prior to the action
     * that sends the report, or an earlier report could satisfy the wait.
     */
    private void waitForReport(String path, int before) {
        Player.waitFor(path, () -> server.received(path).size() > before);
    }

    @Test
    public void messageBannerOnEnteringOpensItsPageAndReportsTheClick() throws Exception {
        server.promotions.add(promotion(2, "p1", "新服开启，登录领元宝"));
        enterGame();
        // is_first is 1 on the request sent when entering, unlike the page's later ask, which
        // sends 0.
        assertEquals("1", last("sdk/promote").params.get("is_first"));
        MsgPushView banner = window(MsgPushView.class);
        assertTrue(texts(banner), texts(banner).contains("新服开启，登录领元宝"));
        assertEquals("log-p1", last("sdk/promote_show").params.get("log_id"));
        // The count is taken before tapping so that waitForReport only passes on this click's
        // report.
        int clicks = server.received("sdk/promote_click").size();
        tap(banner);
        assertTrue(openedPage().startsWith("https://wap.gamesdk.example/promo/p1"));
        waitForReport("sdk/promote_click", clicks);
        assertEquals("p1", last("sdk/promote_click").params.get("pi"));
        assertEquals("2", last("sdk/promote_click").params.get("pm"));
        assertEquals("log-p1", last("sdk/promote_click").params.get("log_id"));
    }

    @Test
    public void aMessageBehindAPictureShowsOnceThePictureIsClosed() throws Exception {
        server.pictures.put("promo.png", PICTURE);
        server.promotions.add(promotion(2, "m", "消息在图片之后"));
        server.promotions.add(promotion(1, "pic", "").put("promote_source",
                new JSONObject().put("portrait", System.getProperty(StubServer.PROPERTY) + "/files/promo.png").toString()));
        enterGame();
        Player.waitFor("the picture", () -> Player.dialog() instanceof PopupDialog);
        // The message comes first in the list, yet it is not shown while the picture dialog is up.
        assertNull(window(MsgPushView.class));
        int closes = server.received("sdk/promote_close").size();
        Player.pressInDialog("push_close");
        waitForReport("sdk/promote_close", closes);
        assertEquals("log-pic", last("sdk/promote_close").params.get("log_id"));
        Player.waitFor("the message", () -> window(MsgPushView.class) != null);
        assertTrue(texts(window(MsgPushView.class)).contains("消息在图片之后"));

        // After the message, the float-ball tip dialog appears. Cancelling it and idling 3.5 s
        // lets the ball show its bubble text.
        assertTrue(Player.dialog() instanceof FloatTipDialog);
        Player.pressInDialog("ch_dialog_auth_cancel");
        Player.idle(3500);
        assertTrue(texts(window(FloatBallLayout.class)).contains("点我查看今日最新福利吧！"));
    }

    @Test
    public void switchingAccountRightAfterTheBallTipsOkLeavesTheGameRunning() throws Exception {
        server.pictures.put("promo.png", PICTURE);
        server.promotions.add(promotion(1, "pic", "").put("promote_source",
                new JSONObject().put("portrait", System.getProperty(StubServer.PROPERTY) + "/files/promo.png").toString()));
        enterGame();
        Player.waitFor("the picture", () -> Player.dialog() instanceof PopupDialog);
        Player.pressInDialog("push_close");
        Player.waitFor("the ball tip", () -> Player.dialog() instanceof FloatTipDialog);
        // Confirming the tip and then switching account straight away must leave no float-ball
        // window shown.
        Player.pressInDialog("ch_dialog_auth_ok");
        Player.press(game, GameActivity.SWITCH_ACCOUNT);
        Player.idle(300);
        assertNull(window(FloatBallLayout.class));
    }

    @Test
    public void taskNoticeShowsOnTheBallAsOftenADayAsTheServerSaysAndThePageCanAskAgain() throws Exception {
        // task_award_count 1 limits the notice to one showing on the ball.
        server.conf.put("task_notify", new JSONObject().put("task_award", 1).put("task_award_count", 1).put("menu_id", "m9"));
        enterGame();
        FloatBallLayout ball = window(FloatBallLayout.class);
        Player.idle(3500);
        assertTrue(texts(ball).contains("您有一份奖励待领取,前往"));
        // After a further 6 s the notice is gone and the ball's float type is back to 0.
        Player.idle(6000);
        assertEquals(0, ball.getFloatType());

        Player.press(game, GameActivity.ACT);
        Player.waitFor("the activity page", () -> Player.dialog() instanceof InviteDialog);
        int asked = server.received("sdk/promote").size();
        Thread.sleep(3000); // the pull interval (3 s for a page's ask) runs on the wall clock
        // The page's getPush call with "1" makes the SDK ask for promotions again. That request
        // carries is_first 0 and game_state 2.
        WebJobsTest.call(WebJobsTest.page(Player.dialog().getWindow().getDecorView()), "getPush", "1");
        Player.waitFor("the page's promotions", () -> server.received("sdk/promote").size() > asked);
        assertEquals("0", last("sdk/promote").params.get("is_first"));
        assertEquals("2", last("sdk/promote").params.get("game_state"));
        // The single allowed notice has already been shown, so this ask leaves the ball at type 0.
        Player.idle(4000);
        assertEquals(0, ball.getFloatType());
    }

    @Test
    public void aUserCentreMenuNewInThePromotionsLightsTheBallsRedDot() throws Exception {
        server.menus.add(new JSONObject().put("id", "1").put("title", "礼包").put("link", "https://wap.gamesdk.example/gift"));
        game = FloatBallJobsTest.loggedIn();
        Player.idle(3500);
        View dot = window(FloatBallLayout.class).findViewById(RR.get("id", "float_red"));
        assertEquals(View.GONE, dot.getVisibility());
        // At login only menu 1 existed and the dot stayed hidden. Menu 2 is new in the next enter
        // reply, so the dot becomes visible.
        server.menus.add(new JSONObject().put("id", "2").put("title", "新活动").put("link", "https://wap.gamesdk.example/act"));
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("the red dot", () -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void textPromotionBecomesTheBallsBubbleOnceTheBallHasSlidAway() throws Exception {
        server.promotions.add(promotion(4, "p4", "首充双倍"));
        enterGame();
        FloatBallLayout ball = window(FloatBallLayout.class);
        // The ball shows no text at first. The mode-4 text only appears after the ball slides
        // away, here within 3.5 s, and float type 5 marks that state.
        assertEquals("", texts(ball));
        Player.idle(3500);
        assertEquals(5, ball.getFloatType());
        assertTrue(texts(ball).contains("首充双倍"));
        ball.findViewById(RR.get("id", "text")).performClick();
        assertTrue(openedPage().startsWith("https://wap.gamesdk.example/promo/p4"));
    }

    @Test
    public void emptyAnswerOnEnteringShowsTheVipPromptAndItsClickIsAReach() throws Exception {
        // No promotions are queued, so the enter reply is empty and the saved VIP prompt fills the
        // banner instead. Its tap is reported on sdk/reachClick with reach_type vip, not as a
        // promote click.
        game = FloatBallJobsTest.loggedIn();
        VipHelper.saveVip("{\"text\":\"尊享VIP福利\",\"link\":\"https://wap.gamesdk.example/vip\"}");
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("the vip prompt", () -> window(MsgPushView.class) != null);
        assertTrue(texts(window(MsgPushView.class)).contains("尊享VIP福利"));
        int reaches = server.received("sdk/reachClick").size();
        tap(window(MsgPushView.class));
        assertTrue(openedPage().startsWith("https://wap.gamesdk.example/vip"));
        waitForReport("sdk/reachClick", reaches);
        assertEquals("vip", last("sdk/reachClick").params.get("reach_type"));
    }
}

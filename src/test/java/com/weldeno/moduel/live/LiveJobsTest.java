package com.weldeno.moduel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.weldeno.api.GameHarness;
import com.weldeno.moduel.login2.LoginCallback;
import com.weldeno.moduel.login2.NormalLoginRequest;
import com.weldeno.stubserver.StubServer;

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
    private static int serial;
    private GameActivity game;
    private StubServer.Account account;

    private JSONObject live() {
        return (JSONObject) server.conf.get("live");
    }

    @Before
    public void autoPlayLive() throws Exception {
        server.conf.put("live", live().put("pop_live_now", 1));
    }

    @After
    public void liveOff() throws Exception {
        live().put("pop_live_now", 0);
    }

    private void enterGame(boolean wifi) {
        game = startGame();
        initFirstRun(game);
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        account = server.register("viewer" + (++serial), "secret1");
        final String[] result = new String[1];
        NormalLoginRequest login = new NormalLoginRequest(false, new LoginCallback() {
            public Activity getActivity() {
                return game;
            }

            public void onLoginSuccess() {
                result[0] = "ok";
            }

            public void onLoginFailed(int code, String msg) {
                result[0] = code + ":" + msg;
            }
        });
        login.setCredentials(account.name, "secret1");
        login.sendRequest();
        Player.waitFor("login", () -> result[0] != null);
        assertEquals("ok", result[0]);
        Player.press(game, GameActivity.ENTER_GAME);
        Player.waitFor("enter game", () -> Player.shows(game, "EnterGameCallBack.success()"));
    }

    private View find(String id) {
        return game.getWindow().getDecorView().findViewById(ResUtil.getViewId(game, id));
    }

    private void openHome() {
        enterGame(true);
        Player.waitFor("the live home", () -> find("wml_home_top_nav") != null);
    }

    private void openStudio() {
        openHome();
        final RecyclerView list = (RecyclerView) find("wml_rcy_home_all_recyclerview");
        Player.waitFor("the lives", () -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Player.waitFor("the studio", () -> stats("enter_room").size() == 1);
    }

    /** The ev of each live stat of this event the game reported to its server. */
    private static List<String> stats(String event) {
        List<String> values = new ArrayList<>();
        for (StubServer.Received r : server.received("stat/liveData")) {
            if (event.equals(r.params.get("et"))) values.add(r.params.get("ev"));
        }
        return values;
    }

    private <T extends View> T view(Class<T> type) {
        List<View> views = new ArrayList<>();
        views.add(game.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            if (type.isInstance(views.get(i))) return type.cast(views.get(i));
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) views.add(group.getChildAt(j));
            }
        }
        return null;
    }

    private static Object field(Object target, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private List<String> danmaku() throws Exception {
        List<String> texts = new ArrayList<>();
        for (Object item : (List<?>) field(view(DanmakuView.class), DanmakuView.class, "items")) {
            texts.add(String.valueOf(field(item, item.getClass(), "text")));
        }
        return texts;
    }

    private static String toast() {
        View v = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        while (v instanceof ViewGroup) v = ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static AlertDialog alert() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void enteringTheGameWithAutoPlaySignsInAsTheRoleAndOpensTheLiveHome() throws Exception {
        openHome();
        StubServer.Received init = server.received("ingame/v1.2/api/game/init").get(0);
        assertEquals("role-1", init.params.get("role_id"));
        assertEquals("勇者", init.params.get("role_name"));
        assertEquals(account.name, new JSONObject(new String(Base64.decode(init.params.get("token_data"), Base64.URL_SAFE)))
                .getString("user_id"));
        Player.waitFor("the lives", () -> !server.received("ingame/v1.1/api/game/livelist").isEmpty());
        assertEquals("1", server.received("ingame/v1.1/api/game/livelist").get(0).params.get("new_server_id"));
        assertEquals(1, stats("open_live").size());
        assertEquals("1", stats("open_live").get(0));
    }

    @Test
    public void withoutLiveSettingsTheLiveEntryOnlyToasts() throws Exception {
        server.conf.remove("live");
        try {
            enterGame(true);
            LiveManager.getInstance().startLive(game, LiveManager.MODE_THREE);
            Player.idle(300);
        } finally {
            server.conf.put("live", new JSONObject().put("app_key", "live-app-key").put("app_secret", "live-app-secret"));
        }
        assertEquals("当前暂无直播资源", toast());
        assertTrue(server.received("ingame/v1.2/api/game/init").isEmpty() || find("wml_home_top_nav") == null);
        assertNull(find("wml_home_top_nav"));
    }
}

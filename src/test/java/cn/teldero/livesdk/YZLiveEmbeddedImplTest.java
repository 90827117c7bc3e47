/*
 * Runs the live SDK end to end under Robolectric against a LiveTestServer. Without init, signIn
 * reaches neither the server nor the listener. After init it posts the role and app key to the
 * init path and keeps the returned session until signOut, and a non-zero code hands the server's
 * msg to the host. State-change messages sent through YZLiveEmbeddedImpl reach an attached module
 * and some become host listener codes. The listener appends each callback to codes and bundles,
 * and await pumps the main looper until the wanted code shows up.
 */
package cn.teldero.livesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.LiveTestServer;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.config.SdkState;
import cn.teldero.livesdk.generic.view.IYZLiveModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YZLiveEmbeddedImplTest {

    /**
     * Every signIn request lands on this path, so counting calls to it shows whether signIn
     * reached the network at all.
     */
    private static final String INIT = "/ingame/v1.2/api/game/init";

    /**
     * Filled in callback order together with bundles, so one index in both lists belongs to one
     * callback; the failure test finds its Bundle through codes.indexOf.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<Bundle> bundles = new ArrayList<>();
    /**
     * Only state changes are recorded; the recharge and launcher-toggle callbacks are ignored by
     * these tests.
     */
    private final IYZLiveListener listener = new IYZLiveListener() {
        @Override
        public void onClickRechange() {
        }

        @Override
        public void onLiveStatChanged(int stat, Bundle data) {
            codes.add(stat);
            bundles.add(data);
        }

        @Override
        public void onToggleLiveLauncher(boolean stat) {
        }
    };

    private LiveTestServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new server per test also clears HttpHelper's cache, so an answer cached in an earlier
        // test is not reused here.
        server = new LiveTestServer();
        // setup() takes the activity through create, start and resume, so the SDK gets a running
        // host Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Config.get() is shared by all tests, so the session is dropped before the next test
        // starts.
        WMLiveSdk.signOut();
        server.stop();
    }

    /**
     * The role fields signIn forwards; the first test checks that role_id and role_name arrive in
     * the init request.
     */
    private Map<String, String> role() {
        Map<String, String> params = new HashMap<>();
        params.put("server_id", "s1");
        params.put("role_id", "r1");
        params.put("role_name", "Role");
        params.put("extend_info", "{}");
        return params;
    }

    /**
     * Up to 500 passes of idling the main looper and sleeping 10 ms, about 5 seconds, so callbacks
     * queued from the HTTP thread get to run; on failure the message lists every code seen so far.
     */
    private void await(int code) throws InterruptedException {
        for (int i = 0; i < 500 && !codes.contains(code); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + code + " in " + codes, codes.contains(code));
    }

    @Test
    public void signInNeedsInitThenKeepsTheSessionUntilSignOut() throws Exception {
        // intermodal 1 in this answer is what later reads back as both runIntermodal and
        // hideUiNavigation set.
        server.answer(INIT, "{\"code\":0,\"data\":{\"token\":\"live-tok\",\"userInfo\":{\"user_id\":\"u1\",\"nickname\":\"Ann\"},"
                + "\"imUserInfo\":{\"uid\":7,\"token\":\"im\"},\"intermodal\":1}}");
        // With no app key the SDK counts as not initialised, so the signIn below must send nothing
        // and call nothing.
        Config.get().deploy(HttpHelper.CONF_APP_KEY, null);
        WMLiveSdk.signIn(activity, "tok", "acc", role(), listener);
        // The sleep and idle give a stray request or callback time to appear before the test
        // asserts that none did.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.count(INIT));
        assertTrue(codes.isEmpty());

        // key1 given here comes back as the app_key field of the init request.
        WMLiveSdk.init(activity, "key1", "secret1", "g1", "3", "landscape");
        WMLiveSdk.signIn(activity, "tok", "acc", role(), listener);
        await(IYZLiveListener.TELDERO_LIVE_LOGGED_IN);
        LiveTestServer.Call call = server.last(INIT);
        assertEquals("POST", call.method);
        // The host's token goes up as token_data, while the token in the answer ("live-tok")
        // becomes the stored user token.
        assertEquals("tok", call.params.get("token_data"));
        assertEquals("r1", call.params.get("role_id"));
        assertEquals("Role", call.params.get("role_name"));
        assertEquals("key1", call.params.get("app_key"));
        assertEquals(activity.getPackageName(), call.params.get("package_name"));
        // Only its presence is checked here; the signing formula is tested in HttpHelperTest.
        assertNotNull(call.params.get("sign"));
        assertTrue(Config.get().isLogged());
        assertEquals("live-tok", Config.get().value(HttpHelper.CONF_USER_TOKEN));
        assertTrue(SdkState.instance().runIntermodal);
        assertTrue(SdkState.instance().hideUiNavigation);

        // Logging out clears the stored token to an empty string rather than null.
        WMLiveSdk.signOut();
        await(IYZLiveListener.TELDERO_LIVE_LOGOUT);
        assertFalse(Config.get().isLogged());
        assertEquals("", Config.get().value(HttpHelper.CONF_USER_TOKEN));
    }

    @Test
    public void aRefusedSignInGivesTheServersReason() throws Exception {
        server.answer(INIT, "{\"code\":401,\"msg\":\"bad token\"}");
        WMLiveSdk.init(activity, "key1", "secret1", "g1", "3", "portrait");
        WMLiveSdk.signIn(activity, "tok", "acc", role(), listener);
        await(IYZLiveListener.TELDERO_LIVE_LOGIN_FAILURE);
        // The failure Bundle carries the server's msg under "error"; it is found by the index of
        // the failure code, since bundles lines up with codes.
        assertEquals("bad token", bundles.get(codes.indexOf(IYZLiveListener.TELDERO_LIVE_LOGIN_FAILURE)).getString("error"));
        assertFalse(Config.get().isLogged());
    }

    @Test
    public void stateMessagesBecomeHostCodesAndReachTheModules() throws Exception {
        // A success answer carrying only a token is enough to log in.
        server.answer(INIT, "{\"code\":0,\"data\":{\"token\":\"t\"}}");
        WMLiveSdk.init(activity, "key1", "secret1", "g1", "3", "portrait");
        WMLiveSdk.signIn(activity, "tok", "acc", role(), listener);
        await(IYZLiveListener.TELDERO_LIVE_LOGGED_IN);

        // Messages sent into this bridge go to the attached module and, for some states, on to the
        // host listener as codes.
        YZLiveEmbeddedImpl bridge = new YZLiveEmbeddedImpl();
        final List<Bundle> moduleGot = new ArrayList<>();
        bridge.attachLiveModule(new IYZLiveModule() {
            @Override
            public void onModuleMessage(int what, Bundle data) {
                moduleGot.add(data);
            }
        });
        // Live home shown (flag 1) is reported to the host as the carousel-open code.
        bridge.sendMessage(ILiveModuleBridge.NOTIFICATION_STATE_CHANGED,
                state(ILiveModuleBridge.NOTI_ACTION_LIVE_HOME_VISIBILITY, ILiveModuleBridge.STATE_LIVE_HOME_VISIBLE, 1));
        await(IYZLiveListener.TELDERO_LIVE_OPEN_CAROUSEL);
        // Live home hidden (flag 0) gives no closed code; idle first so that any queued callback
        // would already have been recorded.
        bridge.sendMessage(ILiveModuleBridge.NOTIFICATION_STATE_CHANGED,
                state(ILiveModuleBridge.NOTI_ACTION_LIVE_HOME_VISIBILITY, ILiveModuleBridge.STATE_LIVE_HOME_VISIBLE, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no home, no 107", codes.contains(IYZLiveListener.TELDERO_LIVE_CLOSED));
        // Launcher visibility 1 and then 0 map to the float launcher show and hide codes.
        bridge.sendMessage(ILiveModuleBridge.NOTIFICATION_STATE_CHANGED,
                state(ILiveModuleBridge.NOTI_ACTION_LAUNCHER_VISIBILITY, ILiveModuleBridge.STATE_LAUNCHER_VISIBLE, 1));
        await(IYZLiveListener.TELDERO_LIVE_FLOAT_LAUNCHER_SHOW);
        bridge.sendMessage(ILiveModuleBridge.NOTIFICATION_STATE_CHANGED,
                state(ILiveModuleBridge.NOTI_ACTION_LAUNCHER_VISIBILITY, ILiveModuleBridge.STATE_LAUNCHER_VISIBLE, 0));
        await(IYZLiveListener.TELDERO_LIVE_FLOAT_LAUNCHER_HIDE);
        // A studio-visible message gives no open-studio code while no studio exists.
        bridge.sendMessage(ILiveModuleBridge.NOTIFICATION_STATE_CHANGED,
                state(ILiveModuleBridge.NOTI_ACTION_LIVE_STUDIO_VISIBILITY, ILiveModuleBridge.STATE_LIVE_STUDIO_VISIBLE, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no studio, no 105", codes.contains(IYZLiveListener.TELDERO_LIVE_OPEN_STUDIO));
        // The module got every one of the five messages, whether or not the message became a host
        // code.
        assertEquals(5, moduleGot.size());
        // With no studio open there is no room to visit, so the room reads as an empty string.
        assertEquals("", bridge.obtainVisitStudioRoom());
    }

    /**
     * Builds the Bundle the bridge reads: the action name under NOTIFICATION_ACTION and the
     * visibility flag as an int under the action's own key.
     */
    private static Bundle state(String action, String key, int value) {
        Bundle data = new Bundle();
        data.putString(ILiveModuleBridge.NOTIFICATION_ACTION, action);
        data.putInt(key, value);
        return data;
    }
}

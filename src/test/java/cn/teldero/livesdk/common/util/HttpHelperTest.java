/*
 * Checks HttpHelper's response adapter, its request builder and its full request path.
 * UserCallback records what HttpCallbackAdapter hands on and parses each body into a
 * BaseResp<UserInfo>. The first test feeds bodies straight into onResponse, the second inspects
 * Requests from buildRequest without sending them, and the third sends them to a LiveTestServer
 * and waits with awaitFinished. The app key, secret and user token sit in the shared Config, so
 * tearDown sets all three back to null after each test.
 */
package cn.teldero.livesdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.teldero.android.framework.JsonUtils;
import cn.teldero.android.framework.json.TypeReference;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.UserInfo;

import chokhttp3.FormBody;
import chokhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    /** Records what the adapter hands on. */
    static class UserCallback extends HttpHelper.HttpCallbackAdapter<UserInfo> {
        /**
         * Set only by onSucceed, so it stays null on every failure path the tests drive.
         */
        UserInfo data;
        String failure;
        Exception error;
        /**
         * Counts onFinished calls; awaitFinished expects exactly one per request, after success
         * and failure alike.
         */
        int finished;
        /**
         * True when onSucceed ran on the main looper; this is checked after a real network round
         * trip.
         */
        boolean onMainThread;

        @Override
        public void onSucceed(UserInfo data) {
            this.data = data;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(String msg, Exception e) {
            // msg is the reason meant for the user, and e is the exception that carries it or the
            // parse error.
            failure = msg;
            error = e;
        }

        @Override
        public void onFinished() {
            finished++;
        }

        @Override
        protected YZLiveHttpParser<UserInfo> provideContentParser() {
            return new YZLiveHttpParser<UserInfo>() {
                @Override
                public BaseResp<UserInfo> parse(String response) {
                    // The TypeReference keeps the generic type, so data is parsed as UserInfo
                    // inside the code/msg/data envelope; bodies that are not JSON still end in
                    // onFailure instead of escaping as exceptions.
                    return JsonUtils.parseObject(response, new TypeReference<BaseResp<UserInfo>>() {}.getType());
                }
            };
        }
    }

    private LiveTestServer server;

    @After
    public void tearDown() {
        // Only the live-request test starts a server, so the others leave this null.
        if (server != null) {
            server.stop();
        }
        Config.get().deploy(HttpHelper.CONF_APP_KEY, null);
        Config.get().deploy(HttpHelper.CONF_APP_SECRET, null);
        Config.get().deploy(HttpHelper.CONF_USER_TOKEN, null);
    }

    @Test
    public void codeZeroGivesTheDataAnyOtherCodeOrBodyGivesTheReason() {
        UserCallback ok = new UserCallback();
        // Code 0 hands on data; the JSON field u_coin is what getCoin returns.
        ok.onResponse("{\"code\":0,\"msg\":\"ok\",\"data\":{\"nickname\":\"Ann\",\"u_coin\":5}}");
        assertEquals("Ann", ok.data.getNickname());
        assertEquals(5, ok.data.getCoin());
        assertNull(ok.failure);

        UserCallback refused = new UserCallback();
        // A non-zero code hands its msg to onFailure and puts the same text into the exception
        // message.
        refused.onResponse("{\"code\":1003,\"msg\":\"Incorrect string value\"}");
        assertNull(refused.data);
        assertEquals("Incorrect string value", refused.failure);
        assertTrue(refused.error.getMessage().contains("Incorrect string value"));

        UserCallback silent = new UserCallback();
        // With no msg the reason falls back to "code " plus the number, so code 7 gives "code 7".
        silent.onResponse("{\"code\":7}");
        assertEquals("code 7", silent.failure);

        UserCallback garbled = new UserCallback();
        // A non-JSON body gives no data and an exception whose message is not null.
        garbled.onResponse("<html>502</html>");
        assertNull(garbled.data);
        assertNotNull(garbled.error.getMessage());

        UserCallback noEnvelope = new UserCallback();
        // A body without code is not taken as success, even though it carries data.
        noEnvelope.onResponse("{\"data\":{\"nickname\":\"Ann\"}}");
        assertNull(noEnvelope.data);
        assertNotNull(noEnvelope.failure);
    }

    @Test
    public void requestsAreSignedOverSortedParamsLessTheUnsignedOnes() throws Exception {
        // buildRequest reads these from Config and adds app_key, timestamp and sign to every
        // signed request.
        Config.get().deploy(HttpHelper.CONF_APP_KEY, "key1");
        Config.get().deploy(HttpHelper.CONF_APP_SECRET, "s3cret");
        // extend_info is sent but left out of the sign, and avatar is null.
        Request post = HttpHelper.buildRequest(HttpHelper.options("POST").url("http://127.0.0.1/x")
                .params("role_id", "r9", "extend_info", "{}", "avatar", null).noSigned("extend_info"));
        FormBody form = (FormBody) post.body();
        List<String> names = new ArrayList<>();
        String timestamp = null;
        String sign = null;
        for (int i = 0; i < form.size(); i++) {
            names.add(form.name(i));
            if (form.name(i).equals("timestamp")) {
                timestamp = form.value(i);
            } else if (form.name(i).equals("sign")) {
                sign = form.value(i);
            }
        }
        assertTrue(names.containsAll(java.util.Arrays.asList("role_id", "extend_info", "avatar", "app_key", "timestamp", "sign")));
        // The sign is lowercase hex MD5 of the signed params sorted by name as name=value joined
        // by &, with the null avatar as an empty value and the secret appended with no separator,
        // e.g. "app_key=key1&avatar=&role_id=r9&timestamp=<t>s3cret".
        assertEquals(md5("app_key=key1&avatar=&role_id=r9&timestamp=" + timestamp + "s3cret"), sign);

        // options() without a method gives GET; params then go into the query string and are still
        // signed.
        Request get = HttpHelper.buildRequest(HttpHelper.options().url("http://127.0.0.1/y").params("id", "12"));
        assertEquals("GET", get.method());
        assertEquals("12", get.url().queryParameter("id"));
        assertNotNull(get.url().queryParameter("sign"));

        // legacy() leaves out both app_key and sign.
        Request legacy = HttpHelper.buildRequest(HttpHelper.options("GET").legacy().url("http://127.0.0.1/z").params("type", "1"));
        assertNull(legacy.url().queryParameter("sign"));
        assertNull(legacy.url().queryParameter("app_key"));
    }

    @Test
    public void answersArriveOnTheMainThreadAndCachedOnesAreReused() throws Exception {
        server = new LiveTestServer();
        server.answer("/ingame/v1.1/api/user/info", "{\"code\":0,\"data\":{\"nickname\":\"Bo\"}}");
        // The user token is sent as the "token" header, which the server records on each Call.
        Config.get().deploy(HttpHelper.CONF_USER_TOKEN, "t-42");

        UserCallback first = new UserCallback();
        // The first cached request has nothing stored yet, so it reaches the server.
        HttpHelper.request(HttpHelper.options("GET").cache(true).url(HttpHelper.pieceUrl("/ingame/v1.1/api/user/info")), first);
        awaitFinished(first);
        assertEquals("Bo", first.data.getNickname());
        assertTrue(first.onMainThread);
        assertEquals("t-42", server.last("/ingame/v1.1/api/user/info").token);

        UserCallback cached = new UserCallback();
        // An identical cache(true) request is answered from the cache: data and a single
        // onFinished arrive while the server count stays at 1.
        HttpHelper.request(HttpHelper.options("GET").cache(true).url(HttpHelper.pieceUrl("/ingame/v1.1/api/user/info")), cached);
        awaitFinished(cached);
        assertEquals("Bo", cached.data.getNickname());
        assertEquals(1, server.count("/ingame/v1.1/api/user/info"));

        UserCallback fresh = new UserCallback();
        // Without cache(true) the request goes out again, raising the count to 2.
        HttpHelper.request(HttpHelper.options("GET").url(HttpHelper.pieceUrl("/ingame/v1.1/api/user/info")), fresh);
        awaitFinished(fresh);
        assertEquals(2, server.count("/ingame/v1.1/api/user/info"));

        UserCallback missing = new UserCallback();
        // An unknown path gets the server's fallback body, whose msg "no such path" becomes the
        // failure even with caching on.
        HttpHelper.request(HttpHelper.options("GET").cache(true).url(HttpHelper.pieceUrl("/ingame/none")), missing);
        awaitFinished(missing);
        assertEquals("no such path", missing.failure);
        assertFalse(missing.data != null);
    }

    /**
     * Up to 500 passes of main-looper idle plus a 10 ms sleep; asserting exactly 1 also fails if
     * onFinished ran twice.
     */
    static void awaitFinished(UserCallback callback) throws InterruptedException {
        for (int i = 0; i < 500 && callback.finished == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, callback.finished);
    }

    /**
     * Independent MD5 with two lowercase hex digits per byte, giving the 32-character form the
     * sign is compared with.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

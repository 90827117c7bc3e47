/*
 * Runs OkHttpManager and HttpApi.postJson against a local JDK HttpServer and checks how each kind
 * of reply maps to a result code. The server handler stores every request body in lastForm and
 * answers with whatever reply holds. The exception is paths ending in login/autoLogin, which
 * increment tokenRefreshes and answer with a new token. Sync calls return an HttpResult, while
 * async calls report through Recorder, which pumps the main looper until its callback fires. Each
 * test starts with a reset SdkSession, and tearDown clears the server URL property and the
 * SessionManager so the next test starts from nothing.
 */
package com.weldeno.http.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.weldeno.context.ContextHolder;
import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpResult;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.util.ServerUrl;
import com.weldeno.util.Encryptor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class OkHttpManagerTest {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private HttpServer server;
    /**
     * Each test sets this before its request; it is volatile because the server thread reads it.
     */
    private volatile String reply;
    /**
     * Raw form body of the latest request, written on the server thread and read by the test
     * thread.
     */
    private volatile String lastForm;
    private final AtomicInteger tokenRefreshes = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        SdkSession.getInstance().dispose();
        SdkSession.getInstance().setAppId(7);
        SdkSession.getInstance().setAppKey("app-key");
        // Port 0 lets the system pick a free port; request() reads it back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            lastForm = new String(body.toByteArray(), UTF_8);
            boolean refresh = exchange.getRequestURI().getPath().endsWith("login/autoLogin");
            if (refresh) tokenRefreshes.incrementAndGet();
            byte[] out = (refresh ? "{\"code\":200,\"data\":{\"token\":\"t2\"}}" : reply).getBytes(UTF_8);
            // A length of -1 tells HttpServer to send no body, which happens when reply is empty;
            // the async test then expects -3.
            exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerUrl.PROPERTY);
        SessionManager.getInstance().dispose();
        server.stop(0);
    }

    private RequestParams2 request() {
        RequestParams2 params = new RequestParams2();
        // A full URL on the local server, so only the token test needs the ServerUrl property.
        params.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/test");
        params.putParam("un", "player1");
        return params;
    }

    @Test
    public void requestIsOneEncodedDataField() throws Exception {
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{}}";
        OkHttpManager.getInstance().postJsonSync(request());

        // The form body is parsed as a query string behind a dummy host to read its single data
        // field, which decrypts to the params as JSON.
        String data = Uri.parse("http://x/?" + lastForm).getQueryParameter("data");
        assertEquals("player1", new JSONObject(Encryptor.decrypt(data)).getString("un"));
    }

    @Test
    public void syncAnswerGivesTheDataOrTheServerError() throws Exception {
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"k\":\"v\"}}";
        HttpResult<JSONObject> ok = OkHttpManager.getInstance().postJsonSync(request());
        assertTrue(ok.isSuccess());
        assertEquals("v", ok.data.getString("k"));

        // A well-formed failure keeps the server's code and msg and leaves data null.
        reply = "{\"code\":500,\"msg\":\"bad\"}";
        HttpResult<JSONObject> failed = OkHttpManager.getInstance().postJsonSync(request());
        assertFalse(failed.isSuccess());
        assertEquals(500, failed.code);
        assertEquals("bad", failed.msg);
        assertNull(failed.data);

        // A body that is not JSON gives -4 on the sync path.
        reply = "<html>";
        assertEquals(-4, OkHttpManager.getInstance().postJsonSync(request()).code);
    }

    @Test
    public void syncRequestToNoServerIsANetworkError() {
        RequestParams2 params = request();
        // The server is stopped after the URL is built, so the connection fails: the sync path
        // gives -2, and the async test below expects -1.
        server.stop(0);
        assertEquals(-2, OkHttpManager.getInstance().postJsonSync(params).code);
    }

    /**
     * Records either outcome and sets done. await polls up to 500 times at 10 ms, about 5 s, and
     * idles the Robolectric main looper each time so callbacks posted to the main thread can run.
     * It fails with "no answer" if no callback fires.
     */
    private static class Recorder<T> implements HttpCallback<T> {
        volatile boolean done;
        T result;
        int code;
        String msg;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("no answer", done);
        }
    }

    @Test
    public void asyncAnswersReachTheCallbackOnTheMainThread() throws Exception {
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"k\":\"v\"}}";
        Recorder<JSONObject> ok = new Recorder<>();
        HttpApi.postJson(request(), ok);
        ok.await();
        assertEquals("v", ok.result.getString("k"));

        reply = "{\"code\":1001,\"msg\":\"wrong password\"}";
        Recorder<JSONObject> failed = new Recorder<>();
        HttpApi.postJson(request(), failed);
        failed.await();
        assertEquals(1001, failed.code);
        assertEquals("wrong password", failed.msg);

        // An empty body arrives at the async callback as -3.
        reply = "";
        Recorder<JSONObject> empty = new Recorder<>();
        HttpApi.postJson(request(), empty);
        empty.await();
        assertEquals(-3, empty.code);
    }

    @Test
    public void asyncRequestToNoServerFailsWithMinusOne() throws Exception {
        RequestParams2 params = request();
        server.stop(0);
        Recorder<JSONObject> failed = new Recorder<>();
        HttpApi.postJson(params, failed);
        failed.await();
        assertEquals(-1, failed.code);
    }

    @Test
    public void aTokenErrorAfterARefreshIsNotRetriedAgain() throws Exception {
        // The token path needs an app context, the ServerUrl property pointing at the local
        // server, a current user name and a saved account for player1 with "auto-token" in
        // messageTime.
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        System.setProperty(ServerUrl.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        SessionManager.getInstance().setUserName("player1");
        MessageItem account = new MessageItem();
        account.messageTitle = "player1";
        account.messageTime = "auto-token";
        ProtocolDatabase.save(ContextHolder.getContext(), account);
        // Every request except the refresh answers 401, so the retry after a refresh fails in the
        // same way.
        reply = "{\"code\":401,\"msg\":\"expired\"}";

        // Sync path: exactly one refresh is made, the retried request fails again, and the result
        // is -5 with no further refresh.
        assertEquals(-5, OkHttpManager.getInstance().postJsonSync(request()).code);
        assertEquals(1, tokenRefreshes.get());

        Recorder<JSONObject> failed = new Recorder<>();
        HttpApi.postJson(request(), failed);
        failed.await();
        // Async path: one more refresh brings the count to 2, and the callback receives the
        // server's 401 rather than -5.
        assertEquals(401, failed.code);
        assertEquals(2, tokenRefreshes.get());
    }
}

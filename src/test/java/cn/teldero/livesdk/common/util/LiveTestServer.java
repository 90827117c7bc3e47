/*
 * Serves canned JSON over the JDK's built-in HttpServer and records every request as a Call. The
 * handler merges query and form-body parameters into one map, then records the call and looks up
 * the answer under the object's monitor before writing the reply. answer, count and last take the
 * same monitor, so a test thread reads calls while server threads add to them. stop frees the port
 * and removes the host property, so each test that starts a server must stop it.
 */
package cn.teldero.livesdk.common.util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A live server for tests on 127.0.0.1: answers each path with the body the test set for it and
 * records every request. Starting it points {@link HttpHelper} at it.
 */
public class LiveTestServer {

    /**
     * One recorded request: a body parameter overwrites a query parameter of the same name, and
     * token is the first "token" header, or null when there is none.
     */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String token;

        Call(String method, String path, Map<String, String> params, String token) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.token = token;
        }
    }

    private final HttpServer server;
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Requests in arrival order, including ones to paths that have no answer.
     */
    public final List<Call> calls = new ArrayList<>();

    public LiveTestServer() throws IOException {
        // Port 0 lets the system pick a free port, read back below for the host property; backlog
        // 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context on "/" catches every path, so the handler looks paths up in answers
        // itself.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                // Body parameters are added after query ones, so the body wins when a name appears
                // in both.
                params.putAll(parse(read(exchange.getRequestBody())));
                String body;
                synchronized (LiveTestServer.this) {
                    calls.add(new Call(exchange.getRequestMethod(), path, params,
                            exchange.getRequestHeaders().getFirst("token")));
                    body = answers.get(path);
                }
                // An unknown path still gets HTTP 200, with a 404 envelope, so the SDK fails
                // through its code check with msg "no such path" instead of through an HTTP error.
                byte[] out = (body != null ? body : "{\"code\":404,\"msg\":\"no such path\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        System.setProperty(HttpHelper.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // Clears responses cached against an earlier server's host, so they are not reused.
        HttpHelper.clearCache();
    }

    public synchronized void answer(String path, String json) {
        answers.put(path, json);
    }

    public synchronized int count(String path) {
        int n = 0;
        for (Call call : calls) {
            if (call.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Scans from the newest call backwards, so the most recent request to the path is returned, or
     * null if none was made.
     */
    public synchronized Call last(String path) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).path.equals(path)) {
                return calls.get(i);
            }
        }
        return null;
    }

    public void stop() {
        // Stops at once, with no grace period for exchanges still running.
        server.stop(0);
        System.clearProperty(HttpHelper.HOST_PROPERTY);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads until read returns -1 at end of stream.
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    /**
     * Splits the pairs on & and each pair at its first '=', so a value may hold further '=' signs;
     * URLDecoder turns '+' into a space.
     */
    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}

/*
 * Builds, signs, sends and caches calls to the live server on one shared client. Callers fill an
 * Options builder and pass it to request, which shows an optional loading spinner and answers from
 * the in-memory cache when a fresh entry exists. Otherwise request builds the call with
 * buildRequest and sign and enqueues it. Every outcome, whether cached, a network error, an HTTP
 * error or a body, goes through deliver, which calls the callback on the UI thread and then
 * onFinished. HttpCallbackAdapter turns the body into a BaseResp through a subclass's parser and
 * separates success from server errors.
 */
package cn.teldero.livesdk.common.util;

import android.text.TextUtils;
import android.view.View;

import cn.teldero.android.framework.JsonUtils;
import cn.teldero.android.framework.json.JSONObject;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.http.YZLiveHttpCallback;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.view.widget.YZLiveLoadingProgress;
import cn.teldero.livesdk.config.Config;

import chokhttp3.Call;
import chokhttp3.Callback;
import chokhttp3.FormBody;
import chokhttp3.HttpUrl;
import chokhttp3.OkHttpClient;
import chokhttp3.Request;
import chokhttp3.Response;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Requests to the live server. GET and DELETE send their params in the query, POST as a form.
 * Unless legacy(), params are signed: app_key and timestamp are added, then sign = MD5 of the
 * params other than the noSigned ones, sorted by key as "k=v&..", followed by the app secret.
 * The live session token goes in the "token" header once signed in.
 */
public class HttpHelper {

    /** The live server; the system property {@link #HOST_PROPERTY} overrides it. */
    static final String DEFAULT_HOST = "https://live.sdk.example";

    /**
     * Read on every pieceUrl call, so setting the property affects the URLs built afterwards.
     */
    public static final String HOST_PROPERTY = "weldeno.server";

    public static final String CONF_APP_KEY = "cn.teldero.sdk.live.CONF_APP_KEY";
    public static final String CONF_APP_SECRET = "cn.teldero.sdk.live.CONF_APP_SECRET";
    /**
     * Key for the session token; buildRequest sends it as a header whenever it is non-empty.
     */
    public static final String CONF_USER_TOKEN = "cn.teldero.sdk.live.CONF_USER_TOKEN";

    /** How long a cache(true) answer is reused for the same request. */
    static final long CACHE_TTL_MILLIS = 60_000;

    /**
     * Keyed by method, URL and sorted params, and guarded by its own lock, since answers are
     * stored from the client's callback threads.
     */
    private static final Map<String, CachedBody> CACHE = new HashMap<>();

    private static OkHttpClient client;

    public static Options options() {
        return new Options("GET");
    }

    public static Options options(String method) {
        return new Options(method);
    }

    public static String pieceUrl(String path) {
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST) + path;
    }

    public static void request(Options options, final YZLiveHttpCallback callback) {
        final View anchor = callback.progressAttachTo();
        if (anchor != null) {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YZLiveLoadingProgress.show(anchor);
                }
            });
        }
        // The sorted copy makes the key independent of insertion order, e.g. "GET url {a=1, b=2}".
        // Signing fields are added later, so they are never part of the key.
        final String cacheKey = options.cache ? options.method + ' ' + options.url + ' ' + new TreeMap<>(options.params) : null;
        if (cacheKey != null) {
            String body = cached(cacheKey);
            if (body != null) {
                // A cached answer still goes through deliver, so the callback still runs on the UI
                // thread and the spinner is dismissed.
                deliver(callback, anchor, body, null);
                return;
            }
        }
        final Request request;
        try {
            // A bad URL or parameter raises a RuntimeException here; it reaches onFailure as an
            // IOException instead of escaping request.
            request = buildRequest(options);
        } catch (RuntimeException e) {
            deliver(callback, anchor, null, new IOException("Bad request: " + e, e));
            return;
        }
        Logger.d("HttpHelper", request.method() + " " + request.url());
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, anchor, null, new IOException(e.toString(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, and the finally block closes the
                    // response on every path.
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        deliver(callback, anchor, null, new IOException("HTTP " + response.code() + " " + request.url().encodedPath()));
                        return;
                    }
                    // Only answers whose JSON code is 0 are cached, so a server error is requested
                    // again next time.
                    if (cacheKey != null && isSuccessBody(body)) {
                        synchronized (CACHE) {
                            CACHE.put(cacheKey, new CachedBody(body));
                        }
                    }
                    deliver(callback, anchor, body, null);
                } catch (IOException e) {
                    deliver(callback, anchor, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    static Request buildRequest(Options options) {
        // The TreeMap copy leaves the caller's Options unchanged and orders the pairs by key in
        // the query or form.
        Map<String, String> params = new TreeMap<>(options.params);
        if (!options.legacy) {
            params.put("app_key", Config.get().value(CONF_APP_KEY));
            // Seconds since the epoch, not milliseconds.
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // Signed after app_key and timestamp are added, so the signature covers both.
            params.put("sign", sign(params, options.noSigned, Config.get().value(CONF_APP_SECRET)));
        }
        Request.Builder builder = new Request.Builder();
        String token = Config.get().value(CONF_USER_TOKEN);
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        if ("POST".equals(options.method)) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            return builder.url(options.url).post(form.build()).build();
        }
        // Every method other than POST carries the params in the query and sends no body.
        HttpUrl.Builder url = HttpUrl.parse(options.url).newBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            url.addQueryParameter(p.getKey(), p.getValue());
        }
        return builder.url(url.build()).method(options.method, null).build();
    }

    /** MD5 (lower-case hex) of the sorted "k=v" pairs, minus the excluded keys, plus the secret. */
    static String sign(Map<String, String> params, Set<String> excluded, String secret) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            // "sign" is skipped even when it is not excluded, so signing a map that already holds
            // a sign gives the same result.
            if (excluded.contains(key) || "sign".equals(key)) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            // Example: {b=2, a=1, app_key=K, timestamp=T} gives "a=1&app_key=K&b=2&timestamp=T",
            // then the secret.
            text.append(key).append('=').append(params.get(key));
        }
        // The secret is appended directly, with no separator.
        text.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // Masking makes the byte unsigned, so each one prints as two hex digits; -1
                // becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Reached only if MD5 or UTF-8 were unavailable, and the Java platform requires both.
            throw new IllegalStateException(e);
        }
    }

    private static boolean isSuccessBody(String body) {
        JSONObject json = JsonUtils.parseObject(body);
        // A body that cannot be parsed does not count as success.
        return json != null && json.getIntValue("code") == BaseResp.CODE_OK;
    }

    private static String cached(String key) {
        synchronized (CACHE) {
            CachedBody entry = CACHE.get(key);
            // An entry older than CACHE_TTL_MILLIS is removed by the read that finds it: stored at
            // t and read at t+61 s, it gives null.
            if (entry != null && System.currentTimeMillis() - entry.time < CACHE_TTL_MILLIS) {
                return entry.body;
            }
            CACHE.remove(key);
            return null;
        }
    }

    /** Drops every cached answer, as when the user changes. */
    public static void clearCache() {
        synchronized (CACHE) {
            CACHE.clear();
        }
    }

    /**
     * Created lazily and then shared; synchronized so that two first callers cannot build two
     * clients.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private static void deliver(final YZLiveHttpCallback callback, final View anchor,
                                final String body, final Exception error) {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the callback throws, the finally block still runs, so the spinner is
                // dismissed and onFinished is called.
                try {
                    if (error == null) {
                        callback.onResponse(body);
                    } else {
                        // The reason passed on is the exception's message, e.g. "HTTP 500 /path".
                        callback.onFailure(error.getMessage(), error);
                    }
                } finally {
                    if (anchor != null) {
                        YZLiveLoadingProgress.dismiss();
                    }
                    callback.onFinished();
                }
            }
        });
    }

    /** One request: url, method, params and how it is sent. */
    public static class Options {
        String url;
        String method;
        /**
         * Holds only the caller's pairs; the signing fields go into a copy in buildRequest.
         */
        final Map<String, String> params = new HashMap<>();
        final Set<String> noSigned = new HashSet<>();
        boolean cache;
        boolean legacy;

        /**
         * Package-private: callers get instances through options().
         */
        Options(String method) {
            this.method = method;
        }

        public Options url(String url) {
            this.url = url;
            return this;
        }

        public Options method(String method) {
            this.method = method;
            return this;
        }

        /** Key-value pairs; a null value is sent as "". */
        public Options params(String... kvPairs) {
            // An odd count would leave a key without a value, so it is rejected before any pair is
            // stored.
            if (kvPairs.length % 2 != 0) {
                throw new IllegalArgumentException("params need key-value pairs");
            }
            for (int i = 0; i < kvPairs.length; i += 2) {
                // A repeated key keeps its last value.
                params.put(kvPairs[i], StringUtils.value(kvPairs[i + 1]));
            }
            return this;
        }

        /** Keys sent but left out of the signature. */
        public Options noSigned(String... keys) {
            Collections.addAll(noSigned, keys);
            return this;
        }

        public Options cache(boolean cache) {
            this.cache = cache;
            return this;
        }

        /** The old API: no app key, timestamp or signature. */
        public Options legacy() {
            this.legacy = true;
            return this;
        }
    }

    private static final class CachedBody {
        final String body;
        /**
         * Stamped when the object is built, which is when the answer is stored.
         */
        final long time = System.currentTimeMillis();

        CachedBody(String body) {
            this.body = body;
        }
    }

    /**
     * Parses the body with {@link #provideContentParser()}: a success envelope goes to onSucceed
     * with its data, any other code or an unreadable body to onFailure with the reason.
     */
    public abstract static class HttpCallbackAdapter<T> implements YZLiveHttpCallback {

        public abstract void onSucceed(T data);

        protected abstract YZLiveHttpParser<T> provideContentParser();

        @Override
        public void onFailure(String msg, Exception e) {
            Logger.e("Request failure: " + msg, e);
        }

        @Override
        public void onFinished() {
        }

        @Override
        public View progressAttachTo() {
            return null;
        }

        @Override
        public final void onResponse(String content) {
            BaseResp<T> resp;
            try {
                resp = provideContentParser().parse(content);
            } catch (RuntimeException e) {
                onFailure("Unreadable response", new IOException("Unreadable response: " + e.getMessage(), e));
                return;
            }
            if (resp == null) {
                onFailure("Unreadable response", new IOException("Unreadable response"));
            } else if (resp.isSuccess()) {
                onSucceed(resp.getData());
            } else {
                // Without a server message, the reason becomes "code N", e.g. "code 3".
                String msg = StringUtils.value(resp.getMsg(), "code " + resp.getCode());
                onFailure(msg, new IOException(msg));
            }
        }
    }
}

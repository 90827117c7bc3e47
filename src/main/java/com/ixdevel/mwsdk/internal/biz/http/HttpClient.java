/*
 * Sends one form-encoded POST per request on its own new thread and delivers the outcome to the
 * listener on the main thread. post builds the body from Params in insertion order and takes the
 * server root from a system property or the built-in base. A non-200 HTTP status, a JSON code
 * other than 200, or any exception becomes onFailure. On success the listener gets the answer's
 * data object.
 */
package com.ixdevel.mwsdk.internal.biz.http;

import android.os.Handler;
import android.os.Looper;

import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form fields to the platform server and reads its JSON answer {code, msg, data}; code 200
 * is success. The server is https://mwsdk.ixdevel.example/ unless the system property
 * "weldeno.server" names another server (its root, e.g. http://127.0.0.1:8080).
 */
public class HttpClient {

    private static final String TAG = "HttpClient";
    private static final String BASE_URL = "https://mwsdk.ixdevel.example/";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postGetJson(final Params params, final CompletionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both outcomes are posted to the main looper, so the listener never runs on
                    // this worker thread. The Params object comes back as extra, so one listener
                    // can serve several requests.
                    final CompletionData data = post(params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(data, params);
                        }
                    });
                } catch (final Exception e) {
                    LogUtil.e(e, TAG, params.getUrl());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e, params);
                        }
                    });
                }
            }
        }).start();
    }

    private static CompletionData post(Params params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.getKV().entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            Object value = entry.getValue();
            // Keys and values are URL-encoded as UTF-8 and a null value is sent as an empty
            // string, so {a=1, b=null} becomes a=1&b=.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
        }
        String server = System.getProperty("weldeno.server");
        // An override gets a slash appended, so it must not end with one: root R and path P give
        // R/P.
        URL url = new URL((server == null ? BASE_URL : server + "/") + params.getUrl());
        LogUtil.d(TAG, url, body);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            // Both timeouts are 15 seconds; a timeout surfaces as an exception and so reaches
            // onFailure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            // A missing code reads as 0 and fails too; the message is the server's msg, or "code
            // N" when msg is absent.
            if (json.optInt("code") != 200) {
                throw new IOException(json.optString("msg", "code " + json.optInt("code")));
            }
            JSONObject data = json.optJSONObject("data");
            return new CompletionData(data == null ? new JSONObject() : data);
        } finally {
            connection.disconnect();
        }
    }
}

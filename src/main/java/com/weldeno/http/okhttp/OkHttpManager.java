/*
 * Owns the single OkHttpClient used for requests. It is created on the first getInstance call with
 * 8-second connect, read and write timeouts, and with TLS built on the system trust store and
 * default hostname check. POST requests carry one form field, data, holding the signed, encrypted
 * parameters from HttpApi; buildGetRequest puts the raw parameters in the query, and the raw get
 * methods send no parameters at all. Asynchronous methods enqueue the call with a callback chosen
 * by result type, which handles errors and token retries. postJsonSync instead blocks, parses the
 * {code, msg, data} answer into HttpResult and, on a token error, refreshes the token
 * synchronously and sends once more.
 */
package com.weldeno.http.okhttp;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import chokhttp3.Call;
import chokhttp3.FormBody;
import chokhttp3.HttpUrl;
import chokhttp3.OkHttpClient;
import chokhttp3.Request;
import chokhttp3.Response;
import chokhttp3.internal.platform.Platform;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpResult;
import com.weldeno.http.RequestParams2;
import com.weldeno.http.TokenErrorChecker;
import com.weldeno.moduel.gamestate.TokenRefresher;
import com.weldeno.util.JsonUtil;
import com.weldeno.util.Logger2;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpManager {
    private static final String TAG = "OkHttpManager";

    private static OkHttpManager instance;
    private OkHttpClient client;

    private OkHttpManager() {
        initClient();
    }

    private void initClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        configureSsl(builder);
        builder.connectTimeout(8 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(8 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(8 * 1000, TimeUnit.MILLISECONDS);

        client = builder.build();
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;

    }

    private Request buildPostRequest(RequestParams2 params) {
        //参数加密
        String data = HttpApi.buildRequestData(params);

        FormBody.Builder fBuilder = new FormBody.Builder();
        fBuilder.add("data", data);

        //完成参数输出
        Logger2.debug(TAG, params.getUrl(), "data", data);
        Request.Builder builder = new Request.Builder();
        builder.url(params.getUrl());

        //创建request
        builder.post(fBuilder.build());
        return builder.build();
    }

    private Request buildGetRequest(RequestParams2 params) {

        // Query parameters go in the map's iteration order, unsigned and unencrypted; an exception
        // while adding them is logged and the request goes out with the ones added so far.
        HttpUrl.Builder builder = HttpUrl.parse(params.getUrl()).newBuilder();
        try {
            Map<String, String> requestParams = params.getParams();
            Object[] keys = requestParams.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                Object key = keys[i];
                builder.addQueryParameter(String.valueOf(key), requestParams.get(key));
            }


        } catch (Exception e) {
            Logger2.error(TAG, "getGetRequest");
        }

        return new Request.Builder().url(builder.build())
                .build();
    }

    public void getJson(RequestParams2 params, HttpCallback<JSONObject> callback) {

        Request request = buildGetRequest(params);
        client.newCall(request).enqueue(new JsonCallback(params, callback));
    }

    public void postJson(RequestParams2 params, HttpCallback<JSONObject> callback) {

        Request request = buildPostRequest(params);
        client.newCall(request).enqueue(new JsonCallback(params, callback));
    }

    public void postJsonArray(RequestParams2 params, HttpCallback<JSONArray> callback) {
        Request request = buildPostRequest(params);
        client.newCall(request).enqueue(new JsonArrayCallback(params, callback));
    }

    public void postMap(RequestParams2 params, HttpCallback<Map<String, String>> callback) {
        Request request = buildPostRequest(params);
        client.newCall(request).enqueue(new MapCallback(params, callback));
    }

    public void postString(RequestParams2 params, HttpCallback<String> callback) {
        Request request = buildPostRequest(params);
        client.newCall(request).enqueue(new BaseCallback<>(params, callback));
    }

    public void getJsonRaw(RequestParams2 params, HttpCallback<JSONObject> callback) {
        // A plain GET to the mapped URL carrying none of the collected parameters; params still
        // reaches the callback for error handling and token retry.
        Request.Builder builder = new Request.Builder();
        builder.get().url(params.getUrl());
        Request request = builder.build();
        client.newCall(request)
                .enqueue(new JsonCallback(params, callback));
    }

    public void getStringRaw(RequestParams2 params, HttpCallback<String> callback) {

        // Same as getJsonRaw, but the body is delivered to the callback as raw text.
        Request.Builder builder = new Request.Builder();
        builder.get().url(params.getUrl());
        Request request = builder.build();
        client.newCall(request)
                .enqueue(new BaseCallback<>(params, callback));
    }

    /**
     * 解析结果类
     *
     * @param result 响应结果
     * @return RequestSyncResult
     */

    private HttpResult<JSONObject> parseJsonResult(RequestParams2 params, String result) {
        HttpResult<JSONObject> syncResult = new HttpResult<>();
        try {
            JSONObject jsonRes = new JSONObject(result);
            syncResult.code = jsonRes.optInt("code");
            syncResult.msg = jsonRes.optString("msg");

            // 200 returns data from JsonUtil.extractData; a token error retries or becomes -5 with
            // the server message kept; any other code is returned as sent with its message;
            // unparsable text becomes -4.
            if (syncResult.code == 200) {
                syncResult.data = JsonUtil.extractData(jsonRes);
            } else if (TokenErrorChecker.isTokenError(syncResult.code, syncResult.msg)) {
                //如果过期， 需要token刷新后再试（只重试一次）

                boolean canRetry = !params.tokenRetried && TokenRefresher.refreshSync();
                // Because of the short-circuit, refreshSync runs only when this request has not
                // been retried yet; setting the flag before the recursive postJsonSync bounds the
                // recursion to one extra request.
                if (canRetry) {
                    params.tokenRetried = true;
                    params.addTokenParams();
                    params.removeBlankParam();
                    return postJsonSync(params);
                }

                // -5 marks a token error that a refresh could not cure, either because the request
                // was already retried or because the refresh failed.
                syncResult.code = -5;
                syncResult.msg = syncResult.msg;
            }

        } catch (JSONException e) {
            Logger2.error(TAG, "postSyncJson: JSONException_"
                    + e.getMessage()
                    + ", result_" + result);

            syncResult.code = -4;
            syncResult.msg = "";
        }

        return syncResult;
    }


    /**
     * Blocks the calling thread until the server answers: -2 with a network message when execute
     * throws an IOException, -3 when there is no body, otherwise the parsed result.
     */
    public HttpResult<JSONObject> postJsonSync(RequestParams2 params) {
        Logger2.debug(TAG, "postSyncJson: url_" + params.getUrl());
        Request request = buildPostRequest(params);

        Call call = client.newCall(request);

        HttpResult<JSONObject> syncResult = null;
        String result = null;
        try {
            Response response = call.execute();
            if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().toString())) {
                result = response.body().string();

                syncResult = parseJsonResult(params, result);
            } else {
                syncResult = new HttpResult<>();
                syncResult.code = -3;
                syncResult.msg = "";
            }

        } catch (IOException e) {
            Logger2.error(TAG, "postSyncJson");

            syncResult = new HttpResult<>();
            syncResult.code = -2;
            syncResult.msg = getErrorMessage(e, null);
        }
        Logger2.debug(TAG, "postSync: json_" + result + ", msg:" + syncResult.msg);
        return syncResult;
    }


    /**
     * OkHttp needs the trust manager that matches the socket factory to clean certificate chains;
     * both come from the system default store here.
     */
    private void configureSsl(OkHttpClient.Builder client) {

        SSLSocketFactory sslSocketFactory = createSocketFactory();
        Platform platform = Platform.get();
        X509TrustManager trustManager = platform.trustManager(sslSocketFactory);
        if (trustManager == null) {
            // Newer platforms keep it hidden inside the factory; the factory was built on the
            // default trust managers, so the default X509 one is the same.
            trustManager = defaultTrustManager();
        }
        client.sslSocketFactory(sslSocketFactory, trustManager);
        // Delegates to the platform's default verifier, so the server certificate must match the
        // requested host name.
        client.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

    }

    @SuppressLint("TrulyRandom")
    private SSLSocketFactory createSocketFactory() {
        SSLContext sslContext = null;
        try {
            // No key managers are given, so no client certificate is presented and trust decisions
            // come from createTrustManagers; on any of the caught failures the stack trace is
            // printed and null returned.
            sslContext = SSLContext.getInstance("SSL");
            // 验证证书合法性
            TrustManager[] trustManagers = createTrustManagers();
            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the exception's cause is inspected: an IOException whose cause is an
     * UnknownHostException, ConnectTimeoutException or SocketTimeoutException maps to a
     * network-problem message tagged 101, 102 or 103, and anything else gives the empty string.
     * Example: a timeout wrapped as the cause yields the 103 message, while a bare
     * SocketTimeoutException with no cause yields empty.
     */
    public static String getErrorMessage(IOException exception, String errorMsg) {

        String msg = "";
        Logger2.error(TAG, "getExceptionMsg IOException:" + exception);
        if (null != exception) {
            Logger2.error(TAG, "getExceptionMsg Message:"
                    + exception.getMessage());
            Throwable cause = exception.getCause();
            if (null != cause) {
                if (cause instanceof UnknownHostException) {
                    msg = "您的网络可能有问题,请重试(101)";
                } else if (cause instanceof ConnectTimeoutException) {
                    msg = "连接超时,您的网络可能有问题,请重试(102)";
                } else if (cause instanceof SocketTimeoutException) {
                    msg = "请求超时,您的网络可能有问题,请重试(103)";
                }
            }
        } else {
            // With no exception, errorMsg is only logged and checked, and both branches below
            // leave the message empty.
            if (!TextUtils.isEmpty(errorMsg)) {
                //Request异常
                Logger2.error(TAG, "Request Exception errorMsg: " + errorMsg);
                String msg2Check = errorMsg.toLowerCase(Locale.ENGLISH);
                if (msg2Check.contains("java") || msg2Check.contains("exception")
                        || msg2Check.contains(".net") || msg2Check.contains("java")) {
                    msg = "";
                } else {
                    msg = "";
                }
            }
        }

        return msg;
    }

    // 使用系统默认的证书校验
    private TrustManager[] createTrustManagers() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's installed CA certificates.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }

    private X509TrustManager defaultTrustManager() {
        try {
            // The first X509TrustManager is returned; null comes back if none exists or the
            // factory cannot be built, the latter after logging.
            for (TrustManager manager : createTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            Logger2.exception(e, TAG, "defaultTrustManager");
        }
        return null;
    }

    /**
     * Hands out the same client, so other users share its connection pool, timeouts and TLS setup.
     */
    public OkHttpClient getClient() {
        return client;
    }

}

/*
 * Static entry point for requests: the typed request methods hand a RequestParams2 to the shared
 * OkHttpManager, and the WebView and signed-URL helpers reuse the same signing path. Signing joins
 * the parameters in sorted key order and hashes that text with the app key appended. It then
 * stores the upper-case hash back into the parameter map and encrypts the JSON of the whole map
 * into one data value. WebView loads, signed URLs and the POSTs built by OkHttpManager carry their
 * parameters only as that single data value.
 */
package com.weldeno.http;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldeno.http.okhttp.OkHttpManager;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.util.Encryptor;
import com.weldeno.util.Logger2;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpApi {
    private static final String TAG = "HttpClient";

    public static void getJson(RequestParams2 params, HttpCallback<JSONObject> callback) {
        OkHttpManager.getInstance().getJson(params, callback);
    }

    public static void postJson(RequestParams2 params, HttpCallback<JSONObject> callback) {
        OkHttpManager.getInstance().postJson(params, callback);
    }

    public static void postJsonArray(RequestParams2 params, HttpCallback<JSONArray> callback) {
        OkHttpManager.getInstance().postJsonArray(params, callback);
    }

    public static void postMap(RequestParams2 params, HttpCallback<Map<String, String>> callback) {
        OkHttpManager.getInstance().postMap(params, callback);
    }

    public static void postString(RequestParams2 params, HttpCallback<String> callBack) {
        OkHttpManager.getInstance().postString(params, callBack);
    }

    /**
     * The encrypted text goes out as a form-style body data=<cipher text>, turned into bytes with
     * the default charset of String.getBytes().
     */
    public static void postDataToWebView(WebView wv, RequestParams2 params) {
        String data = "data=" + encryptParams(params.getParams(), params.getUrl());
        wv.postUrl(params.getUrl(), data.getBytes());
    }

    public static void loadDataInWebView(WebView wv, RequestParams2 params) {

        String url = params.getUrl();
        String data = encryptParams(params.getParams(), params.getUrl());
        if (url.contains("?")) {
            if (url.endsWith("&")) {
                url += "data=" + data;
            } else {
                url += "&data=" + data;
            }
        } else {
            url += "?data=" + data;
        }
        // Parsing the URL back only checks that a non-empty data query value survived and logs the
        // URL if not; the page is loaded either way.
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String dataStr = uri.getQueryParameter("data");
                if (TextUtils.isEmpty(dataStr)) {
                    Logger2.error(TAG, "!!!!!!!!!!!!!!!!", url);
                }
            }
        } catch (Exception e) {
            Logger2.exception(e, TAG);
        }

        wv.loadUrl(url);
    }

    /**
     * A null URL gives the empty string; otherwise a fresh parameter set with defaults, token,
     * user, login and device values is signed and appended as data, with the same separator rules
     * as loadDataInWebView.
     */
    public static String buildSignedUrl(String url) {
        if (url == null) {
            return "";
        }
        RequestParams2 params = new RequestParams2();
        params.addTokenParams();
        params.putParam("", SessionManager.getInstance().getUserName());
        params.putIntParam("", SdkSession.getInstance().getOrientation());
        params.addLoginParams();
        params.addUserParams();
        String data = buildRequestData(params);
        if (url.contains("?")) {
            if (url.endsWith("&")) {
                url += "data=" + data;
            } else {
                url += "&data=" + data;
            }
        } else {
            url += "?data=" + data;
        }

        return url;

    }


    /**
     * 对请求参数进行加密
     */
    private static String encryptParams(Map<String, String> params, String url) {
        // The signature covers the parameters as they stand before it is added, and it is written
        // into the caller's own map, so the request's parameters keep it afterwards.
        String beforeEncrypt = joinParams(params);
        Logger2.debug(TAG, "post:url_", url);
        params.put("", signHash(beforeEncrypt));
        return Encryptor.encrypt(new JSONObject(params).toString());
    }


    /**
     * 进行hash的时候需要加上游戏版本号
     */
    private static String signHash(String params) {
        // Locale.ENGLISH keeps the upper-casing stable under locales such as Turkish, where
        // default case mapping changes the letter i.
        return Encryptor.digest(params + SdkSession.getInstance().getAppKey()).toUpperCase(Locale.ENGLISH);
    }

    /**
     * 所有参数按照key的字母升序排列，然后用=号与&号拼接成字符串
     * 如: a=1&b=2&c=3
     */
    private static String joinParams(Map<String, String> params) {

        if (params == null || params.size() == 0) {
            return "";
        }

        StringBuilder paramsBuilder = new StringBuilder();

        // Keys sort by String natural order, code unit by code unit, so upper-case keys come
        // before lower-case ones: B sorts before a. Values are appended unescaped.
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);

        for (int i = 0; i < keys.length; i++) {
            Object key = keys[i];
            if (i != 0) {
                paramsBuilder.append("&");
            }

            paramsBuilder.append(key).append("=").append(params.get(key));
        }

        return paramsBuilder.toString();
    }

    /**
     * Runs on the calling thread and blocks until OkHttpManager returns a parsed result or a
     * negative failure code.
     */
    public static HttpResult<JSONObject> postJsonSync(RequestParams2 params) {
        return OkHttpManager.getInstance().postJsonSync(params);
    }

    public static String buildRequestData(RequestParams2 params) {
        return encryptParams(params.getParams(), params.getUrl());
    }

}

/*
 * Turns OkHttp's callback into HttpCallback results posted through MainHandler. A transport
 * failure, a missing body or an empty body become errors -1, -2 and -3. Otherwise the body text
 * goes to deliverStringResult, which here passes it on unchanged and which subclasses can override
 * to parse it, with parseEnvelope giving -4 on bad JSON. Every error passes handleError: a token
 * error on a request not yet retried triggers one token refresh and a resend, and anything else
 * reaches the caller's onFailure.
 */
package com.weldeno.http.okhttp;

import android.text.TextUtils;

import chokhttp3.Call;
import chokhttp3.Callback;
import chokhttp3.Response;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.http.TokenErrorChecker;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.moduel.gamestate.TokenRefresher;
import com.weldeno.util.Logger2;

import org.json.JSONObject;

import java.io.IOException;

public class BaseCallback<T> implements Callback {
    private static final String TAG = "BaseCallBack";

    protected HttpCallback<T> callback;
    protected RequestParams2 requestParams;

    public BaseCallback(RequestParams2 requestParams, HttpCallback<T> callback) {
        this.requestParams = requestParams;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.error(TAG, "onFailure:" + requestParams.getUrl());
        String msg = OkHttpManager.getErrorMessage(e, null);
        handleError(-1, msg);
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        Logger2.debug(TAG, "onResponse:" + response);
        if (response != null && response.body() != null) {
            // string() reads the whole body in one go; the body cannot be read a second time after
            // this.
            final String result = response.body().string();
            if (TextUtils.isEmpty(result)) {
                Logger2.error(TAG, "onSuccess: result null");
                handleError(-3, "");
                return;
            }

            Logger2.debug(TAG, "onSuccess:" + result.replace("\n", ""));
            deliverStringResult(result);
        } else {
            Logger2.debug(TAG, "onSuccess: responseInfo null");
            handleError(-2, "");
        }

    }

    protected void deliverStringResult(String result) {
        // Because of erasure the cast is unchecked here; the raw text matches the callback's type
        // only when T is String, as in postString and getStringRaw.
        deliverResult((T) result);
    }

    /** The {code, msg, data} answer when its code is 200; else its error is handled and null returned. */
    protected JSONObject parseEnvelope(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            Logger2.exception(e, TAG, requestParams.getUrl());
            handleError(-4, "");
            return null;
        }
        // optInt gives 0 when code is absent, so such an answer is handled as error 0. Example:
        // {"code":401,"msg":"x"} calls handleError(401, "x") and returns null, so callers must
        // stop on null.
        int code = json.optInt("code");
        if (code == 200) return json;
        handleError(code, json.optString("msg"));
        return null;
    }

    protected void deliverResult(final T result) {
        if (callback != null) {
            // onSuccess runs from a Runnable posted through MainHandler, not on the OkHttp
            // callback thread; with no callback the result is dropped.
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    protected void handleError(int code, String error) {
        // tokenRetried limits refreshing to once per RequestParams2: after one resend a second
        // token error goes straight to deliverError.
        if (TokenErrorChecker.isTokenError(code, error) && !requestParams.tokenRetried) {
            handleTokenExpired(error);
        } else {
            deliverError(code, error);
        }
    }

    protected void handleTokenExpired(String message) {
        Logger2.debug(TAG, "handleTokenError");
        TokenRefresher.refresh(new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger2.debug(TAG, "handleTokenError refresh success");
                // The flag is set before the resend so its answer cannot start another refresh,
                // and fresh token params overwrite the old ones first.
                requestParams.tokenRetried = true;
                requestParams.addTokenParams();
                requestParams.removeBlankParam();
                retry();
            }

            @Override
            public void onFailure(int code, String error) {
                Logger2.error(TAG, "handleTokenError failed:" + error + ", code:" + code);
                // The caller receives the refresh failure's code and message, not those of the
                // original request.
                deliverError(code, error);
            }
        }, message);
    }

    protected void deliverError(final int code, final String error) {
        if (callback != null) {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(code, error);
                }
            });
        }
    }

    protected void retry() {
        // Resends as a form POST with a new BaseCallback, so the answer arrives as raw text
        // whatever method the first call used.
        HttpApi.postString(requestParams, (HttpCallback<String>) callback);
    }

}

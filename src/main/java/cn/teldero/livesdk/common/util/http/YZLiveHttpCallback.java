package cn.teldero.livesdk.common.util.http;

import android.view.View;

/**
 * Receives one request's outcome on the UI thread: onResponse with the body of an HTTP 2xx answer,
 * or onFailure, then always onFinished.
 */
public interface YZLiveHttpCallback {

    /** A view to show the loading indicator over while the request runs, or null. */
    View progressAttachTo();

    void onResponse(String content);

    void onFailure(String msg, Exception e);

    void onFinished();
}

package com.ixdevel.mwsdk.internal.biz.http;

/**
 * Answer of an HttpClient request, on the main thread; extra is the request's Params.
 */
public interface CompletionListener {

    void onSuccess(CompletionData data, Object extra);

    void onFailure(Exception e, Object extra);
}

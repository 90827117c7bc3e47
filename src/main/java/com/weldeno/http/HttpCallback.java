/*
 * Generic over the parsed result type; failures carry a code and a message.
 */
package com.weldeno.http;

/**
 * 网络请求回调，在主线程回调
 */
public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}

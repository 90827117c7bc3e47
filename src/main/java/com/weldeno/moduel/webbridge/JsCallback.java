/*
 * Receives the result of an asynchronous bridge method when it is ready.
 */
package com.weldeno.moduel.webbridge;

/**
 * JS 桥异步方法的结果回调，结果回传给页面。
 */
public interface JsCallback<T> {
    void onResult(T result);
}

/*
 * A single-method result callback, generic over the result type.
 */
package com.weldeno.lifecycle;

/**
 * 通用结果回调
 */
public interface Callback2<T> {
    void onResult(T result);
}

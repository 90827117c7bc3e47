/*
 * A SdkCallBack that reports the order number on success or a message on failure.
 */
package com.weldeno.api;

/**
 * 支付回调
 */
public interface PayCallBack extends SdkCallBack {
    void success(String orderNo);

    void failed(String msg);
}

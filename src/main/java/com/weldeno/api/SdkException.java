/*
 * Unchecked, so callers need not catch or declare it.
 */
package com.weldeno.api;

/**
 * SDK配置或调用错误
 */
public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }
}

/*
 * Unchecked, so it can be thrown without a throws clause.
 */
package com.weldeno.api;

/**
 * 工具类不允许实例化
 */
public class NotInstantiableException extends RuntimeException {
    public NotInstantiableException() {
        super("This class cannot be instantiated");
    }
}

/*
 * Decides by code alone: 401 is a token error, and 500, for example, is not.
 */
package com.weldeno.http;

/**
 * 判断服务端返回的错误是否为token失效（需要刷新token后重试）
 */
public final class TokenErrorChecker {
    /** 服务端约定的token失效错误码 */
    public static final int TOKEN_INVALID = 401;

    private TokenErrorChecker() {
    }

    public static boolean isTokenError(int code, String msg) {
        return code == TOKEN_INVALID;
    }
}

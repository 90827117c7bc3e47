/*
 * Receives the account name, id and token on success, or a failure message.
 */
package com.weldeno.api;

/**
 * 登录回调
 */
public interface LoginCallBack {
    void success(String userName, String userId, String token);

    void failed(String msg);

    void exit();
}

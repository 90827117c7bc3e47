/*
 * Has only finish, with no distinction between success and failure.
 */
package com.weldeno.api;

/**
 * 切换账号回调
 */
public interface SwitchAccountCallBack {
    void finish();
}

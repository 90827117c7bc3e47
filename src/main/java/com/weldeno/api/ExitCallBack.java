/*
 * Has a single exit method for the quit flow to call.
 */
package com.weldeno.api;

/**
 * 退出游戏回调
 */
public interface ExitCallBack {
    void exit();
}

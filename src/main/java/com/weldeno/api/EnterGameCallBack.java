/*
 * Told when entering the game succeeds, or when the player exits instead.
 */
package com.weldeno.api;

/**
 * 进入游戏回调
 */
public interface EnterGameCallBack {
    void success();

    void exit();
}

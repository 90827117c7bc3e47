package com.weldeno.api;

/**
 * 游戏传入的SDK配置，见WeldeNo.setConfig
 */
public class Config {
    /** 不显示悬浮球 */
    public boolean hideFloatBall;
    /** 不弹出实名奖励引导框 */
    public boolean unableAuthGiftDialog;
}

/*
 * Two color ids, each resolved by name once when the class initializes.
 */
package com.weldeno.res;

import com.ixdevel.res.RR;

/**
 * 浮窗网页页面用到的颜色资源（标题栏背景、下拉刷新颜色）
 */
public final class WindowData {
    public static int refreshColor = RR.get("color", "ch_refresh_color");
    public static int titleBackground = RR.get("color", "ch_title_background");

    private WindowData() {
    }
}

/*
 * Plain data for one menu entry, with two checks that classify its openType code.
 */
package com.weldeno.moduel.window;

/**
 * 用户中心菜单项（sdk/userCenter 与 sdk/promote 的 menus）。
 */
public class WindowItem {
    /** open_type 1、2：在新的全屏页面（WebActivity）中打开 */
    public static final int OPEN_NEW_PAGE = 1;
    public static final int OPEN_NEW_PAGE_2 = 2;
    /** open_type 3：打开直播 */
    public static final int OPEN_LIVE = 3;

    public String icon;
    public String link;
    public String title;
    public String menuDesc;
    public String id;
    /**
     * Defaults to 0 when not set, which matches none of the OPEN_ constants, so both checks below
     * return false for it.
     */
    public int openType;
    public int withoutData;
    public int showTitle;
    /** 1：打开新页面前先关闭悬浮窗 */
    public int close;
    /** 0 无红点，1 红点，2 已读 */
    public int redDot;
    public String headIcon;

    public boolean isWebLink() {
        return openType == OPEN_NEW_PAGE || openType == OPEN_NEW_PAGE_2;
    }

    public boolean isLiveItem() {
        return openType == OPEN_LIVE;
    }
}

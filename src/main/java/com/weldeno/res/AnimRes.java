/*
 * Four animation ids, each resolved by name once when the class initializes; the fields are public
 * and not final, so code may reassign them.
 */
package com.weldeno.res;

import com.ixdevel.res.RR;

/**
 * 动画资源，按名字在运行时查找（RR.init之后首次使用时取值）
 */
public final class AnimRes {
    public static int dialogEnter = RR.get("anim", "dialog_enter");
    public static int dialogExit = RR.get("anim", "dialog_exit");
    public static int popupAnim = RR.get("anim", "popup_anim");
    public static int windowExit = RR.get("anim", "window_exit");

    private AnimRes() {
    }
}

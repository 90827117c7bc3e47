/*
 * Direction a MsgPushView drag locks into after passing touch slop; it stays UNKNOWN until then,
 * and a release in that state counts as a tap.
 */
package com.weldeno.moduel.popup;

/**
 * 滑动的方向
 */
public enum SlideDirection {
    /** 未决定移动的方向 */
    UNKNOWN,
    /** 水平移动 */
    HORIZON,
    /** 垂直移动，从顶端出发 */
    TOP,
    /** 垂直移动，从底端出发 */
    BOTTOM;

    /**
     * Enum.valueOf throws IllegalArgumentException for an unknown name.
     */
    public static SlideDirection fromName(String name) {
        return Enum.valueOf(SlideDirection.class, name);
    }

    public static SlideDirection[] getAll() {
        return values().clone();
    }
}

/*
 * Names the three scroll phases: idle, finger-driven scrolling and fling.
 */
package com.weldeno.moduel.window;

/**
 * HorizontalListView 的滚动状态。
 */
enum ScrollState {
    SCROLL_STATE_IDLE,
    SCROLL_STATE_TOUCH_SCROLL,
    SCROLL_STATE_FLING
}

/*
 * Keeps a root view's height equal to the bottom of the window's visible frame by handling every
 * global layout pass, so the content shrinks when the soft keyboard covers part of the screen.
 */
package com.weldeno.moduel.webview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏窗口中 SOFT_INPUT_ADJUST_RESIZE 不生效：软键盘弹出或收起时，把根布局的高度设为可见区域的高度。
 */
public class LayoutAwareView {
    private final View content;
    private int usableHeight;

    private LayoutAwareView(View content) {
        this.content = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            /**
             * Forwards every global layout pass of the view tree to handleGlobalLayout().
             */
            @Override
            public void onGlobalLayout() {
                handleGlobalLayout();
            }
        });
    }

    /**
     * No reference is returned; the layout listener registered in the constructor holds the
     * instance for as long as the view tree keeps it.
     */
    public static void adjust(View content) {
        new LayoutAwareView(content);
    }

    final void handleGlobalLayout() {
        Rect frame = new Rect();
        content.getWindowVisibleDisplayFrame(frame);
        // frame.bottom rather than the frame height, so the area above the visible frame stays
        // counted. Example: a keyboard over the lower 800 of 2340 pixels gives 1540.
        int height = frame.bottom;
        // Returning on an unchanged height also stops the requestLayout below from looping back
        // through this listener.
        if (height == usableHeight) {
            return;
        }
        usableHeight = height;
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (lp != null && height > 0) {
            lp.height = height;
            content.requestLayout();
        }
    }
}

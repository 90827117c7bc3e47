/*
 * Default float ball content: after a delay it asks the layout to slide the ball half off screen,
 * dims the ball when untouched and shows a red dot for a state of 1. bindView takes the layout's
 * first child as the part to fade. doFloatBallAnim schedules onShowEnd, and subclasses change that
 * delay through showMillis.
 */
package com.weldeno.moduel.banner;

import android.view.View;

import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;

/**
 * 默认悬浮球：显示 3 秒后半隐藏到屏幕边缘，半隐藏时变淡；红点跟随悬浮球状态（1 为红点）。
 */
public class IconView extends BaseFloatView {
    private static final String TAG = "IconView";
    static final long SHOW_MILLIS = 3000;
    View redDot;
    View content;

    public IconView(FloatBallLayout layout) {
        super(layout);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_layout_float_ball");
    }

    @Override
    public void bindView(View view) {
        content = layout.getChildAt(0);
        redDot = view.findViewById(IdRes.getId("float_red"));
        updateMessage(SessionManager.getInstance().getLoginMode());
    }

    /**
     * The red dot shows only for exactly 1, while 0 or 2 hide it. redDot is null when the layout
     * has no float_red view.
     */
    public void updateMessage(int count) {
        if (redDot != null) {
            redDot.setVisibility(count == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateState(boolean touched, boolean moved) {
        if (content != null) {
            content.setAlpha(touched ? 1f : 0.6f);
        }
    }

    @Override
    public void doFloatBallAnim() {
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onShowEnd();
            }
        }, showMillis());
    }

    /**
     * Subclasses override this delay: 8000 in SpecialView, 5000 in TipView.
     */
    long showMillis() {
        return SHOW_MILLIS;
    }

    final void onShowEnd() {
        if (removed) {
            return;
        }
        animRunning = false;
        // Slide only when the ball is idle and not already slid; otherwise the slide is skipped
        // and only logged.
        if (!layout.isAnimating && !layout.isTouching && !layout.isSlided()) {
            startSlideAnim();
        } else {
            Logger2.warn(TAG, "slide skipped", layout.isAnimating, layout.isTouching);
        }
    }
}

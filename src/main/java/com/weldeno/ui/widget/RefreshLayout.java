/*
 * Pull-to-refresh container that declines to intercept a gesture once it has moved mostly
 * sideways, or when it began at or below y 240 in pixels, so horizontal scrollers inside it keep
 * their swipes. The static wrap helper puts a view inside a new layout and applies the theme
 * refresh color. On refresh it runs a callback and then hides the spinner.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.weldeno.res.WindowData;

/**
 * 下拉刷新布局，避免水平滑动触发刷新。
 */
@Keep
public class RefreshLayout extends SwipeRefreshLayout {

    boolean horizontalDrag;
    float downY;
    float downX;
    /**
     * Only the attribute constructor fills this in. Layouts built with the context-only
     * constructor, including those from wrap, compare against 0.
     */
    int touchSlop;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            horizontalDrag = false;
            downX = event.getX();
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float x = event.getX() - downX;
            float y = event.getY() - downY;
            // A move counts as horizontal when its x distance is at least its y distance and
            // beyond the slop: with slop 24, dx 30 and dy 10 qualify. The flag then holds until
            // the next ACTION_DOWN.
            if (Math.abs(x) >= Math.abs(y) && touchSlop < Math.abs(x)) {
                horizontalDrag = true;
            }
        }
        // 水平滑动或按下位置不在顶部区域时不拦截
        if (horizontalDrag || !(downY < 240f)) {
            return false;
        }
        // Only gestures that started above y 240 and stayed vertical reach the normal pull
        // detection.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean canChildScrollUp() {
        return super.canChildScrollUp();
    }

    public static RefreshLayout wrap(View view, final Runnable runnable) {
        final Context context = view.getContext();
        final RefreshLayout layout = new RefreshLayout(context);
        layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setColorSchemeColors(ContextCompat.getColor(context, WindowData.refreshColor));
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A null callback is allowed; the spinner is still reset.
                if (null != runnable) {
                    runnable.run();
                }
                // Refreshing is switched off in a posted message after the callback returns, so
                // the spinner hides on the next loop pass even if the callback started work that
                // is still running.
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        layout.setRefreshing(false);
                    }
                });
            }
        });
        return layout;
    }

}

/*
 * ViewPager whose swiping can be switched off. While scrollEnabled is false, both touch hooks
 * return false, so the pager neither takes touches from its pages nor consumes them;
 * setScrollEnabled(true) restores normal paging.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPager，加上setScrollEnabled方法，可以禁止ViewPager滑动。<br />
 */
@Keep
public class NoScrollViewPager extends ViewPager {

    /**
     * Defaults to false, so swipe paging stays off until it is enabled.
     */
    private boolean scrollEnabled;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isScrollEnabled()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isScrollEnabled()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }
}

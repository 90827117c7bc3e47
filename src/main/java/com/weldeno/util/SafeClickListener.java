/*
 * Wraps click handling so that a click reaches onSafeClick only when ViewUtil.debounceClick
 * returns false for the clicked view.
 */
package com.weldeno.util;

import android.view.View;

/**
 * 防重复点击的点击监听
 */
public abstract class SafeClickListener implements View.OnClickListener {
    /**
     * The interval handed to debounceClick on every click.
     */
    private static final int CLICK_INTERVAL = 500;

    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        if (!ViewUtil.debounceClick(v, CLICK_INTERVAL, null)) {
            onSafeClick(v);
        }
    }

    public static SafeClickListener create(final View.OnClickListener listener) {
        // Adapts a plain listener; the listener is first used when a click arrives, so a null
        // listener fails only then.
        return new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onClick(v);
            }
        };
    }
}

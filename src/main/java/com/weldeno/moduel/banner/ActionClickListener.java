/*
 * Forwards every click to onAction; onClick is final, so subclasses change behaviour only there.
 */
package com.weldeno.moduel.banner;

import android.view.View;

/**
 * 悬浮球点击：点击交给 onAction。
 */
public abstract class ActionClickListener implements View.OnClickListener {
    public abstract void onAction(View view);

    @Override
    public final void onClick(View view) {
        onAction(view);
    }
}

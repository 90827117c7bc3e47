package com.weldeno.moduel.webview;

import android.view.ViewTreeObserver;

/**
 * Forwards every global layout pass of the view tree to handleGlobalLayout().
 */
class LayoutAwareView$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final LayoutAwareView this$0;

    @Override
    public void onGlobalLayout() {
        this$0.handleGlobalLayout();
    }

    LayoutAwareView$1(LayoutAwareView layoutawareview) {
        this$0 = layoutawareview;
    }
}

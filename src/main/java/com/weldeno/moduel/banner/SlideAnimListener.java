/*
 * Bridges the edge-snap ValueAnimator from FloatBallLayout.animateToEdge back to the layout: each
 * frame's integer x goes to notifyMove with OnMoveListener.NO_LIMIT as y, and the end of the
 * animation calls onEdgeAnimEnd.
 */
package com.weldeno.moduel.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

class SlideAnimListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    final FloatBallLayout layout;

    SlideAnimListener(FloatBallLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int i = (int) animation.getAnimatedValue();
        layout.notifyMove(i, OnMoveListener.NO_LIMIT);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.onEdgeAnimEnd();
    }
}

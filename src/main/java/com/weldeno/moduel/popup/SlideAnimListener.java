/*
 * Ends each MsgPushView translation animation. For a slide-out, it posts finishRemove and then the
 * optional end action to the view's queue; for a spring-back, it clears touching so new gestures
 * are accepted. In both cases slidingIn is cleared, which reopens touch input after the entry
 * animation.
 */
package com.weldeno.moduel.popup;

import android.animation.Animator;

class SlideAnimListener implements Animator.AnimatorListener {
    final MsgPushView view;
    boolean slideOut;

    Runnable endAction;

    public SlideAnimListener(MsgPushView view, boolean slideOut) {
        this.view = view;
        this.slideOut = slideOut;
    }

    public void setEndAction(Runnable endAction) {
        this.endAction = endAction;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.clearAnimation();
        if (slideOut) {
            // Posting runs removal after this animator callback has returned rather than inside
            // it.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.finishRemove();
                    if (endAction != null) {
                        endAction.run();
                    }
                }
            });
        } else {
            // 滑动中间的时候，touch标记需要重置
            view.touching = false;
        }

        // 正在slideIn的操作
        if (view.slidingIn) {
            view.slidingIn = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}

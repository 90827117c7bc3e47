/*
 * Shared end-of-animation handler for GiftPushView. After a slide-out it posts finishSlide and the
 * optional endAction to the view's queue; after any other animation it only clears touching.
 * slidingIn is cleared in both cases.
 */
package com.weldeno.moduel.gift;

import android.animation.Animator;

class SlideAnimListener implements Animator.AnimatorListener {
    final GiftPushView view;
    boolean slideOut;
    Runnable endAction;

    public SlideAnimListener(GiftPushView glassBall, boolean slideOut) {
        this.view = glassBall;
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
            // Posting runs finishSlide and endAction as a later message on the view's thread,
            // after this callback has returned.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.finishSlide();
                    if (endAction != null) {
                        endAction.run();
                    }
                }
            });
        } else {
            view.touching = false;
        }

        if (view.slidingIn) {
            view.slidingIn = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

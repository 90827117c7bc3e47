/*
 * Ends each CheckView slide animation. For a slide-out it posts onDismissed and then the optional
 * end action to the view's queue, so both run after the animator has finished. For a return
 * animation it clears the view's dragging flag. In both cases it resets slidingIn. Cancel and
 * repeat events are ignored.
 */
package com.weldeno.moduel.login;

import android.animation.Animator;

class SlideAnimListener implements Animator.AnimatorListener {
    final CheckView view;
    boolean slideOut;
    Runnable endAction;

    public SlideAnimListener(CheckView v, boolean slideOut) {
        this.view = v;
        this.slideOut = slideOut;
    }

    public void setEndAction(Runnable endAction) {
        this.endAction = endAction;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.clearAnimation();
        if (slideOut) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.onDismissed();

                    if (endAction != null) {
                        endAction.run();
                    }
                }
            });
        } else {
            view.dragging = false;
        }

        if (view.slidingIn) {
            view.slidingIn = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}

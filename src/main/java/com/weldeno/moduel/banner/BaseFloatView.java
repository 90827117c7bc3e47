/*
 * Base for each content view shown inside a FloatBallLayout. The static factory picks a subclass
 * by type, and inflate adds that subclass's layout to the ball and passes it to bindView. Shared
 * flags gate three animations that work on the layout's translationX. startFloatBallAnim hands off
 * to the subclass's doFloatBallAnim, startSlideAnim moves the ball partly past its edge, and
 * startWakeUpAnim brings it back and then restarts the float animation. Subclasses must clear
 * animRunning when their float animation ends, or every later start is refused.
 */
package com.weldeno.moduel.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.weldeno.util.Logger2;

public abstract class BaseFloatView {
    private static final  String TAG = "BaseView";
    FloatBallLayout layout;
    boolean animRunning;
    boolean slideRunning;
    boolean removed;
    boolean wakeUpRunning;

    public BaseFloatView(FloatBallLayout layout) {
        this.layout = layout;
    }

    public void inflate(Context context) {
        // With a non-null root, View.inflate attaches the layout to the ball and returns the root,
        // so bindView receives the FloatBallLayout itself and finds ids inside it.
        View view = View.inflate(context, getLayoutId(), layout);

        bindView(view);
    }

    /**
     * Only sets the flag; animations and delayed callbacks already started keep running and must
     * check it themselves.
     */
    public void remove() {
        Logger2.info(TAG, "onRemove");
        removed = true;
    }

    /**
     * 设置左右
     */
    public void setAtLeft(boolean atLeft) {

    }

    public void startFloatBallAnim() {
        if (animRunning) {
            Logger2.warn(TAG, "FloatBallAnim is running");
            return;
        }
        // Not started while the ball sits partly off-screen; startWakeUpAnim calls this again once
        // translationX is back at 0.
        if (layout.isSlided()) {
            Logger2.warn(TAG, "startFloatBallAnim error: in Slided state");
            return;
        }
        animRunning = true;
        doFloatBallAnim();
    }

    public void startWakeUpAnim() {
        if (isSliding() || isWakingUp()) {
            Logger2.warn(TAG, "startWakeUpAnim error", isSliding(), isWakingUp());
            return;
        }
        wakeUpRunning = true;
        updateState(true, false);
        int destX;
        // fix x after slided;
        if (layout.isAtLeft()) {
            // Starts from the slid-out offset, e.g. a 120 px wide ball at the left edge starts at
            // -60 and returns to 0 in 200 ms.
            destX = (int) -(layout.getWidth() / 2f);
        } else {
            destX = (int) (layout.getWidth() / 2f);
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(layout, "translationX", destX, 0f);
        anim.setDuration(200);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startFloatBallAnim();
                wakeUpRunning = false;
            }
        });
        anim.start();
    }

    protected void startSlideAnim() {
        slideRunning = true;
        int distance;
        // fix x after slided;
        if (layout.isAtLeft()) {
            distance = (int) -(layout.getWidth() / 2f);
        } else {
            distance = (int) (layout.getWidth() / 2f);
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(layout, "translationX", 0f, distance);
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // resetFloatType applies any view switch the layout deferred until this slide
                // ended.
                updateState(false, false);
                slideRunning = false;
                layout.resetFloatType();
            }
        });
        anim.start();
    }

    public static BaseFloatView create(int type, FloatBallLayout layout) {
        // Types 6 and 7 share PushImageView; any unlisted type, including 0 and -1, yields an
        // IconView.
        if (type == 1111) {
            return new SpecialView(layout);
        } else if (type == 6) {
            return new PushImageView(layout);
        } else if (type == 7) {
            return new PushImageView(layout);
        } else if (type == 5) {
            return new MsgView(layout);
        } else if (type == 4) {
            return new TipView(layout);
        } else {
            return new IconView(layout);
        }
    }

    public abstract void updateState(boolean touched, boolean moved);

    public abstract int getLayoutId();

    public abstract void bindView(View view);

    public abstract void doFloatBallAnim();

    public boolean isSliding() {
        return slideRunning;
    }

    public boolean isWakingUp() {
        return wakeUpRunning;
    }
}

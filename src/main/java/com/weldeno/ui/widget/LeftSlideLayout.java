/*
 * Turns a leftward drag on this panel into translationX on itself and settles the panel off-screen
 * or back on release. onInterceptTouchEvent records the raw down point, starts velocity tracking
 * and takes the gesture from children once the move counts as a left drag; onTouchEvent then
 * follows the finger, and on up or cancel reads the X velocity and calls settle, which animates
 * and runs the close action only after a slide-out ends.
 */
package com.weldeno.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Root of a panel docked at the left edge: dragging it to the left moves it with the finger, and
 * letting go past a third of its width (or after a fast fling) slides it out and runs the close
 * action; otherwise it slides back.
 */
@Keep
public class LeftSlideLayout extends FrameLayout {
    private static final long ANIMATION_MS = 200;

    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX;
    private float downY;
    private boolean dragging;
    private VelocityTracker velocityTracker;
    private Runnable onSlideClose;

    public LeftSlideLayout(Context context) {
        this(context, null);
    }

    public LeftSlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftSlideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // Eight times the platform minimum, so a fling closes only on a clearly fast left swipe.
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 8;
    }

    public void setOnSlideClose(Runnable onSlideClose) {
        this.onSlideClose = onSlideClose;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, because this view's own translation would shift
                // view-relative positions during the drag.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                // Rechecked on each move; once true, returning it takes the stream from the child,
                // which gets ACTION_CANCEL.
                dragging = isLeftDrag(downX - ev.getRawX(), Math.abs(ev.getRawY() - downY), touchSlop);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Tracked before the switch so the up event itself counts toward the release velocity.
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps later events coming here when no child handled the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = isLeftDrag(downX - ev.getRawX(), Math.abs(ev.getRawY() - downY), touchSlop);
                }
                if (dragging) {
                    // Example: down at raw x 300 and finger at 220 gives -80; a finger at 350
                    // gives min(0, 50) = 0, so the panel never moves right.
                    setTranslationX(Math.min(0, ev.getRawX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocity = 0;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = velocityTracker.getXVelocity();
                    // Recycled after each gesture; trackVelocity obtains a fresh tracker on the
                    // next event.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                if (dragging) {
                    // Signs are flipped so leftward offset and speed are positive: translation
                    // -120 on a 300 px width gives 120, past 100, so it closes.
                    settle(shouldClose(-getTranslationX(), getWidth(), -velocity, minFlingVelocity));
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * A drag to the left: past the touch slop and more sideways than up or down.
     */
    static boolean isLeftDrag(float leftDistance, float verticalDistance, int touchSlop) {
        // Example: slop 8, with 10 px left and 12 px vertical, is not a drag, since the motion is
        // more vertical.
        return leftDistance > touchSlop && leftDistance > verticalDistance;
    }

    /**
     * Closes when moved past a third of the width, or flung to the left fast enough.
     */
    static boolean shouldClose(float leftOffset, int width, float leftVelocity, int minFlingVelocity) {
        // Example: width 300, offset 50 closes only if the left speed exceeds minFlingVelocity; an
        // offset of 0 never closes.
        return leftOffset > width / 3f || (leftOffset > 0 && leftVelocity > minFlingVelocity);
    }

    private void settle(final boolean close) {
        animate().translationX(close ? -getWidth() : 0).setDuration(ANIMATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // ViewPropertyAnimator keeps its listener for later animations, so it is
                        // cleared here.
                        animate().setListener(null);
                        if (close && onSlideClose != null) {
                            onSlideClose.run();
                        }
                    }
                }).start();
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }
}

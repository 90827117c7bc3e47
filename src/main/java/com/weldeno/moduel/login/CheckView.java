/*
 * A banner view that, 500 ms after inflation, switches to the safe icon and text, and can be
 * swiped or tapped away. A gesture starts at ACTION_DOWN. Its direction is locked once movement
 * passes the touch slop, and the view follows horizontal or upward drags. On release the view
 * either dismisses at once, animates back, or animates off screen. The sizes used as thresholds
 * are captured on the first layout. Outcomes leave through two runnables set by the owner:
 * slideAction when a swipe commits, and dismissCallback through onDismissed, which
 * SlideAnimListener also calls when a slide-out ends.
 */
package com.weldeno.moduel.login;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.moduel.popup.SlideDirection;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;

public class CheckView extends FrameLayout {
    private static final String TAG = "ShanyanCheckView";
    ImageView icon;
    TextView textView;
    View.OnClickListener clickListener;
    Runnable dismissCallback;
    Runnable slideAction;

    int touchSlop;
    float touchDownX;
    float touchDownY;
    /**
     * True from ACTION_DOWN until the gesture ends or a return animation settles. CheckOverlay
     * reads it to postpone auto-dismiss.
     */
    boolean dragging;
    /**
     * Set when the slide-out animation starts. From then on, onTouchEvent refuses every touch.
     */
    boolean autoSlideOut;
    boolean slidingIn;
    /**
     * UNKNOWN until updateDirection locks it for the current gesture.
     */
    SlideDirection slideDirection;

    int layoutWidth;
    int layoutHeight;
    /**
     * One third of the width. A horizontal release at or past this distance finishes the swipe; a
     * shorter one springs back.
     */
    int slideThreshold;
    /**
     * Four fifths of the height. An upward release at or past this distance finishes the swipe; a
     * shorter one springs back.
     */
    int halfHeight;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), LayoutRes.get("ch_layout_shanyan_ui"), this);
        icon = findViewById(IdRes.shanyanIcon);
        textView = findViewById(IdRes.shanyanText);

        // The text swap is posted through the TextView, so it runs on the UI thread 500 ms after
        // inflation.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                icon.setImageResource(DrawableRes.get("ch_shanyan_safe"));
                textView.setText("登录环境安全");
            }
        }, 500);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-zero size is recorded, and later resizes keep it. Example: 900 by 200
        // gives slideThreshold 300 and halfHeight 160.
        if (layoutWidth == 0) {
            layoutWidth = getWidth();
            layoutHeight = getHeight();
            slideThreshold = layoutWidth / 3;

            halfHeight = (int) (4 * layoutHeight * 1F / 5);

            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            Logger2.debug(TAG, "layoutWidth", layoutWidth, "layoutHeight", layoutHeight);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    public void setSlideAction(Runnable runnable) {
        this.slideAction = runnable;
    }

    public void runSlideAction() {
        if (slideAction != null) {
            slideAction.run();
        }
    }

    public void setDismissCallback(Runnable runnable) {
        this.dismissCallback = runnable;
    }

    public void setMessage(String title, String text) {
        ImageView icon = this.icon;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void slideOut() {
        slideOutAnimated(null);
    }

    private void slideIn() {
        slidingIn = true;
        Logger2.debug(TAG, "startSlideInAnim");
        setTranslationY(-layoutHeight);

        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
        oa.setDuration(200);
        SlideAnimListener l = new SlideAnimListener(this, false);
        l.setEndAction(null);
        oa.addListener(l);
        oa.start();
    }

    /**
     * Animates translationY from where the view is to -layoutHeight over 200 ms. The listener,
     * created with slideOut true, then posts onDismissed followed by action.
     */
    private void slideOutAnimated(final Runnable action) {
        autoSlideOut = true;
        Logger2.debug(TAG, "startSlideOutAnim");

        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -layoutHeight);
        oa.setDuration(200);

        SlideAnimListener l = new SlideAnimListener(this, true);
        l.setEndAction(action);
        oa.addListener(l);
        oa.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (autoSlideOut || slidingIn) {
            Logger2.warn(TAG, "onTouchEvent autoSlideOut slideIn", autoSlideOut, slidingIn);
            return false;
        }

        int action = event.getAction();
        switch (action) {
            // Raw screen coordinates are used because the view moves under the finger through
            // translation, which would shift view-relative coordinates during the drag.
            case MotionEvent.ACTION_DOWN: {
                dragging = true;
                slideDirection = SlideDirection.UNKNOWN;
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // A MOVE or UP that arrives without a recorded DOWN is refused.
                if (!dragging) {
                    return false;
                }

                updateDirection(event.getRawX(), event.getRawY());
                moveDrag(event);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!dragging) {
                    return false;
                }

                endDrag(event);
            }
            break;
            default: {
            }
            break;
        }
        // Returning true for DOWN claims the gesture, so the MOVE and UP events that follow are
        // delivered here.
        return true;
    }

    /**
     * 更新方向
     */
    private void updateDirection(float x, float y) {
        // The direction is decided once per gesture, from the dominant axis, and only when the
        // movement strictly exceeds the slop. Example with slop 24: dx 30 and dy 10 gives HORIZON;
        // dx -5 and dy -30 gives TOP; dx 20 and dy 5 stays UNKNOWN.
        if (slideDirection != SlideDirection.UNKNOWN) {
            return;
        }

        float dx = x - touchDownX;
        float dy = y - touchDownY;
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (touchSlop < Math.abs(dx)) {
                slideDirection = SlideDirection.HORIZON;
            }
        } else {
            if (touchSlop < Math.abs(dy)) {
                slideDirection = (dy < 0) ? SlideDirection.TOP : SlideDirection.BOTTOM;
            }
        }
    }

    /**
     * The view follows four fifths of the finger distance: 100 px horizontally gives translationX
     * 80. An upward drag is clamped at -layoutHeight, a drag below the start pins the view at 0,
     * and BOTTOM drags do not move it.
     */
    private void moveDrag(MotionEvent e) {
        if (slideDirection == SlideDirection.HORIZON) {
            int diff = 4 * ((int) (e.getRawX() - touchDownX)) / 5;
            setTranslationX(diff);
        } else if (slideDirection == SlideDirection.TOP) {
            float diff = e.getRawY() - touchDownY;
            if (diff <= 0) {
                int iDiff = 4 * ((int) diff) / 5;
                if (Math.abs(iDiff) <= layoutHeight) {
                    setTranslationY(iDiff);
                } else if (Math.abs(iDiff) > layoutHeight && Math.abs(getTranslationX()) < layoutHeight) {
                    setTranslationY(-layoutHeight);
                }
            } else {
                setTranslationY(0);
            }
        }
    }

    /**
     * Release thresholds use the raw finger distance, not the translation. A horizontal release of
     * at least the full width, or an upward one of at least the full height, dismisses at once
     * with no animation. A release below the start just ends the drag. A gesture that never passed
     * the slop counts as a tap, unless it was cancelled.
     */
    private void endDrag(MotionEvent e) {
        if (slideDirection == SlideDirection.HORIZON) {
            float diff = e.getRawX() - touchDownX;
            if (Math.abs(diff) >= layoutWidth) {
                runSlideAction();
                onDismissed();
            } else {
                animateBackHorizon(diff);
            }
        } else if (slideDirection == SlideDirection.TOP) {
            float diff = e.getRawY() - touchDownY;
            if (diff < 0) {
                if (Math.abs(diff) >= layoutHeight) {
                    runSlideAction();
                    onDismissed();
                } else {
                    animateBackTop(diff);
                }
            } else {
                dragging = false;
            }
        } else if (slideDirection == SlideDirection.UNKNOWN) {
            if (e.getAction() == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                return;
            }
            // 点击隐藏
            slideOutAnimated(new Runnable() {
                @Override
                public void run() {
                    if (clickListener != null) {
                        clickListener.onClick(null);
                    }
                }
            });
        } else {
            dragging = false;
        }
    }

    /**
     * The duration scales a 500 ms full travel by the remaining distance. Example with height 200
     * and halfHeight 160: a release at -100 returns to 0 in 250 ms. A release at -180 goes to -200
     * in 50 ms, with slideAction run at once and onDismissed run after the animation.
     */
    private void animateBackTop(float diffY) {
        float absDiffY = Math.abs(diffY);
        SlideAnimListener l = null;

        float toY;
        long duration;
        if (absDiffY < halfHeight) {
            l = new SlideAnimListener(this, false);
            duration = (long) (500 * absDiffY / layoutHeight);
            toY = 0;
        } else {
            duration = (long) (500 * (layoutHeight - absDiffY) / layoutHeight);
            toY = -layoutHeight;

            l = new SlideAnimListener(this, true);
            runSlideAction();
        }

        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), toY);
        oa.setDuration(duration);
        oa.addListener(l);
        oa.start();
    }


    /**
     * Example with width 900 and threshold 300: a release at 200 returns to 0 in 111 ms
     * (500*200/900). A release at -450 runs slideAction at once and animates to -900 in 250 ms.
     */
    private void animateBackHorizon(float diffX) {
        float absDiffX = Math.abs(diffX);
        SlideAnimListener animatorListener = null;

        float translationX;
        long duration;
        if (absDiffX < slideThreshold) {
            animatorListener = new SlideAnimListener(this, false);
            duration = (long) (500 * absDiffX / layoutWidth);
            translationX = 0;
        } else {
            duration = (long) (500 * (layoutWidth - absDiffX) / layoutWidth);
            translationX = diffX < 0 ? -layoutWidth : layoutWidth;

            animatorListener = new SlideAnimListener(this, true);
            runSlideAction();
        }

        clearAnimation();
        // 动画结束后设置相应的属性
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), translationX);
        oa.setDuration(duration);
        oa.addListener(animatorListener);
        oa.start();
    }

    /**
     * Runs the owner's dismiss callback first and then clears dragging, so CheckOverlay's timer
     * stops waiting.
     */
    final void onDismissed() {
        if (dismissCallback != null) {
            dismissCallback.run();
        }
        dragging = false;
    }

    public boolean isDragging() {
        return dragging;
    }
}

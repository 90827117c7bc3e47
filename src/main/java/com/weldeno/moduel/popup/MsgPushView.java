/*
 * A top notification bubble that slides in from above once its size is first known, then follows
 * the finger. A horizontal or upward drag either springs back or leaves the screen, and a tap
 * slides it out before calling the click listener. Touch state lives in package fields that
 * SlideAnimListener also reads and clears when each animation ends, so both classes must agree on
 * touching, slidingIn and finishRemove. onDismiss fires when a gesture commits to leaving;
 * onRemoved fires from finishRemove once removal is done.
 */
package com.weldeno.moduel.popup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;

/**
 * 游戏气泡
 */
public class MsgPushView extends FrameLayout {
    private static final String TAG = "MsgPushView";
    private ImageView icon;
    private TextView messageView;

    /**
     * 滑动过程中 手指down的x位置
     */
    float downX;
    /**
     * 滑动过程中 手指down的y位置
     */
    float downY;

    /**
     * 视图宽度
     */
    int width;
    /**
     * 视图高度
     */
    int height;

    /**
     * 1/3视图宽度，用于控制界限
     */
    int oneThirdWidth;

    /**
     * touch slop
     */
    int touchSlop;

    /**
     * 滑动小于该值，回弹，否则移动出layout
     */
    int slideThreshold;

    /**
     * 正在touch
     */
    boolean touching;
    /**
     * 正在slide out
     */
    boolean slidingOut;
    /**
     * 正在slideIn
     */
    boolean slidingIn;
    /**
     * 滑动的方向，顶部，左右
     */
    SlideDirection direction;

    /**
     * Run by finishRemove, both after a slide-out animation ends and straight away when a drag
     * covers the full width or height.
     */
    Runnable onRemoved;

    Runnable onDismiss;

    /**
     * Kept here instead of being passed to super, so the view's own click handling never fires;
     * the listener is called with a null View after a tap.
     */
    View.OnClickListener clickListener;

    public MsgPushView(Context context) {
        this(context, null);
    }

    public MsgPushView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgPushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        inflate(getContext(), LayoutRes.msgPushView, this);
        icon = (ImageView) findViewById(IdRes.msgPushIcon);
        messageView = (TextView) findViewById(IdRes.msgPushText);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // only handle first time
        if (width == 0) {
            width = getWidth();
            height = getHeight();

            oneThirdWidth = width / 3;
            slideThreshold = (int) (height * 4.0f / 5.0f);
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            Logger2.debug(TAG, "layoutWidth", width, "layoutHeight", height);
            animateSlideIn();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    public void notifyDismiss() {
        if (onDismiss != null) {
            onDismiss.run();
        }
    }

    public void setOnRemoved(Runnable onRemoved) {
        this.onRemoved = onRemoved;
    }

    public void setMessage(String header, String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Slides out with no end action and without calling onDismiss; removal still runs through
     * finishRemove when the animation ends.
     */
    public void dismiss() {
        animateSlideOut(null);
    }

    private void animateSlideIn() {
        slidingIn = true;
        Logger2.debug(TAG, "startSlideInAnim");
        // Starts one full height above the resting place so the bubble enters from the top edge.
        setTranslationY(-height);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
        translationYAnim.setDuration(500);
        SlideAnimListener slideAnimListener = new SlideAnimListener(this, false);
        slideAnimListener.setEndAction(null);
        translationYAnim.addListener(slideAnimListener);
        translationYAnim.start();
    }

    private void animateSlideOut(final Runnable endAction) {
        slidingOut = true;
        Logger2.debug(TAG, "startSlideOutAnim");
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -height);
        translationYAnim.setDuration(500);
        SlideAnimListener slideAnimListener = new SlideAnimListener(this, true);
        slideAnimListener.setEndAction(endAction);
        translationYAnim.addListener(slideAnimListener);
        translationYAnim.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While either animation runs, the event is not consumed, so a drag cannot fight the
        // animator.
        if (slidingOut || slidingIn) {
            Logger2.warn(TAG, "onTouchEvent autoSlideOut slideIn", slidingOut, slidingIn);
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            direction = SlideDirection.UNKNOWN;
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!touching) {
                return false;
            }
            updateDirection(event.getRawX(), event.getRawY());
            moveWithTouch(event);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (!touching) {
                return false;
            }
            // A cancel before any direction is known ends the gesture quietly; an up with no
            // direction is treated as a tap by handleRelease.
            if (action == MotionEvent.ACTION_CANCEL && direction == SlideDirection.UNKNOWN) {
                touching = false;
            } else {
                handleRelease(event);
            }
        }
        return true;
    }

    /**
     * Locks the direction the first time movement exceeds touch slop; the larger axis wins, and
     * ties go horizontal. With slop 8: dx 10, dy 4 gives HORIZON; dx 3, dy -12 gives TOP; dx 5, dy
     * 6 stays UNKNOWN.
     */
    private void updateDirection(float rawX, float rawY) {
        if (direction != SlideDirection.UNKNOWN) {
            return;
        }
        float deltaX = rawX - downX;
        float deltaY = rawY - downY;
        if (Math.abs(deltaX) >= Math.abs(deltaY)) {
            if (touchSlop < Math.abs(deltaX)) {
                direction = SlideDirection.HORIZON;
            }
        } else if (touchSlop < Math.abs(deltaY)) {
            direction = deltaY < 0 ? SlideDirection.TOP : SlideDirection.BOTTOM;
        }
    }

    private void moveWithTouch(MotionEvent event) {
        if (direction == SlideDirection.HORIZON) { // 水平移动
            int factor = 4;
            // Follows the finger at four fifths of the distance, truncating before scaling: dx 51
            // gives 40.
            setTranslationX(((int) (event.getRawX() - downX)) * factor / 5);
        } else if (direction == SlideDirection.TOP) { // 从顶部移动
            float deltaY = event.getRawY() - downY;
            if (deltaY <= 0) { // 向上滑
                int factor = 4;
                // Upward drags scale the same way. E.g. with height 100, deltaY -130 gives offset
                // -104, which is past the height, so the view is pinned at -height while the
                // horizontal offset stays below the height.
                int offset = ((int) deltaY) * factor / 5;
                if (Math.abs(offset) <= height) {
                    setTranslationY(offset);
                } else if (Math.abs(offset) > height && Math.abs(getTranslationX()) < height) {
                    // 过界
                    setTranslationY(-height);
                }
            } else {
                // Dragging below the start point keeps the bubble at its resting place.
                setTranslationY(0);
            }
        }
    }

    /**
     * Compares the raw finger travel, not the scaled translation. A full width or height of travel
     * removes the view at once without animation; shorter drags are animated out or back.
     */
    private void handleRelease(MotionEvent event) {
        if (direction == SlideDirection.HORIZON) { // 水平移动
            float deltaX = event.getRawX() - downX;
            if (Math.abs(deltaX) >= width) {
                notifyDismiss();
                finishRemove();
            } else {
                animateHorizontal(deltaX);
            }
        } else if (direction == SlideDirection.TOP) { // 从顶部移动
            float deltaY = event.getRawY() - downY;
            if (deltaY < 0) {
                if (Math.abs(deltaY) >= height) {
                    notifyDismiss();
                    finishRemove();
                } else {
                    animateVertical(deltaY);
                }
            } else {
                // 向下时不需要处理
                touching = false;
            }
        } else if (direction == SlideDirection.UNKNOWN) {
            // No direction at release means a tap: slide out first, then call the click listener
            // from the end action.
            animateSlideOut(new Runnable() {
                @Override
                public void run() {
                    if (clickListener != null) {
                        clickListener.onClick(null);
                    }
                }
            });
        } else {
            // BOTTOM drags never moved the view, so only the touch flag needs clearing.
            touching = false;
        }
    }

    private void animateVertical(float deltaY) {
        float delta = Math.abs(deltaY);
        float endY;
        SlideAnimListener listener;
        long duration;
        // Springs back or leaves, with duration scaled to the distance left. With height 100 and
        // threshold 80: delta 40 returns to 0 over 200 ms; delta 90 leaves to -100 over 50 ms,
        // calling onDismiss as it starts.
        if (delta < slideThreshold) {
            endY = 0;
            listener = new SlideAnimListener(this, false);
            duration = (long) (500.0f * delta / height);
        } else {
            endY = -height;
            listener = new SlideAnimListener(this, true);
            duration = (long) (500.0f * (height - delta) / height);
            notifyDismiss();
        }
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), endY);
        translationYAnim.setDuration(duration);
        translationYAnim.addListener(listener);
        translationYAnim.start();
    }

    private void animateHorizontal(float deltaX) {
        float delta = Math.abs(deltaX);
        float endX;
        SlideAnimListener listener;
        long duration;
        // Same scheme on the x axis with a one-third-width threshold, leaving toward the side the
        // finger moved. With width 300: delta 60 returns over 100 ms; deltaX -150 goes to -300
        // over 250 ms.
        if (delta < oneThirdWidth) {
            endX = 0;
            listener = new SlideAnimListener(this, false);
            duration = (long) (500.0f * delta / width);
        } else {
            if (deltaX < 0) {
                endX = -width;
            } else {
                endX = width;
            }
            listener = new SlideAnimListener(this, true);
            duration = (long) (500.0f * (width - delta) / width);
            notifyDismiss();
        }
        clearAnimation();
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), endX);
        translationXAnim.setDuration(duration);
        translationXAnim.addListener(listener);
        translationXAnim.start();
    }

    /**
     * Clears touching after the callback so the view counts as idle again.
     */
    final void finishRemove() {
        if (onRemoved != null) {
            onRemoved.run();
        }
        touching = false;
    }

    public boolean isTouching() {
        return touching;
    }
}

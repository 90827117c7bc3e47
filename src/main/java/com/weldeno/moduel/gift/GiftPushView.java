/*
 * Floating card that slides in from above, follows finger drags, and leaves after a drag past an
 * edge or a tap. onSizeChanged captures the size and thresholds once, then starts the slide-in.
 * Touches are refused while a slide animation runs. onTouchEvent fixes a drag direction once the
 * finger passes the slop, moveDrag shifts the card, and releaseDrag finishes, animates back or
 * out, or treats the gesture as a tap. SlideAnimListener ends each animation; for slide-outs it
 * calls finishSlide, which runs slideAction and clears touching.
 */
package com.weldeno.moduel.gift;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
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
import com.weldeno.util.PicUtil;

public class GiftPushView extends FrameLayout {
    private static final String TAG = "GiftPushView";
    /**
     * Captured once on first layout; 0 means the view has not been measured yet.
     */
    int layoutWidth;
    int layoutHeight;

    /**
     * A horizontal release past one third of the width, or an upward one past four fifths of the
     * height, animates the card out instead of back.
     */
    int horizontalThreshold;
    int verticalThreshold;

    /**
     * Raw screen coordinates of the ACTION_DOWN; every drag delta is measured from here.
     */
    float downX;
    float downY;
    int touchSlop;
    SlideDirection slideDirection;

    View.OnClickListener clickListener;
    Runnable slideAction;
    Runnable manualMoveOutAction;
    /**
     * touching marks a gesture begun with ACTION_DOWN and not yet settled; slidingIn and
     * slidingOut block touch input while an animation runs.
     */
    boolean touching;
    boolean slidingOut;
    boolean slidingIn;

    private ImageView icon;
    private TextView titleView;
    private TextView contentView;

    public GiftPushView(Context context) {
        this(context, null);
    }

    public GiftPushView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftPushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), LayoutRes.get("ch_layout_gift_push"), this);
        icon = (ImageView) findViewById(IdRes.pushIcon);
        titleView = (TextView) findViewById(IdRes.pushTitle);
        contentView = (TextView) findViewById(IdRes.getId("ch_layout_msg_push_tv_content2"));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The guard keeps later size changes from recomputing thresholds or replaying the
        // slide-in. Example: a 900x200 card gives horizontalThreshold 300 and verticalThreshold
        // 160.
        if (layoutWidth == 0) {
            layoutWidth = getWidth();
            layoutHeight = getHeight();

            horizontalThreshold = layoutWidth / 3;
            verticalThreshold = (int)(layoutHeight * 4f / 5);

            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            Logger2.debug(TAG, "layoutWidth", layoutWidth, "layoutHeight", layoutHeight);
            startSlideInAnim();
        }
    }

    /**
     * Only stores the listener. The tap is detected in onTouchEvent and delivered after the
     * slide-out finishes, with a null view argument.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setManualMoveOutAction(Runnable manualMoveOutAction) {
        this.manualMoveOutAction = manualMoveOutAction;
    }

    /**
     * Fires when a drag has decided the card will leave, before the exit completes; slideAction,
     * by contrast, runs at the very end.
     */
    public void runSlideAction() {
        // 手动操作触发滑出时的操作
        if (manualMoveOutAction != null) {
            manualMoveOutAction.run();
        }
    }

    public void setSlideAction(Runnable slideAction) {
        // 滑出结束时的操作
        this.slideAction = slideAction;
    }

    public void bind(String picUrl, String title, String content) {
        if (icon != null && !TextUtils.isEmpty(picUrl)) {
            PicUtil.loadWithPlaceholder(icon, picUrl, DrawableRes.get("ch_push_icon_system_message"));
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void slideOut() {
        startSlideOutAnim(null);
    }

    private void startSlideInAnim() {
        slidingIn = true;
        Logger2.debug(TAG, "startSlideInAnim");
        // Starts one full card height above its rest position and animates to 0 over 500 ms; the
        // listener clears slidingIn at the end.
        setTranslationY(-layoutHeight);

        ObjectAnimator animator;
        animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
        animator.setDuration(500);
        SlideAnimListener animListener = new SlideAnimListener(this, false);
        animListener.setEndAction(null);
        animator.addListener(animListener);
        animator.start();
    }

    /**
     * Slides up from the current offset to one height above. The runnable runs after finishSlide
     * once the animation ends.
     */
    private void startSlideOutAnim(Runnable runnable) {
        slidingOut = true;
        Logger2.debug(TAG, "startSlideOutAnim");
        ObjectAnimator animator;
        animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -layoutHeight);
        animator.setDuration(500);

        SlideAnimListener animListener = new SlideAnimListener(this, true);
        animListener.setEndAction(runnable);
        animator.addListener(animListener);
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refusing the ACTION_DOWN here means Android delivers none of the rest of that gesture to
        // this view.
        if (slidingOut || slidingIn) {
            Logger2.warn(TAG, "onTouchEvent autoSlideOut slideIn", slidingOut, slidingIn);
            return false;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            slideDirection = SlideDirection.UNKNOWN;
            downX = event.getRawX();
            downY = event.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!touching) {
                return false;
            }
            detectDirection(event.getRawX(), event.getRawY());
            moveDrag(event);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (!touching) {
                return false;
            }
            releaseDrag(event);
        }
        return true;
    }

    /**
     * Locks the direction once per gesture: the larger axis wins, and only after it moves beyond
     * touchSlop. Ties go to horizontal. Example with slop 16: dx 20, dy -5 gives HORIZON; dx 3, dy
     * -30 gives TOP; dx 10, dy 8 stays UNKNOWN.
     */
    private void detectDirection(float x, float y) {
        if (slideDirection != SlideDirection.UNKNOWN) {
            return;
        }

        float dx = x - downX;
        float dy = y - downY;
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (touchSlop < Math.abs(dx)) {
                slideDirection = SlideDirection.HORIZON;
            }
            return;
        }

        if (touchSlop < Math.abs(dy)) {
            slideDirection = dy < 0 ? SlideDirection.TOP : SlideDirection.BOTTOM;
        }
    }

    /**
     * The card follows the finger at four fifths of its distance, so dx 100 gives translationX 80.
     * BOTTOM and UNKNOWN drags do not move it.
     */
    private void moveDrag(MotionEvent event) {
        // 水平拖拽
        if (slideDirection == SlideDirection.HORIZON) {
            int dx = (int) (event.getRawX() - downX);
            setTranslationX(dx * 4 / 5);
        } else if (slideDirection == SlideDirection.TOP) {
            float dy = event.getRawY() - downY;
            // 拖拽高度不超过自身高度
            if (dy <= 0) {
                int dragMoveY = (int) dy * 4 / 5;
                if (Math.abs(dragMoveY) <= layoutHeight) {
                    setTranslationY(dragMoveY);
                } else if (Math.abs(dragMoveY) > layoutHeight && Math.abs(getTranslationX()) < layoutHeight) {
                    setTranslationY(-layoutHeight);
                }
            } else {
                // Moving back below the start point keeps the card at its rest position.
                setTranslationY(0);
            }
        }
    }

    /**
     * Thresholds here use the full finger distance, not the 4/5 translation. A release at a full
     * width or height finishes at once; a shorter one goes to the animate methods. Example: width
     * 900 and a release at dx 400 calls animateBackHorizontal, which slides out because 400 >=
     * 300.
     */
    private void releaseDrag(MotionEvent event) {
        if (slideDirection == SlideDirection.HORIZON) {
            float dx = event.getRawX() - downX;
            if (Math.abs(dx) >= layoutWidth) {
                runSlideAction();
                finishSlide();
            } else {
                animateBackHorizontal(dx);
            }
        } else if (slideDirection == SlideDirection.TOP) {
            float dy = event.getRawY() - downY;
            if (dy < 0) {
                if (Math.abs(dy) >= layoutHeight) {
                    runSlideAction();
                    finishSlide();
                } else {
                    animateBackVertical(dy);
                }
            } else {
                // A TOP gesture released below its start only clears the flag; moveDrag has
                // already put the card back at 0.
                touching = false;
            }
        } else if (slideDirection == SlideDirection.UNKNOWN) {
            // A cancelled gesture that never moved is treated as neither a tap nor a slide.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                touching = false;
                return;
            }
            // 没有滑动，判定为点击
            startSlideOutAnim(new Runnable() {
                @Override
                public void run() {
                    if (clickListener != null) {
                        clickListener.onClick(null);
                    }
                }
            });
        } else {
            touching = false;
        }
    }

    private void animateBackVertical(float dragDistance) {
        float dy = Math.abs(dragDistance);

        long duration;
        float translationY;
        SlideAnimListener animatorListener;

        // Duration scales with the distance still to travel, at 500 ms for a full height. Example:
        // height 200 and threshold 160; dy 100 returns to 0 in 250 ms, while dy 180 fires
        // runSlideAction and goes out in 50 ms.
        if (dy < verticalThreshold) {
            animatorListener = new SlideAnimListener(this, false);
            duration = (long)(dy * 500f / layoutHeight);
            translationY = 0;
        } else {
            duration = (long)((layoutHeight - dy) * 500f / layoutHeight);
            translationY = -layoutHeight;

            animatorListener = new SlideAnimListener(this, true);
            runSlideAction();
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), translationY);
        animator.setDuration(duration);
        animator.addListener(animatorListener);
        animator.start();
    }

    private void animateBackHorizontal(float dragDistance) {
        long duration;
        float translationX = 0;
        float absX = Math.abs(dragDistance);
        SlideAnimListener animListener;
        // Same rule across the width, with the exit side taken from the drag sign. Example: width
        // 900 and dx -450 is past 300, so the card moves to -900 in 250 ms.
        if (absX < horizontalThreshold) {
            animListener = new SlideAnimListener(this, false);
            duration = (long)(absX * 500f / layoutWidth);
            translationX = 0;
        } else {
            duration = (long)((layoutWidth - absX) * 500f / layoutWidth);
            translationX = dragDistance < 0 ? -layoutWidth : layoutWidth;
            animListener = new SlideAnimListener(this, true);
            runSlideAction();
        }

        clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), translationX);
        animator.setDuration(duration);
        animator.addListener(animListener);
        animator.start();
    }

    /**
     * Shared end point of every exit: an immediate full-distance release, or the end of a
     * slide-out animation through SlideAnimListener.
     */
    final void finishSlide() {
        if (slideAction != null) {
            slideAction.run();
        }

        touching = false;
    }

    /**
     * Read by the window's auto-dismiss task so it can hold off hiding while a finger is down.
     */
    public boolean isTouching() {
        return touching;
    }



}

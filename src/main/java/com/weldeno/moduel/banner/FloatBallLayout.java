/*
 * Hosts the floating ball: a FrameLayout holding one BaseFloatView child, turning touches into
 * drags, clicks and snaps to the nearest screen edge, and reporting positions to an
 * OnMoveListener. A drag past the touch slop reports new coordinates. On release, animateToEdge
 * runs a ValueAnimator whose SlideAnimListener feeds each x back through notifyMove and finally
 * calls onEdgeAnimEnd, which posts the child's float animation. Any nonzero translationX counts as
 * slid out. A type change requested while the default view is shown and not slid out waits until
 * the next slide or edge snap ends.
 */
package com.weldeno.moduel.banner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.weldeno.lifecycle.MainHandler;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.util.Logger2;

public class FloatBallLayout extends FrameLayout {
    private static final String TAG = "FloatBallLayout";
    BaseFloatView floatView;
    /**
     * isAnimating is true from animateToEdge until onEdgeAnimEnd, and isTouching from ACTION_DOWN
     * until UP or CANCEL; MsgView reads both to hold back its slide.
     */
    protected  boolean isAnimating;
    protected boolean isTouching;
    private OnMoveListener moveListener;
    private OnClickListener clickListener;

    private SlideAnimListener slideListener;
    private int touchSlop;
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    /**
     * Left x reported during a drag, clamped to 0 or more; animateToEdge starts from it.
     */
    private float touchX;

    private int screenWidth;
    private float halfScreen;

    private boolean atLeft;
    private boolean moved;

    /**
     * -1 means no view has been created yet; 0 is the default view that showDefaultView builds.
     */
    private int floatType = -1;
    private int halfWidth;

    //缓存的x和y的坐标
    private int savedX;
    private int savedY;

    /**
     * Together with pendingCallback this holds a deferred type change, while floatType already
     * holds the new type.
     */
    private boolean pendingSwitch;
    private PushData pendingCallback;

    private Runnable delayedAnim;

    public FloatBallLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        halfScreen = screenWidth / 2f;


        savedX = PrefsStore.getFlowBallX(context);

        // savedX 大于 0 时靠右，否则靠左
        if (savedX > 0) {
            atLeft = false;
            // Any positive saved x snaps to the right edge, e.g. a saved 300 on a 1080 px wide
            // screen becomes 1080.
            savedX = screenWidth;
        } else {
            atLeft = true;
        }

        savedY = PrefsStore.getFlowBallY(context);
        Logger2.info(TAG, "init floatBallLayout x y", savedX, savedY);
    }


    public void removeView() {
        if (floatView != null) {
            floatView.remove();
        }
    }

    public void setFloatType(int newType, PushData callback) {
        //没有浮球
        if (floatType == -1) {
            createView(newType, callback);
            return;
        }

        if (floatType == newType) {
            Logger2.warn(TAG, "setFloatType error", floatType, newType);
            return;
        }

        //wait
        if (!isSlided() && floatType == 0) {
            //wait slide end to switch
            Logger2.info(TAG, "isInSlidedState, wait", newType, floatType);
            floatType = newType;
            pendingCallback = callback;
            pendingSwitch = true;
        } else {
            createView(newType, callback);
            wakeUp();

            // floatType already equals newType here; if wakeUp already started a wake-up, this
            // second call is refused by the guard in startWakeUpAnim.
            if (floatType != 0) {
                //reset
                floatView.startWakeUpAnim();
            }
        }
    }

    public void resetFloatType() {
        Logger2.warn(TAG, "resetFloatType isInSlidedState", floatType, pendingSwitch);
        if (pendingSwitch) {
            pendingSwitch = false;
            createView(floatType, pendingCallback);
            wakeUp();
        }
    }

    private void createView(int newType, PushData callback) {
        Logger2.info(TAG, "createView", newType);
        floatType = newType;
        pendingCallback = callback;
        // Only index 0 is removed, so the layout relies on holding at most one child.
        if (getChildCount() > 0) {
            if (floatView != null) {
                floatView.remove();
            }
            removeViewAt(0);

        }

        floatView = BaseFloatView.create(floatType, this);
        // Push data must be set before inflate, because inflate calls bindView and
        // MsgView.bindView reads the data at once.
        if (floatView instanceof PushDataBindable) {
            ((PushDataBindable) floatView).setPushData(callback);
        }
        floatView.inflate(getContext());
    }

    /**
     * 显示消息数量角标
     */
    public void updateMessage(int count) {
        if (floatView != null && floatView instanceof IconView) {
            IconView iconView = (IconView) floatView;
            if (isSlided()) {
                iconView.updateMessage(count);
            }
        }
    }

    public void showDefaultView() {
        createView(0, null);
    }


    public void startDelayedAnim() {
        postFloatBallAnim();
    }


    private void setAtLeft(boolean atLeft) {
        this.atLeft = atLeft;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Kept rather than passed to super; onTouchEvent never calls super, so clicks reach it
        // only through onFloatBallClick.
        clickListener = l;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN makes the view miss the rest of that gesture, so touches
        // during a slide or wake-up are dropped entirely.
        if (floatView.isSliding() || floatView.isWakingUp()) {
            return false;
        }

        boolean handle = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A float animation that is posted but has not yet run is dropped, so it cannot
                // start under the finger.
                cancelFloatBallAnim();

                isTouching = true;
                moved = false;
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                touchX = downRawX;
                handle = true;
                floatView.updateState(true, false);
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isTouching) {
                    return false;
                }

                float offsetX = event.getRawX() - downRawX;
                float offsetY = event.getRawY() - downRawY;
                if (Math.abs(offsetX) > touchSlop || Math.abs(offsetY) > touchSlop) {
                    floatView.updateState(true, true);
                    handle = true;
                    moved = true;

                    if (isSlided()) {
                        // Dragging a slid-out ball first pulls it fully back on screen.
                        setTranslationX(0);
                    }

                    if (halfWidth == 0) {
                        halfWidth = (int) (getWidth() / 2f);
                    }

                    int fixX;
                    if (isAtLeft()) {
                        fixX = -halfWidth;
                    } else {
                        fixX = halfWidth;
                    }

                    // Raw x minus the down offset inside the view gives the view's left edge on
                    // screen, shifted by half the width toward the current edge; e.g. at the left
                    // with halfWidth 60, down offset 30 and raw x 400, the result is -60 + 370 =
                    // 310.
                    int x = fixX + (int) (event.getRawX() - downX);
                    int y = (int) (event.getRawY() - downY);
                    if (x < 0) {
                        touchX = 0;
                    } else {
                        touchX = x;
                    }

                    // Only the child learns its side here; the layout's own atLeft changes when
                    // animateToEdge picks an edge.
                    floatView.setAtLeft(touchX < halfScreen);
                    notifyMove((int) touchX, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!isTouching) {
                    Logger2.warn(TAG, "ACTION_UP error: isTouch false");
                    return false;
                }

                isTouching = false;
                handle = true;
                // A gesture that never passed the slop counts as a tap; a CANCEL, or a tap while
                // an edge snap runs, does nothing.
                if (moved) {
                    animateToEdge(touchX);
                } else {
                    if (!isAnimating && event.getAction() == MotionEvent.ACTION_UP) {
                        onFloatBallClick();
                        onReleased();
                    }
                }
                break;

            default:
                break;
        }
        return handle;
    }


    public void onFloatBallClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    public void onReleased() {
        // A non-default view is replaced by the default one first, so the animation below runs on
        // the new view.
        if (floatType != 0) {
            showDefaultView();
        }
        if (isSlided()) {
            floatView.startWakeUpAnim();
        } else {
            floatView.startFloatBallAnim();
        }
    }

    public void wakeUp() {
        // Only a slid-out ball that is neither snapping nor touched is woken; otherwise the call
        // just logs.
        if (isAnimating || isTouching || !isSlided()) {
            Logger2.warn(TAG, "wakeUp error", isAnimating, isTouching, isSlided());
        } else {
            floatView.startWakeUpAnim();
        }
    }

    private void animateToEdge(float fromX) {
        isAnimating = true;
        int to;
        int duration;
        int _fromX = (int) fromX;

        // Snaps to the nearer edge at 500 ms per half screen, e.g. on a 1080 px screen x 810 goes
        // to 1080 in 270 * 500 / 540 = 250 ms.
        if (_fromX > halfScreen) {
            to = screenWidth;
            setAtLeft(false);
            duration = (int) ((screenWidth - _fromX) * 500 / halfScreen);
        } else {
            to = 0;
            setAtLeft(true);
            duration = (int) (_fromX * 500 / halfScreen);
        }

        // Only the right branch can go negative, when the start lies past the screen width.
        if (duration < 0) {
            duration = 500;
        }

        // One listener is created once and reused for every snap.
        if (slideListener == null) {
            slideListener = new SlideAnimListener(this);
        }

        ValueAnimator anim = ValueAnimator.ofInt(_fromX, to);
        anim.setDuration(duration);
        anim.addUpdateListener(slideListener);
        anim.addListener(slideListener);
        anim.start();
    }

    final void onEdgeAnimEnd() {
        // Unlike resetFloatType, a deferred switch applied here is not followed by wakeUp.
        if (pendingSwitch) {
            pendingSwitch = false;
            createView(floatType, pendingCallback);
        }


        isAnimating = false;
        moved = false;
        postFloatBallAnim();
    }

    private void postFloatBallAnim() {
        // One Runnable is kept so cancelFloatBallAnim can remove it by identity; it reads
        // floatView when it runs, so it animates whichever view is current at that moment.
        if (delayedAnim == null) {
            delayedAnim = new Runnable() {
                @Override
                public void run() {
                    floatView.startFloatBallAnim();
                }
            };
        }
        MainHandler.postDelayed(delayedAnim, 100);
    }

    private void cancelFloatBallAnim() {
        if (delayedAnim != null) {
            MainHandler.removeCallbacks(delayedAnim);
        }
    }

    protected void notifyMove(int x, int y) {
        if (moveListener != null) {
            moveListener.onPositionChanged(x, y);
        }
    }

    public void setMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    public int getFloatType() {
        return floatType;
    }

    public int getSavedX() {
        return  savedX;
    }

    public int getSavedY() {
        return  savedY;
    }

    public boolean isAtLeft() {
        return atLeft;
    }


    public boolean isSlided() {
        // Values passed through during slide and wake-up animations also count as slid.
        return getTranslationX() != 0;
    }
}

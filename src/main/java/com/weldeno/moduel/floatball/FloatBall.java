/*
 * Shows a draggable floating ball as a window-manager overlay on an activity. While the ball is
 * dragged away from the side edges, a strip at the bottom of the screen appears as a hide target.
 * show builds a FloatBallLayout, connects its move listener and the click callback, then adds it
 * at its saved position. Each move passes through updateHideView, which sets hideState, and then
 * either hides everything (release over the strip) or moves the window. windowManager,
 * layoutParams, floatView, hideView and hideState are shared by all these steps, and isShowing
 * only tests whether floatView is non-null.
 */
package com.weldeno.moduel.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.moduel.banner.ActionClickListener;
import com.weldeno.moduel.banner.FloatBallApi;
import com.weldeno.moduel.banner.FloatBallLayout;
import com.weldeno.moduel.banner.OnMoveListener;
import com.weldeno.moduel.banner.PushData;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;
import com.weldeno.util.ViewUtil;

public class FloatBall implements FloatBallApi {
    private static final String TAG = "FloatBall";
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    FloatBallLayout floatView;
    Activity activity;
    /**
     * The callback is handed to the view when the view is created, so setCallback must be called
     * before show. Later changes do not reach a view that already exists.
     */
    ActionClickListener callback;
    /**
     * Set by updateHideView: 2 while dragging above the strip, 1 while over the strip, 0 when the
     * strip is gone.
     */
    int hideState;
    View hideView;
    @Override
    public void show(Activity activity, int type, PushData pushData) {
        if (isShowing()) {
            Logger2.error("FloatBall", "isShowing");
            return;
        }
        this.activity = activity;
        createFloatView(activity,type,pushData);
        addFloatView(activity);
    }

    /**
     * Falls back to the current activity from the lifecycle tracker when the stored activity is
     * null or finishing.
     */
    final Activity getActivity() {
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return SdkLifeCycle.getInstance().getCurrentActivity();
    }

    public void hideFloat() {
        if (isShowing()){
            floatView.onReleased();
        }
    }

    @Override
    public void updateFloat(int mode, PushData pushData) {
        if (isShowing()){
            floatView.setFloatType(mode,pushData);
        }
    }

    public void setHideState(int state) {
        // The message is updated only when the ball is in float type 0.
        if (floatView != null && floatView.getFloatType() == 0) {
            floatView.updateMessage(state);
        }
    }

    public int getState() {
        if (isShowing()) {
            return floatView.getFloatType();
        }
        return 0;
    }

    /**
     * Reports true when no ball is shown. Otherwise it reports whether the layout sits at the
     * left.
     */
    public boolean isFloatHidden() {
        if (isShowing()) {
            return floatView.isAtLeft();
        }
        return true;
    }
    private void createFloatView(Context context, int type, PushData pushData) {
        floatView = new FloatBallLayout(context);
        floatView.setFloatType(type,pushData);
        floatView.setMoveListener(new OnMoveListener() {
            @Override
            public void onPositionChanged(int x, int y) {
                // The strip is updated first, so hideState already reflects this position when the
                // release check below reads it.
                updateHideView(x, y);          
                // released while over the hide area
                if(hideState == 1 && y == 999999){
                    hideState = 0;
                    // Passing true saves the position as (0, 150), so the next ball appears there
                    // and not where it was dropped.
                    removeViews(true);
                    FloatBallHelper.getInstance().dismissFloat();
                    ShakeControl.getInstance().start(getActivity());
                }else{
                    moveFloat(x,y);
                }


            }
        });
        // The callback is null here if setCallback was never called.
        floatView.setOnClickListener(callback);
    }
    private void createHideView(Context context) {
        hideView = LayoutInflater.from(context).inflate(LayoutRes.get("ch_dialog_float_hide"), null);
        // The view is inflated without a parent. Its window params come from addHideView.
        hideView.setVisibility(View.GONE);
    }
    private void addFloatView(Context context) {
        layoutParams = new WindowManager.LayoutParams();

        // On API 28 and later, this lets the window extend into a display cutout on the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        layoutParams.type = 1999;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so keyboard focus stays with the activity and touches
        // outside the ball reach the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Starts from the coordinates saved in the layout. removeViews is what writes the saved
        // position.
        layoutParams.x = floatView.getSavedX();
        layoutParams.y = floatView.getSavedY();

        try {
            // The window manager is taken from the first context and kept until dismiss clears it.
            if(windowManager == null){
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.addView(floatView, layoutParams);
            floatView.startDelayedAnim();
        } catch (Exception e) {
            Logger2.exception(e, TAG, "addView");
        }      
    }    
    private void addHideView(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.format = PixelFormat.RGBA_8888;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A full-width strip 60 dp tall, pinned to the bottom.
        params.height = ViewUtil.dpToPx(context, 60);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        try {
            if(windowManager == null){
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            windowManager.addView(hideView, params);
        } catch (Exception e) {
            Logger2.exception(e, TAG, "addView");
        }
    }
    /**
     * If dpToPx gives 90 and 120 on a 1080x1920 screen, the margin is 18. The strip shows for 18 <
     * x < 972. y below 1710 (1920 - 120 - 90) sets state 2, and anything lower on screen sets
     * state 1.
     */
    private void updateHideView(int x, int y) {
        Context context = getActivity();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int viewWidth = ViewUtil.dpToPx(context, 45);
        int viewHeight = ViewUtil.dpToPx(context, 60);
        int diyMargin = viewWidth/5;
        if ((x > diyMargin) && (x < screenWidth - viewWidth-diyMargin)) {
                if (hideView == null) {
                    Logger2.debug(TAG, "create hide view");
                    // The strip is created lazily, using the stored activity rather than the
                    // context from getActivity.
                    createHideView(activity);
                    addHideView(activity);
                }
                hideView.setVisibility(View.VISIBLE);
                hideView.setBackgroundColor(Color.parseColor("#60000000"));
                // The release sentinel leaves the hint and hideState as they were, so the release
                // check sees the state from the last real move.
                if (999999 != y) {
                    TextView hint = (TextView) hideView.findViewById(IdRes.getId("ch_dialog_float_hide_tv"));
                    if (y < screenHeight - viewHeight- viewWidth) {
                        hint.setText("拖动到此处隐藏");
                        hideState = 2;
                    } else {
                        hint.setText("松手即可隐藏");
                        hideView.setBackgroundColor(Color.parseColor("#a0000000"));
                        hideState = 1;
                    }
                }
        }else{
            // Near either side edge the strip is removed and the state reset to 0, so releasing
            // there does not hide the ball.
            if (hideView == null) {
                Logger2.debug(TAG, "hideView null");
              return;
            }
            Logger2.debug(TAG, "remove hide view");
            hideState = 0;
            hideView.setVisibility(View.GONE);
            windowManager.removeView(hideView);
            hideView = null;
        }

    }
    // 999999 marks a coordinate that is left unchanged
    final void moveFloat(int x, int y) {
        if (floatView == null) {
            return;
        }
        try {
            if (x != 999999) {
                layoutParams.x = x;
            }
            if (y != 999999) {
                layoutParams.y = y;
            }
            // Layout update failures, such as a view that is not attached, are only logged.
            windowManager.updateViewLayout(floatView, layoutParams);
        } catch (Exception e) {
            Logger2.exception(e, TAG, "updateViewLayout");
        }
    }
    /**
     * With reset true it saves (0, 150); otherwise it saves the current window position. Then it
     * removes both views. The fields are nulled only after the removals, so an exception leaves
     * them as they were.
     */
    private void removeViews(boolean reset) {
        try {
            if (floatView != null) {
                if (reset) {
                    PrefsStore.saveFlowBallPosition(floatView.getContext(), 0, 150);
                } else {
                    PrefsStore.saveFlowBallPosition(floatView.getContext(), layoutParams.x, layoutParams.y);
                }
                floatView.removeView();
                windowManager.removeView(floatView);
            }
            if(hideView != null){
                windowManager.removeView(hideView);
            }
            hideView = null;
            floatView = null;
        } catch (Exception e) {
            Logger2.exception(e, "FloatBall", "removeView");
        }
    }
    @Override
    public void dismiss() {
        // Keeps the current position for next time. Clearing windowManager makes the next show
        // fetch one from its own context.
        boolean isShown = isShowing();
        Logger2.debug("FloatBall", "dismiss", isShown);
        if (isShown) {
            removeViews(false);
        }
        floatView = null;
        windowManager = null;
    }

    @Override
    public void refresh() {
        if (isShowing()) {
            floatView.wakeUp();
        }
    }

    @Override
    public void setCallback(ActionClickListener listener) {
        this.callback = listener;
    }

    /**
     * Non-null means a view was created. It does not prove that addView succeeded.
     */
    public boolean isShowing() {
        return floatView != null;
    }
}

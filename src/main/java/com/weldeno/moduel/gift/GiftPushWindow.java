/*
 * Places a GiftPushView as an overlay window on an activity and removes it again. setData must
 * come before show, because createView reads the stored data. show creates and binds the view,
 * adds it at top center, and schedules an auto-dismiss after 5000 ms. When an exit finishes, the
 * view's slideAction calls dismiss, which cancels the timer, removes the view and clears both
 * references, so a later show starts fresh. A tap stores data.url in a preference, opens the
 * WindowMgr window and posts a click statistic.
 */
package com.weldeno.moduel.gift;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.window.WindowMgr;
import com.weldeno.util.Logger2;
import com.weldeno.util.NavigationBarUtil;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.ViewUtil;

public class GiftPushWindow {
    private static final String TAG = "GiftPushUI";
    private WindowManager windowManager;
    GiftPushView view;

    BaseLoginRequest data;
    /**
     * Runs on the main handler. While a drag is in progress it re-posts itself every 3000 ms
     * instead of hiding the card.
     */
    Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            // 拖拽中则延迟消失
            if (view != null && view.isTouching()) {
                Logger2.debug(TAG, "autoDismiss isDragging, delay dismiss");
                MainHandler.postDelayed(autoDismissTask, 3000);
            } else {
                view.slideOut();
            }
        }
    };

    public void setData(BaseLoginRequest data) {
        this.data = data;
    }

    public void show(Activity activity) {
        Logger2.debug(TAG, "show");
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }
        // isShowing only checks that a visible view is held, so a second show before dismiss is
        // ignored.
        if (isShowing()) {
            Logger2.warn(TAG, "isShowing");
            return;
        }
        createView(activity);
        addToWindow(activity);
    }

    public void dismiss() {
        boolean showing = isShowing();
        Logger2.debug(TAG, "dismiss", showing);
        if (showing) {
            removeFromWindow();
        }
        this.view = null;
        this.windowManager = null;
    }


    private void addToWindow(Context context) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        lp.format = 1;

        // With these flags the card takes no focus, and touches outside it go to the activity
        // underneath.
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        int orientation = context.getResources().getConfiguration().orientation;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Landscape uses two thirds of the screen width, so 2340 px gives 1560. Portrait uses the
        // full width minus 10 dp on each side.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (screenWidth * 2f / 3);
        } else {
            lp.width = screenWidth - ViewUtil.dpToPx(context, 10) * 2;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int h = NavigationBarUtil.getStatusBarHeight(context);
        // Places the card below the status bar, or 10 dp down when the status bar height is
        // reported as 0 or less.
        lp.y = (h <= 0) ? ViewUtil.dpToPx(context, 10) : h;

        try {
            windowManager.addView(view, lp);
            // The timer is armed only after addView succeeds; on failure the error is logged and
            // nothing is scheduled.
            MainHandler.postDelayed(autoDismissTask, getDisplayDuration());
        } catch (Exception e) {
            Logger2.error(e, TAG, "addView");
        }
    }

    private void removeFromWindow() {
        try {
            // Cancelling first stops the pending timer from acting on a view that is no longer
            // attached.
            MainHandler.removeCallbacks(autoDismissTask);
            windowManager.removeView(view);
        } catch (Exception e) {
            Logger2.error(e, TAG, "removeView");
        }
    }

    private void createView(Context context) {
        // A view still held is reused, then rebound with the current data and fresh listeners.
        if (view == null) {
            view = new GiftPushView(context);
        }
        view.bind(data.picUrl, data.title, data.content);
        view.setClickable(true);
        view.setOnClickListener(createClickListener());
        view.setSlideAction(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "SlideAction run");
                dismiss();
            }
        });
        view.setManualMoveOutAction(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "ManualMoveOutAction run");
            }
        });
    }

    private long getDisplayDuration() {
        return 5000;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
                // Does nothing when there is no live activity to open the window on.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                PluginPrefs.putString(activity, "window_last_visit_url_type", data.url);
                WindowMgr.getInstance().show(activity, null);

                RequestParams2 params = new RequestParams2();
                params.setPassportUrl("stat/clickBall");
                params.addUserParams();
                params.addTokenParams();
                // 礼包推送点击
                params.putIntParam("ct", 6);
                HttpApi.postJson(params, null);
            }
        };
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

}

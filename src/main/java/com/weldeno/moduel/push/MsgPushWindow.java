/*
 * Shows a text-and-image push banner as a view added directly through the activity's WindowManager
 * near the top of the screen, and takes it away again on a timer or through the view's callbacks.
 * show() looks up the WindowManager, builds or reuses the MsgPushView, binds the current push data
 * and adds the view; adding it also posts dismissTask on the main handler for the push's display
 * time. dismissTask, removeFromWindow and dismiss all share pushView and windowManager.
 * setPushData has to come before show, because binding reads the data's image, title and link.
 * Level 2 pushes report show and close statistics, and level 1 pushes call VipHelper.clearVip when
 * they close or are clicked.
 */
package com.weldeno.moduel.push;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.weldeno.http.HttpApi;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.click.ClickReporter;
import com.weldeno.moduel.popup.MsgPushView;
import com.weldeno.moduel.vip.VipHelper;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.util.Logger2;
import com.weldeno.util.NavigationBarUtil;
import com.weldeno.util.ViewUtil;

public class MsgPushWindow implements BaseDialog {
    private static final String TAG = "MsgPushUI";
    /**
     * The bound banner view. Null means nothing is bound, and dismiss() resets it so that the next
     * show() builds a fresh view.
     */
    MsgPushView pushView;
    com.weldeno.moduel.click.PushMessage pushData;

    /**
     * Looked up from the activity on the first show() and cleared again by dismiss().
     */
    private WindowManager windowManager;

    /**
     * Runs on the main handler once the display time has passed. While the user is touching the
     * banner it reposts itself every 3000 ms instead of closing, so a drag is never cut short.
     * Otherwise it reports a close for level 2, calls VipHelper.clearVip for level 1 and then
     * calls the view's own dismiss.
     */
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if(pushView != null && pushView.isTouching()){
                Logger2.debug(TAG, "autoDismiss isDragging, delay dismiss");
                // Reposting the same Runnable instance means removeCallbacks in removeFromWindow
                // still cancels it.
                MainHandler.postDelayed(dismissTask, 3000L);
            }else{
                if (null != pushData && 2 == pushData.level) {
                    StatReporter.reportPromoteClose(pushData.logId);
                    PushHelper.getInstance().onMsgPushClose();
                }
                if (pushData.level == 1) {
                    VipHelper.clearVip();
                }
                pushView.dismiss();
            }
        }
    };

    public MsgPushWindow() {

    }

    @Override
    public void setPushData(com.weldeno.moduel.click.PushMessage data) {
        this.pushData = data;
    }


    @Override
    public void show(Activity context) {
        Logger2.debug(TAG, "show");
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        // A banner that is already visible is left alone, so repeated calls never add the same
        // view twice. The show statistic is sent only for level 2 and only on a real show.
        if (isShowing()) {
            Logger2.error(TAG, "isShowing");
            return;
        }
        if (null != pushData && 2 == pushData.level) {
            StatReporter.reportPromoteShow(pushData.logId);
        }
        bindView(context);
        addToWindow(context);
    }

    @Override
    public void dismiss() {
        // The view is removed from the window only when it is visible, but both references are
        // always dropped. A later show() therefore starts with a new view and looks up the
        // WindowManager again.
        boolean is = isShowing();
        Logger2.debug(TAG, "dismiss", is);
        if (is) {
            removeFromWindow();
        }
        pushView = null;
        windowManager = null;
    }

    private void addToWindow(Context context) {
        final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

        // The view is an application-level window that never takes focus. Touches outside its
        // bounds pass to the windows behind it, so the game underneath keeps getting input.
        wmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;

        wmParams.format = PixelFormat.RGBA_8888;

        wmParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        wmParams.gravity = Gravity.CENTER | Gravity.TOP;

        int orientation = context.getResources().getConfiguration().orientation;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;

        // In landscape the banner takes two thirds of the screen width, so 2400 px gives 1600. In
        // portrait it leaves a 10 dp margin on each side, so 1080 px with 10 dp = 30 px gives
        // 1020.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wmParams.width = (int) (2 * widthPixels / 3.0f);
        } else {
            wmParams.width = widthPixels - ViewUtil.dpToPx(context, 10) * 2;
        }

        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        int statusBarHeight = NavigationBarUtil.getStatusBarHeight(context);
        // The banner sits below the status bar when its height is known, and 10 dp down from the
        // top otherwise.
        wmParams.y = statusBarHeight > 0 ? statusBarHeight : ViewUtil.dpToPx(context, 10);

        // addView can throw, for example when the activity's window token is gone. The error is
        // only logged, and the auto-dismiss timer is then never posted because its call comes
        // after addView.
        try {
            windowManager.addView(pushView, wmParams);
            MainHandler.postDelayed(dismissTask, getDuration());
        } catch (Exception e) {
            Logger2.exception(e, TAG, "addView");
        }
    }

    /**
     * timeSpan is counted in seconds, so 5 gives 5000 ms. Missing data or a timeSpan of 0 falls
     * back to 10000 ms.
     */
    private long getDuration() {
        if (null != pushData && 0 != pushData.timeSpan) {
            return 1000 * pushData.timeSpan;
        }
        return 10000;
    }

    /**
     * The pending timer is cancelled before the view is removed, so dismissTask cannot run against
     * a view that is already gone.
     */
    private void removeFromWindow() {
        try {
            MainHandler.removeCallbacks(dismissTask);
            windowManager.removeView(pushView);
        } catch (Exception e) {
            Logger2.exception(e, TAG, "removeView");
        }
    }

    /**
     * When show() is called again without a dismiss, the existing view is reused and its message
     * and listeners are replaced.
     */
    private void bindView(Context context) {
        if (pushView == null) {
            pushView = new MsgPushView(context);
        }
        pushView.setMessage(pushData.pushImage, pushData.titleContent);

        pushView.setClickable(true);

        String goUrl = pushData.goUrl;

        pushView.setOnClickListener(createClickListener(goUrl));

        // The removal callback goes to dismiss(), which is what actually takes the view out of the
        // WindowManager.
        pushView.setOnRemoved(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "SlideAction run");
                dismiss();
            }
        });
        // For level 1 this callback calls VipHelper.clearVip and reports a reach click, and for
        // level 2 it reports a close. It does not remove the window itself.
        pushView.setOnDismiss(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "ManualMoveOutAction run");
                if (pushData.level == 1) {
                    VipHelper.clearVip();
                    ClickReporter.reportReachClick(pushData);
                } else if (null != pushData && 2 == pushData.level) {
                    StatReporter.reportPromoteClose(pushData.logId);
                    PushHelper.getInstance().onMsgPushClose();
                }
            }
        });
    }

    /**
     * The link is signed by HttpApi and opened in WebActivity on whichever activity is current at
     * click time, which can differ from the one passed to show(). Statistics are then reported
     * according to the level.
     */
    private View.OnClickListener createClickListener(final String goUrl) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug(TAG, "onClick");
                Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
                if (null != activity) {
                    WebActivity.start(activity, HttpApi.buildSignedUrl(goUrl));
                }
                if (null != pushData && 2 == pushData.level) {
                    ClickReporter.reportPromoteClick(pushData.extra, pushData.level, pushData.logId);
                }
                if (null != pushData && 1 == pushData.level) {
                    VipHelper.clearVip();
                    ClickReporter.reportReachClick(pushData);
                }
            }
        };
    }

    @Override
    public void setDismissListener(DismissListener listener) {

    }

    /**
     * True only for a bound view whose visibility is VISIBLE. After dismiss() the view is null, so
     * this returns false.
     */
    @Override
    public boolean isShowing() {
        return pushView != null && pushView.getVisibility() == View.VISIBLE;
    }

    @Override
    public int getType() {
        return 2;
    }
}

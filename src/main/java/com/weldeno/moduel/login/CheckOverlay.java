/*
 * Shows a CheckView as a floating window over an activity and removes it again, either after a
 * swipe or after a timer slides it out. show() caches the activity's WindowManager, builds the
 * view and adds it; adding also schedules autoDismissTask. While a drag is in progress the task
 * re-posts itself, and otherwise it asks the view to slide out. The view reports back through two
 * runnables. The slide action only detaches the window. The dismiss callback runs dismiss(), which
 * detaches the window and then drops both the view and the window manager, so a later show()
 * starts from scratch.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.weldeno.lifecycle.MainHandler;
import com.weldeno.moduel.push.BaseDialog;
import com.weldeno.moduel.push.DismissListener;
import com.weldeno.moduel.click.PushMessage;
import com.weldeno.util.Logger2;
import com.weldeno.util.NavigationBarUtil;

/**
 * 检测提示
 */
public class CheckOverlay implements BaseDialog {
    private static final String TAG = "ShanyanCheckUI";
    private WindowManager windowManager;
    CheckView checkView;
    /**
     * Milliseconds before the overlay slides itself out, and also the retry interval while the
     * user is still dragging.
     */
    int dismissDelay = 1000;


    public CheckOverlay() {
    }

    @Override
    public void show(Activity activity) {
        Logger2.debug(TAG, "show");
        // Kept from the first activity until dismiss() clears it.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }

        // A second show() while the view is present and visible does nothing, so one instance owns
        // at most one overlay window.
        if (isShowing()) {
            Logger2.warn(TAG, "isShowing");
            return;
        }

        createView(activity);
        addViewToWindow(activity);
    }

    @Override
    public void setPushData(PushMessage message) {

    }

    @Override
    public void setDismissListener(DismissListener l) {

    }

    @Override
    public void dismiss() {
        // Removal is only tried while the view is present and visible. The fields are cleared in
        // every case, so the next show() creates a new view.
        boolean ret = isShowing();
        Logger2.debug(TAG, "dismiss", ret);
        if (ret) {
            removeViewFromWindow();
        }

        checkView = null;
        windowManager = null;
    }

    @Override
    public boolean isShowing() {
        return checkView != null && checkView.getVisibility() == View.VISIBLE;
    }

    private void addViewToWindow(Context activity) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // An application window type rather than a system overlay type, so it is placed in the
        // activity's window stack.
        lp.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        lp.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the activity. Not touch modal, so touches outside
        // the banner reach the activity underneath. Fullscreen hides the status bar while the
        // overlay shows.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.gravity = Gravity.CENTER;

        int orientation = activity.getResources().getConfiguration().orientation;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The width keeps the default of the no-argument LayoutParams, which fills the parent;
        // only the height wraps the banner.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        NavigationBarUtil.getStatusBarHeight(activity);
        try {
            windowManager.addView(checkView, lp);
            // The timer is posted only after addView succeeds, so a failed add leaves no
            // auto-dismiss pending.
            MainHandler.postDelayed(autoDismissTask, getDismissDelay());
        } catch (Exception e) {
            Logger2.error(e, TAG, "addView");
        }
    }

    private void removeViewFromWindow() {
        try {
            // The pending auto-dismiss is removed before the view, so the timer cannot try to
            // slide out a detached view.
            MainHandler.removeCallbacks(autoDismissTask);
            windowManager.removeView(checkView);
        } catch (Exception e) {
            Logger2.error(e, TAG, "removeView");
        }
    }

    private void createView(Context activity) {
        if (checkView == null) {
            checkView = new CheckView(activity);
        }
        checkView.setClickable(true);
        // CheckView stores this listener itself and calls it only after a tap has slid the banner
        // out.
        checkView.setOnClickListener(createClickListener());
        // CheckView runs this from onDismissed, after a full swipe or when a slide-out animation
        // ends.
        checkView.setDismissCallback(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "SlideAction run");
                dismiss();
            }
        });
        // CheckView runs this as soon as a swipe commits to leaving. It only detaches the window;
        // the dismiss callback clears the fields afterwards.
        checkView.setSlideAction(new Runnable() {
            @Override
            public void run() {
                removeViewFromWindow();
            }
        });
    }


    private long getDismissDelay() {
        return dismissDelay;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug(TAG, "onClick");
            }
        };
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Example: with dismissDelay 1000 and a finger down at 1000 ms, the task tries again at 2000
     * ms. Once no drag is in progress it starts the 200 ms slide-out, whose end triggers the
     * dismiss callback.
     */
    Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            if (checkView != null && checkView.isDragging()) {
                Logger2.debug(TAG, "autoDismiss isDragging, delay dismiss");
                MainHandler.postDelayed(this, dismissDelay);
            } else {
                checkView.slideOut();
            }
        }
    };
}

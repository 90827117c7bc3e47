/*
 * Keeps one shared manager that opens a landscape or portrait window according to the session
 * orientation, or re-shows an existing window whose decor view is hidden. show leaves the window
 * field as it is; only setWindow sets it. startTimer schedules a WindowTask on the main handler
 * after the delay from KeywordFilter, replacing any pending task. dispose runs on a lifecycle
 * switch, closes the window and drops the singleton.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.moduel.dialog.KeywordFilter;
import com.weldeno.util.Logger2;

public class WindowMgr implements Disposable {
    static final String TAG = "WindowMgr";
    static WindowMgr instance;
    WindowTask timer;
    BaseWindow window;

    private WindowMgr() {
        SdkLifeCycle.getInstance().addSwitchDisposable(WindowMgr.this);
    }

    public static WindowMgr getInstance() {
        if (instance == null)
            instance = new WindowMgr();
        return instance;
    }

    /**
     * If a window exists and is visible, nothing happens. Orientation only decides which class
     * opens a new window; an existing window is reused either way.
     */
    public void show(Activity activity, String location) {
        if (SdkSession.getInstance().isLandscape()) {
            if (window == null) {
                LandWindow.open(activity, location);
            } else if (isWindowHidden()) {
                window.show();
            }
        } else {
            if (window == null) {
                PortraitWindow.open(activity, location);
            } else if (isWindowHidden()) {
                window.show();
            }
        }
    }

    public void setWindow(BaseWindow window) {
        this.window = window;
    }

    // True when the window exists but its decor view is hidden (GONE)
    final boolean isWindowHidden() {
        if (window == null)
            return false;
        Window win = window.getWindow();
        if (win == null)
            return false;
        View decor = win.getDecorView();
        if (decor == null)
            return false;
        return decor.getVisibility() == View.GONE;
    }

    /**
     * Runs only when a window exists. The task receives this manager and the current window's
     * hashCode.
     */
    public void startTimer() {
        if (cancelTimer()) {
            timer = new WindowTask(WindowMgr.this, window.hashCode());
            MainHandler.postDelayed(timer, KeywordFilter.getTimeoutMillis());
        }
    }

    /**
     * Returns false only when there is no window. Otherwise it removes any pending task and
     * returns true, which startTimer uses as its go-ahead.
     */
    public boolean cancelTimer() {
        if (window == null)
            return false;
        if (timer != null) {
            MainHandler.removeCallbacks(timer);
            timer = null;
        }
        return true;
    }

    protected void dismissWindow(BaseWindow window) {
        if (window != null) {
            // An exception from close is logged, so dispose still goes on to clear the fields.
            try {
                window.close();
            } catch (Exception e) {
                Logger2.error(e, TAG, "dismiss");
            }
        }
    }

    @Override
    public void dispose() {
        dismissWindow(window);
        window = null;
        instance = null;
    }
}

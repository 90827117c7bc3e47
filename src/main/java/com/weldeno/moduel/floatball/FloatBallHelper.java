/*
 * Lazily created singleton that owns at most one FloatBall. It registers with the lifecycle as a
 * switch disposable, so dispose dismisses the ball and drops the instance. Clicks go to an outside
 * callback if one is set, otherwise to onBallClicked. onBallClicked sets login mode 2 and, 10 ms
 * later, opens the WindowMgr window and posts a click statistic. setFloatData shows a ball when
 * there is none and otherwise changes the type of the current one. scheduleHide refreshes or
 * creates the ball, then simulates a click after 2 seconds.
 */
package com.weldeno.moduel.floatball;

import android.app.Activity;
import android.view.View;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.banner.ActionClickListener;
import com.weldeno.moduel.banner.PushData;
import com.weldeno.moduel.window.WindowMgr;
import com.weldeno.util.Logger2;

public class FloatBallHelper implements Disposable {
    private static final String TAG = "FloatBallHelper";
    private static FloatBallHelper instance;
    FloatBall floatBall;
    ActionClickListener callback;

    private FloatBallHelper() {
        // Each new instance registers itself, including one created after an earlier dispose.
        SdkLifeCycle.getInstance().addSwitchDisposable(this);
    }

    public static FloatBallHelper getInstance() {
        if (instance == null) {
            instance = new FloatBallHelper();
        }
        return instance;
    }
    public void show(Activity activity, int type, PushData pushData) {
        // Only one ball at a time: further calls are ignored until dismissFloat clears it.
        if (floatBall != null) {
            Logger2.error(TAG, "isShown");
            return;
        }
        floatBall = new FloatBall();
        floatBall.setCallback(new ActionClickListener() {
            @Override
            public void onAction(View view) {
                // An outside callback replaces the default click handling completely.
                if (callback != null) {
                    callback.onAction(view);
                } else {
                    onBallClicked();
                }
            }
        });
        floatBall.show(activity, type,pushData);
    }
    /**
     * With a ball: refresh after 200 ms and click after 2000 ms. Without one: stop shaking, then
     * show a type 0 ball after 200 ms and click after 2000 ms, but only when there is a current
     * activity.
     */
    public void scheduleHide() {
        if (floatBall != null) {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (floatBall != null) {
                        floatBall.refresh();
                    }
                }
            }, 200);
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBallClicked();
                }
            }, 2000);
        } else {
            ShakeControl.getInstance().stop();
            Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
            if (activity != null) {
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Goes through getInstance, so a new helper is created if this one was
                        // disposed during the delay.
                        FloatBallHelper.getInstance().show(activity, 0,null);
                    }
                }, 200);
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBallClicked();
                    }
                }, 2000);
            }
        }
    }
    @Override
    public void dispose() {
        dismissFloat();
        // The next getInstance call builds a new helper.
        instance = null;
    }
    public void onBallClicked() {
        SessionManager.getInstance().setLoginMode(2);
        // Posting defers the report until the current handler work has finished.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportClick();
            }
        }, 10);
    }

    public void setCallback(ActionClickListener callback) {
        this.callback = callback;
    }
    public void hide() {
        if (floatBall != null) {
            floatBall.hideFloat();
        }
    }  
    
    public boolean isHidden() {
        // No ball counts as hidden.
        if (floatBall == null) {
            return true;
        }
        return floatBall.isFloatHidden();
    }
    
    public void setState(int hideFlag) {
        if (floatBall == null) {
            return;
        }
        floatBall.setHideState(hideFlag);
    }
    
    public static void setFloatData(Integer type, PushData pushData) {
        Logger2.debug(TAG, "setFloatData", type);
        // With no helper or no ball, shaking stops and a new ball of the given type is shown on
        // the current activity. Nothing happens if there is no current activity.
        if (instance == null || instance.floatBall == null) {
            ShakeControl.getInstance().stop();
            Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
            if (activity != null) {
                getInstance().show(activity, type,pushData);
            }
            return;
        }
        instance.changeFloatType(type,pushData);
    }

    private void changeFloatType(int mode,PushData pushData) {
        if (floatBall != null)
            floatBall.updateFloat(mode,pushData);
        else
            Logger2.error(TAG, "changeFloatType floatView null");

    }

    /**
     * Does nothing without a live activity. Otherwise it shows the WindowMgr window and posts the
     * stat/clickBall request with ct 2 and a null response handler.
     */
    final void reportClick() {
        Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        WindowMgr.getInstance().show(activity, null);
        RequestParams2 params2 = new RequestParams2();
        params2.setPassportUrl("stat/clickBall");
        params2.addUserParams();
        params2.addTokenParams();
        params2.putIntParam("ct", 2);
        HttpApi.postJson(params2, null);
    }
    public void dismissFloat() {
        if (floatBall != null) {
            floatBall.dismiss();
        }
        // Cleared even when no ball was present, so show can create a new one.
        floatBall = null;
    }
}

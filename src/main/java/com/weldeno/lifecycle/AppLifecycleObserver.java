/*
 * Receives activity lifecycle callbacks to track which activities exist and how many are started.
 * It reports app-level foreground and background changes to GameStateManager and forwards start
 * and resume to PushHelper. A started counter detects the first start and the last stop, while a
 * flag kept from the last stop hides changes caused by configuration changes. The list of
 * created-but-not-destroyed activities lets finishAll close every tracked activity.
 */
package com.weldeno.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.weldeno.moduel.gamestate.GameStateManager;
import com.weldeno.moduel.push.PushHelper;
import com.weldeno.util.Logger2;

import java.util.LinkedList;
import java.util.List;

public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppLifecycle";
    /**
     * 活动状态的Activity数量
     */
    private int startedCount = 0;
    /**
     * 最近一次Stop是否由配置变化（如横竖屏切换）导致
     */
    private boolean configChanging = false;

    private List<Activity> activities = new LinkedList<Activity>();
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger2.log(LOG_TAG, "onActivityCreated", activity);
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger2.log(LOG_TAG, "onActivityStarted", activity);
        // Only the 0→1 step counts as returning to the foreground. configChanging still holds the
        // value from the most recent stop, so after a rotation (stop sets it true, count 1→0, the
        // new instance starts, count 0→1) neither background nor foreground fires.
        startedCount++;
        if (startedCount == 1 && !configChanging) {
            Logger2.log(LOG_TAG, "切换到前台");
            GameStateManager.onForeground();
        }
        PushHelper.getInstance().onActivityStart();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger2.log(LOG_TAG, "onActivityResumed", activity);
        PushHelper.getInstance().onActivityResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger2.log(LOG_TAG, "onActivityPaused", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger2.log(LOG_TAG, "onActivityStopped", activity);
        // Recorded before decrementing so that both this stop and the next start see it; a later
        // ordinary stop resets it to false.
        configChanging = activity.isChangingConfigurations();
        startedCount--;
        if (startedCount == 0 && !configChanging) {
            Logger2.log(LOG_TAG, "切换到后台");
            GameStateManager.onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger2.log(LOG_TAG, "onActivitySaveInstanceState", activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger2.log(LOG_TAG, "onActivityDestroyed", activity);
        removeActivity(activity);
    }

    private void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    private void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * 销毁栈中所有activity包括宿主activity
     */
    public void finishAll(){
        if (activities == null){
            return;
        }
        for (Activity activity:activities){
            if (activity != null){
                activity.finish();
                // Zero arguments suppress the exit animation for each finished activity.
                activity.overridePendingTransition(0,0);
            }
        }
    }
}

/*
 * Static entry point the host game calls into. The application hooks prepare logging, crash
 * handling, launch statistics and helpers. Most activity-level calls log, record an analytics
 * event and pass their arguments to the SdkLifeCycle singleton. Session values such as
 * orientation, app id and the switch setting are stored in SdkSession. The list given to
 * setMWPermissions stays in a static field that permissionRequested reads.
 */
package com.weldeno.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.ixdevel.res.RR;
import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.AppLifecycleObserver;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.ScreenParams;
import com.weldeno.moduel.activity.ActCtrl;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.bury.LaunchStat;
import com.weldeno.moduel.crash.Analytics;
import com.weldeno.moduel.crash.CrashHandler;
import com.weldeno.moduel.gamestate.GameStateManager;
import com.weldeno.moduel.init.OaidHelper;
import com.weldeno.moduel.login.ShanYanHelper;
import com.weldeno.setup.SdkSetup;
import com.weldeno.util.ChannelVersion;
import com.weldeno.util.Logger2;
import com.weldeno.util.ViewUtil;

import java.util.Iterator;
import java.util.List;

public class WeldeNo {
    private static final String TAG = "WeldeNo";
    /**
     * Orientation codes. init stores its orientation argument in the session exactly as given.
     */
    public static final int LANDSCAPE = 2;
    public static final int PORTRAIT = 1;

    /**
     * setMWPermissions sets this and permissionRequested reads it; it is null until the first set.
     */
    private static List<String> mwPermissions;

    /**
     * Throwing here stops even reflective construction from producing an instance.
     */
    private WeldeNo() {
        throw new NotInstantiableException();
    }

    public static void setCHMWState(boolean z) {
        ChannelVersion.setEnabled(z);
    }

    /**
     * Activity lifecycle callbacks exist only from API 14, so older devices depend on the manual
     * reports in onResume and onStop.
     */
    public static void attachBaseContext(Application applicatio, Context context) {
        Logger2.info(TAG, "attachBaseContext");
        int level = Build.VERSION.SDK_INT;
        if (level >= 14) {
            applicatio.registerActivityLifecycleCallbacks(new AppLifecycleObserver());
        }

    }

    /**
     * Runs each setup step with the application context in this order; an exception from any step
     * propagates, so the final log line means none threw.
     */
    public static void onApplicationCreate(Context context) {
        Logger2.info("onApplicationCreate");
        RR.init(context);
        ContextHolder.setContext(context);
        CrashHandler.getInstance().init(context);
        LaunchStat.onLaunch(context);
        OaidHelper.initialize(context);
        SdkSetup.prepare();
        ScreenParams.logScreenParams(context);
        ShanYanHelper.init2(context);
        Logger2.info("onApplicationCreate end");
    }

    public static void onApplicationTerminate() {

    }



    public static void setConfig(final Config config) {
        SdkLifeCycle.getInstance().setConfig(config);
    }

    /**
     * Each call runs the lifecycle's onDestroy before its init, even the first call, so a repeated
     * init always passes through that teardown. Orientation is stored before init runs, and the
     * notch check comes last.
     */
    public static void init(Activity activity, int orientation,
                            final InitCallBack initCallback) {
        Logger2.info(TAG, "init", orientation);
        Logger2.info(TAG, "mwsdk", ChannelVersion.getChannelVersion());
        CrashHandler.getInstance().reinstall();
        Analytics.getInstance().addSdkEvent(1);
        LaunchStat.reportStage2();
        SdkLifeCycle.getInstance().onDestroy();
        SdkSession.getInstance().setOrientation(orientation);
        SdkLifeCycle.getInstance().init(activity, initCallback);
        ViewUtil.checkNotch(activity.getWindow(), activity);
    }


    public static void switchAccount(Activity activity,
                                     final SwitchAccountCallBack callback) {
        Logger2.info(TAG, "switchAccount");
        Analytics.getInstance().addSdkEvent(2048);
        SdkLifeCycle.getInstance().switchAccount(activity, callback);
    }


    public static void login(Activity activity, LoginCallBack callback,
                             boolean allowAutoLogin) {
        // Sets allowLoginShowAct to true.
        login(activity, callback, allowAutoLogin, true);
    }

    public static void login(Activity activity, LoginCallBack callback,
                             boolean allowAutoLogin, boolean allowLoginShowAct) {
        // A null or finishing activity is rejected through the callback before any logging or
        // analytics, so callback must not be null.
        if (activity == null || activity.isFinishing()) {
            callback.failed("Activity is finishing or null!!!");
            return;
        }
        Logger2.info(TAG, "login", "allowAutoLogin", allowAutoLogin,
                "allowLoginShowAct", allowLoginShowAct);
        Analytics.getInstance().addSdkEvent(8);
        SdkLifeCycle.getInstance().login(activity, callback, allowAutoLogin,
                allowLoginShowAct);
    }



    /**
     * Authentication is checked first: not authenticated gives 0, even with underAgeStatus 2. An
     * authenticated user with underAgeStatus 2 gives 1, with 1 gives 2, and with any other value,
     * such as 0, gives -1.
     */
    public static int getAuthState() {
        LoginAuthData lastAuthData = SessionManager.getInstance()
                .getLoginAuthData();
        if (!lastAuthData.authenticated) {
            return 0;
        }
        if (lastAuthData.underAgeStatus == 2) {
            return 1;
        }
        if (lastAuthData.underAgeStatus == 1) {
            return 2;
        }
        return -1;
    }

    public static void handleBackAction(final Activity activity,
                                        final ExitCallBack exitCallback) {
        Logger2.info(TAG, "handleBackAction");
        // Off the main thread, the exit is posted to the main handler and any exception it throws
        // is only logged. On the main thread it runs directly and exceptions reach the caller.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Logger2.warn(TAG, "handleBackAction not MainLooper");
            MainHandler.post(new Runnable() {

                public void run() {
                    try {
                        SdkLifeCycle.getInstance().exit(activity, exitCallback);
                    } catch (Exception e) {
                        Logger2.error(e, TAG);
                    }
                }

            });
        }
        else {
            SdkLifeCycle.getInstance().exit(activity, exitCallback);
        }
    }

    /**
     * Logs every argument under its order label, then passes them all unchanged to the lifecycle's
     * pay.
     */
    public static void onlinePay(Activity activity, String s, float v, int i,
                                 String s1, String s2, String s3, PayCallBack payCallBack) {
        Logger2.info(TAG,
                "onlinePay: gameOrderNo_" + s + ", money_" + v + ", gameMoney_" +
                        i + ", gameMoneyName_" + s1 + ", gamePayExtra_" + s2 + ", notifyUrl_" + s3);
        Analytics.getInstance().addSdkEvent(128);
        SdkLifeCycle.getInstance().pay(activity, s, v, i, s1, s2, s3, payCallBack);
    }

    public static void enterGame(Activity activity, String serverNo, String serverName,
                                 String roleId, String roleName, int roleLevel, EnterGameCallBack callBack) {
        Logger2.info(TAG, "enterGame: serverNo_" + serverNo + ", serverName_" + serverName + ", roleId_" +
                roleId + ", roleName_" + roleName + ", roleLevel_" + roleLevel);
        Analytics.getInstance().addSdkEvent(32);
        SdkLifeCycle.getInstance().enterGame(activity, serverNo, serverName, roleId, roleName, roleLevel, callBack);
    }

    public static void updateLevel(String roleName, int roleLevel, UpdateRoleCallBack callBack) {
        Logger2.info(TAG, "updateLevel: roleName_" + roleName + ", roleLevel_" + roleLevel);
        SdkLifeCycle.getInstance().updateRole(roleName, roleLevel, callBack);
    }

    public static void handleCHPayStatus(Activity activity, Intent intent, int requestCode, int resultCode) {
        Logger2.info(TAG, "handleCHPayStatus: requestCode_" + requestCode +
                ", resultCode_" + resultCode);
        SdkLifeCycle.getInstance().onActivityResult(activity, intent, requestCode, resultCode);
    }

    public static void orientationChanged(Activity activity) {
        Logger2.info(TAG, "orientationChanged");
    }

    /**
     * The activity dialog, as the server's float-ball switch allows it (else the VIP prompt).
     */
    public static void showActDialog(Activity activity) {
        Logger2.info(TAG, "showActDialog");
        ActCtrl.showFloatBall();
    }

    /**
     * Stores the flag and the task in the session together; each call replaces both.
     */
    public static void setSwitchEnable(boolean enable, Runnable runnable) {
        Logger2.info(TAG, "setSwitchEnable");
        SdkSession.getInstance().setSwitchEnabled(enable);
        SdkSession.getInstance().setSwitchTask(runnable);
    }

    public static void onResume(Activity activity) {
        Logger2.info(TAG, "onResume");
        // Below API 14 no lifecycle observer is registered, so foreground is reported here. On
        // later versions this method only logs.
        if (Build.VERSION.SDK_INT < 14) {
            GameStateManager.onForeground();
        }
    }

    public static void onStop(Activity activity) {
        Logger2.info(TAG, "onStop");
        // Same version split as onResume, but for moving to the background.
        if (Build.VERSION.SDK_INT < 14) {
            GameStateManager.onBackground();
        }
    }

    public static void onPause(Activity activity) {
        Logger2.info(TAG, "onPause");
    }

    /**
     * Keeps the given list itself, without copying it here, and logs each entry. Passing null
     * clears it.
     */
    public static void setMWPermissions(List<String> perms) {
        mwPermissions = perms;
        if (mwPermissions != null) {
            Iterator iterator = mwPermissions.iterator();

            while(iterator.hasNext()) {
                String perm = (String)iterator.next();
                Logger2.info(perm);
            }
        }

    }

    public static boolean permissionRequested(String perm) {
        // False for a null or empty list; otherwise true when perm is in the list.
        return mwPermissions != null && !mwPermissions.isEmpty() ? mwPermissions.contains(perm) : false;
    }

    public static int getAppId() {
        return SdkSession.getInstance().getAppId();
    }

}

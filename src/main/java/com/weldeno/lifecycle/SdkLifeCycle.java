/*
 * Coordinates the SDK's lifecycle as a process-wide singleton that the game calls for init, login,
 * account switch, entering the game, pay and exit. Result callbacks are parked in a name-keyed map
 * and taken out once by the matching onPay* handlers. Cleanup runs through two Disposable lists:
 * one emptied on account switch, one on destroy. A login requested during an account switch is
 * held as a Runnable and started when the switch reports it has finished. The current Activity is
 * held weakly and refreshed on each entry call.
 */
package com.weldeno.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.weldeno.api.Config;
import com.weldeno.api.EnterGameCallBack;
import com.weldeno.api.ExitCallBack;
import com.weldeno.api.InitCallBack;
import com.weldeno.api.LoginCallBack;
import com.weldeno.api.PayCallBack;
import com.weldeno.api.SdkCallBack;
import com.weldeno.api.SdkException;
import com.weldeno.api.SwitchAccountCallBack;
import com.weldeno.api.UpdateRoleCallBack;
import com.weldeno.context.ContextHolder;
import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.sdkinfo.SdkConfig;
import com.weldeno.moduel.auth.AuthDialogUtil;
import com.weldeno.moduel.auth.GuestAuthTipDialog;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.bury.LaunchStat;
import com.weldeno.moduel.crash.Analytics;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.floatball.FloatBallHelper;
import com.weldeno.moduel.gamestate.EnterGameDialog;
import com.weldeno.moduel.gamestate.GameStateManager;
import com.weldeno.moduel.gamestate.PayConfig;
import com.weldeno.moduel.gamestate.SwitchAccountTask;
import com.weldeno.moduel.gift.GiftPushManager;
import com.weldeno.moduel.login.InviteHelper;
import com.weldeno.moduel.login.LoginHelper;
import com.weldeno.moduel.login.LoginType;
import com.weldeno.moduel.login.ResetPasswordDialog;
import com.weldeno.moduel.pay.PayOrder;
import com.weldeno.moduel.phonebind.PhoneBoundManager;
import com.weldeno.moduel.session.FloatDialog;
import com.weldeno.moduel.session.LogoutApi;
import com.weldeno.moduel.update.GameUpdateManager;
import com.weldeno.moduel.window.WindowLoader;
import com.weldeno.ui.act.PayActivity;
import com.weldeno.ui.act.SplashActivity;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;
import com.weldeno.util.PicUtil;
import com.weldeno.util.PluginPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SdkLifeCycle {
   private static final String TAG = "SdkLifeCycle";
   /**
    * Volatile so the double-checked creation in getInstance publishes a fully built object to
    * other threads.
    */
   private static volatile SdkLifeCycle instance;
   /**
    * One callback per name ("Init", "Pay"); a second put under the same name replaces the first,
    * and takeCallBack hands each out only once.
    */
   private Map<String, SdkCallBack> callbacks;
   /**
    * Weak so the SDK never keeps a finished Activity alive; getCurrentActivity drops it once it is
    * finishing.
    */
   private WeakReference<Activity> currentActivity;
   /**
    * Disposed only by onDestroy, so entries here live across account switches.
    */
   private List<Disposable> destroyDisposables;
   /**
    * Disposed at the start of every account switch and again on destroy.
    */
   private List<Disposable> switchDisposables;
   private List<ActivityResultListener> activityResultListeners;
   /**
    * Guarded by the instance monitor in delayLoginIfSwitching and onSwitchAccountFinished; set
    * without the lock in switchAccount.
    */
   private boolean switchingAccount;
   /**
    * At most one deferred login; a later deferral replaces an earlier one.
    */
   private Runnable pendingLogin;
   /**
    * Timestamp of the last accepted login call; 0 means none yet.
    */
   private long lastBackTime;
   private Config config;
   /**
    * Held from login until onLoginSuccess or onLoginExit uses it, then nulled so it fires once.
    */
   private LoginCallBack loginCallback;

   private SdkLifeCycle() {}

   public static SdkLifeCycle getInstance() {
      if (instance == null) {
         synchronized (SdkLifeCycle.class) {
            if (instance == null) {
               instance = new SdkLifeCycle();
            }
         }
      }
      return instance;
   }

   public void setConfig(Config config) {
      this.config = config;
   }

   /**
    * The game's callback is wrapped so the loading dialog is closed and stats are reported before
    * the game hears the result. The wrapper is stored under "Init" for whichever part finishes
    * init to take.
    */
   public void init(final Activity activity, final InitCallBack callback) {
      rememberActivity(activity);
      putCallBack("Init", new InitCallBack() {
         public void initFinished(boolean needUpdate) {
            LoadingDialog.close();
            Logger2.info(TAG, "init:needUpdate", needUpdate);
            LaunchStat.reportStage3();
            callback.initFinished(needUpdate);
            if (needUpdate) {
               // The wrapper itself, not the game's callback, goes to the update dialog, so
               // closing it still logs through updateDialogClosed.
               GameUpdateManager.getInstance().showUpdateDialog(this);
            } else {
               Analytics.getInstance().addLoadError(2);
            }
         }

         public void updateDialogClosed() {
            Analytics.getInstance().addLoadError(4);
            Logger2.info(TAG, "init updateDialogClosed");
            callback.updateDialogClosed();
         }

         public void exit() {
            Logger2.info(TAG, "init exit");
            callback.exit();
         }
      });
      // The callback is stored before the splash screen starts, so a fast finish still finds it.
      LoadingDialog.show(activity);
      SplashActivity.start2(activity);
      SdkConfig.requestPushInit();
   }

   /**
    * Nothing happens if the Activity is already finishing. Otherwise the exit work runs only from
    * the dialog's confirm action.
    */
   public void exit(final Activity activity, final ExitCallBack callback) {
      if (!activity.isFinishing()) {
         new FloatDialog(activity, new Runnable() {
            public void run() {
               Logger2.info(TAG, "handleBackAction exit");
               // Destroy runs first so disposables are released, then the game is told, and the
               // process is killed last, so the callback must not rely on anything async.
               SdkLifeCycle.getInstance().onDestroy();
               if (callback != null) {
                  callback.exit();
               }
               SdkLifeCycle.killProcess();
            }
         }).show();
      }
   }

   // A call within 3 seconds of the previous one counts as a repeat.
   private boolean isRapidRepeat() {
      long now = System.currentTimeMillis();
      // "now > lastBackTime" keeps a clock set backwards from being read as a repeat. A repeat
      // leaves lastBackTime unchanged, so with accepted calls at 10000 ms, calls at 11500 and
      // 12900 are dropped, and 13500 is accepted (3500 apart) and becomes the new mark.
      if (this.lastBackTime != 0L && now > this.lastBackTime && now - this.lastBackTime < 3000L) {
         return true;
      } else {
         this.lastBackTime = now;
         return false;
      }
   }

   public void login(final Activity activity, final LoginCallBack callback, final boolean autoLogin, final boolean enabled) {
      this.rememberActivity(activity);
      // A rapid repeat returns silently, and the callback is not invoked.
      if (!this.isRapidRepeat()) {
         String loginValue = SessionManager.getInstance().getUserId();
         // With a user id already in the session, the stored user is reported straight back to the
         // callback and no login UI opens.
         if (!TextUtils.isEmpty(loginValue)) {
            Analytics.record("Already logged in");
            Logger2.warn(TAG, "Already logged in!!! Or you should call <SwitchAccount>!");
            String tokenValue = (String) SessionManager.getInstance().getProperty("token");
            callback.success(SessionManager.getInstance().getUserName(), loginValue, tokenValue);
            return;
         }

         if (callback == null) {
            throw new SdkException("LoginCallBack null!!!");
         }

         this.loginCallback = callback;
         // The callback is stored before the switch check, so a deferred login still reports to
         // it.
         SessionManager.getInstance().setEnabled(enabled);
         // When a switch is running, the login is only queued; the game gets no immediate answer.
         if (!this.delayLoginIfSwitching(autoLogin)) {
            Analytics.record("SdkLifeCycle login");
            LoginHelper.startLogin(activity, autoLogin);
         } else {
            Analytics.record("SdkLifeCycle login - isSwitchAccount");
         }
      }
   }

   // While an account switch is running, the login is deferred until it finishes.
   private boolean delayLoginIfSwitching(final boolean autoLogin) {
      // Locks the same monitor as onSwitchAccountFinished, so a switch cannot finish between
      // reading the flag and storing the deferred login.
      synchronized (instance) {
         if (this.switchingAccount) {
            Logger2.debug(TAG, "Switch account now!!! login action will delay");
            this.pendingLogin = new Runnable() {
               public void run() {
                  // The Activity is looked up when the deferred login runs, because the one passed
                  // to login may have finished by then; with none alive the login is skipped.
                  Activity activity = getCurrentActivity();
                  if (activity != null) {
                     Analytics.record("SdkLifeCycle getSwitchAccountState login");
                     LoginHelper.startLogin(activity, autoLogin);
                  }
               }
            };
         }

         return this.switchingAccount;
      }
   }

   /**
    * Called when the user leaves the login flow; it tears down state, tells the game, and ends the
    * process.
    */
   public void onLoginExit() {
      Logger2.info(TAG, "onLoginExit");
      onDestroy();

      if (this.loginCallback != null) {
         this.loginCallback.exit();
         this.loginCallback = null;
      } else {
         Logger2.warn(TAG, "onLoginExit callback null!!!");
      }


      killProcess();
   }

   /**
    * Reads user id, token and name from SessionManager, which the login flow must have filled
    * before this call.
    */
   public void onLoginSuccess(Activity activity, LoginType loginType) {
      LaunchStat.reportStage5();
      InviteHelper.registerByClipInvite(activity);
      InviteHelper.registerByClipWzInvite(activity);

      String sessionUserId = SessionManager.getInstance().getUserId();
      String sessionToken = (String) SessionManager.getInstance().getProperty("token");
      String sessionUserName = SessionManager.getInstance().getUserName();

      Logger2.info(TAG, "onLoginSuccess:", loginType, "userId", sessionUserId, "userName", sessionUserName, "token", sessionToken);

      // The first-login time is saved only when none is stored yet for this user name (0 means
      // none).
      if (PrefsStore.getFirstLoginTime(activity, sessionUserName) == 0L) {
         PrefsStore.saveFirstLoginTime(activity, sessionUserName);
      }

      Analytics.getInstance().addLoadError(16);
      // All follow-up work after success runs only while a login callback is pending, so a second
      // success call for the same login does nothing beyond stats.
      if (this.loginCallback != null) {
         this.loginCallback.success(sessionUserName, sessionUserId, sessionToken);
         this.loginCallback = null;


         if (isFloatBallEnabled()) {
            PluginPrefs.putString(activity, "window_last_visit_url_type", null);
            int showFloatBall = PluginPrefs.getInt(activity, "first_show_float_ball", 0);
            boolean floatBallShown = SdkSession.getInstance().isFloatBallShown();
            int showType = 0;
            // With the first-show flag unset, a ball already shown this session gives showType
            // 1111. Otherwise the flag is set to 1 and showType stays 0. With the flag already
            // set, showType is 0.
            if (showFloatBall == 0) {
               if (floatBallShown) {
                  showType = 1111;
               } else {
                  PluginPrefs.putInt(activity, "first_show_float_ball", 1);
               }
            }

            FloatBallHelper.getInstance().show(activity, showType, null);
         }

         LogoutApi.requestAdLogout(activity);
         LoginAuthData authData = SessionManager.getInstance().getLoginAuthData();
         // At most one prompt: guests without auth get the guest tip; other types get the
         // experience dialog when due; only normal or auto logins with no reset or bind dialog
         // shown report game info.
         if (loginType == LoginType.GUEST) {
            if (!authData.authenticated) {
               (new GuestAuthTipDialog(activity)).show();
            }
         } else if (authData.shouldShowAuthTipAgain()) {
            AuthDialogUtil.showExperienceDialog(activity, authData.showAuthTipFlag);
         } else if ((loginType == LoginType.NORMAL || loginType == LoginType.AUTO) && !ResetPasswordDialog.needsPasswordReset(activity) && !PhoneBoundManager.checkShowBoundByLogin(activity)) {
            GiftPushManager.reportGameInfo();
         }

         WindowLoader.load(null, null);
      }
   }

   /**
    * The flag is raised before anything is disposed, so a login arriving mid-switch is deferred
    * rather than started.
    */
   public void switchAccount(final Activity activity, final SwitchAccountCallBack callback) {
      this.switchingAccount = true;
      // Switch-scoped disposables, result listeners and the image memory cache are released before
      // the switch task starts.
      this.disposeSwitchAccount();
      Analytics.record("SdkLifeCycle onSwitchAccount");
      SwitchAccountTask switchAccountTask = new SwitchAccountTask(activity, new SwitchAccountCallBack() {
         public void finish() {
            Analytics.record("SdkLifeCycle onSwitchAccount finish");
            Analytics.rotateLogs();
            // Runs before the game's finish callback, so a deferred login is started first.
            onSwitchAccountFinished();
            if (callback != null) {
               callback.finish();
            }
         }
      });
      switchAccountTask.start();
   }

   final void onSwitchAccountFinished() {
      synchronized (instance) {
         this.switchingAccount = false;
         if (this.pendingLogin != null) {
            Logger2.debug(TAG, "Switch account finished!!! Now do login action");
            // Runs under the lock, so a login call from another thread waits until the deferred
            // one has been started.
            this.pendingLogin.run();
            this.pendingLogin = null;
         }
      }
   }

   /**
    * Reuses the stored PayConfig or creates one, then overwrites its server and role fields.
    * roleLevel is kept as a decimal string, so 3 becomes "3".
    */
   public void enterGame(Activity act, String serverNo, String serverName, String roleId, String roleName, int roleLevel, EnterGameCallBack callback) {
      this.rememberActivity(act);
      PayConfig payConfig = SessionManager.getInstance().getPayConfig();
      if (payConfig == null) {
         payConfig = new PayConfig();
      }

      payConfig.serverNo = serverNo;
      payConfig.serverName = serverName;
      payConfig.roleId = roleId;
      payConfig.roleName = roleName;
      payConfig.roleLevel = String.valueOf(roleLevel);
      // Written back even when it was just created, so the session always holds the object changed
      // here.
      SessionManager.getInstance().setPayConfig(payConfig);
      EnterGameDialog.enterGame(act, callback, false);
   }

   public void onEnterGameSuccess() {
      Logger2.info(TAG, "onEnterGameSuccess");
      Analytics.getInstance().addLoadError(64);
      GameStateManager.onEnterGameStart();
   }

   /**
    * Unlike enterGame, only these two fields are replaced, so the server and role id stay as last
    * set.
    */
   public void updateRole(String roleName, int roleLevel, UpdateRoleCallBack updateRoleCallBack) {
      PayConfig payConfig = SessionManager.getInstance().getPayConfig();
      if (payConfig == null) {
         payConfig = new PayConfig();
      }

      payConfig.roleName = roleName;
      payConfig.roleLevel = String.valueOf(roleLevel);
      SessionManager.getInstance().setPayConfig(payConfig);
      EnterGameDialog.updateRole(updateRoleCallBack);
   }

   public void onActivityPaused(Activity activity) {
   }

   /**
    * Each listener gets exactly one result and is removed whatever it returns; its return value is
    * only logged.
    */
   public void onActivityResult(Activity activity, Intent intent, int requestCode, int resultCode) {
      if (this.activityResultListeners != null) {
         Iterator iterator = this.activityResultListeners.iterator();
         while (iterator.hasNext()) {
            ActivityResultListener resultCallBack = (ActivityResultListener) iterator.next();
            Logger2.verbose(TAG, "onActivityResult", resultCallBack.onActivityResult(activity, intent, requestCode, resultCode), resultCallBack.getClass().getName());
            iterator.remove();
         }
         // Safety clear; after the iterator removals the list is normally already empty.
         if (this.activityResultListeners.size() > 0) {
            this.activityResultListeners.clear();
         }
      }

   }

   /**
    * Does nothing when no live Activity is held. Otherwise opens the web dialog and posts a click
    * stat with the token and ct=1, with no response handler.
    */
   public void clickFloatBall() {
      Activity activity = getCurrentActivity();
      if (activity != null) {
         WebDialogMgr.getInstance().show2(activity);
         RequestParams2 params = new RequestParams2();
         params.setPassportUrl("stat/clickBall");
         params.addTokenParams();
         params.putIntParam("ct", 1);
         HttpApi.postJson(params, null);
      }
   }

   /**
    * The callback goes under the fixed key "Pay", so a second pay before the first ends replaces
    * the first callback. The PayOrder fields are copied as given, unchecked.
    */
   public void pay(final Activity activity, final String gameOrderNo, final float money, final int gameMoney, final String gameMoneyName, final String extra, final String notifyUrl, final PayCallBack callback) {
      rememberActivity(activity);
      putCallBack("Pay", callback);
      final PayOrder order = new PayOrder();
      order.gameOrderNo = gameOrderNo;
      order.money = money;
      order.gameMoney = gameMoney;
      order.gameMoneyName = gameMoneyName;
      order.extra = extra;
      order.notifyUrl = notifyUrl;
      PayActivity.startPay(activity, order);
   }

   public void onPaySuccess(Context context, String val, String gameOrderNo) {
      Analytics.getInstance().addLoadError(256);
      // The key comes from the caller; only a match with the name used in putCallBack (for pay,
      // "Pay") finds the callback, and a second call finds nothing.
      PayCallBack payCallBack = takeCallBack(val);
      if (payCallBack != null) {
         Logger2.info(TAG, val, "onPaySuccess", gameOrderNo);
         payCallBack.success(gameOrderNo);
      } else {
         Logger2.warn(TAG, val, "onPaySuccess callback null!!!");
      }

   }

   public void onPayException(Context context, String val) {
      Analytics.getInstance().addLoadError(1024);
      PayCallBack payCallBack = takeCallBack(val);
      if (payCallBack != null) {
         ToastUtils.show(context, "支付界面异常关闭,若已付款请及时联系客服", 1);
         payCallBack.failed("支付界面异常关闭,若已付款请及时联系客服");
         Logger2.warn(TAG, val, "onPayException");
         // Result listeners are dropped too, so a late result from the closed pay screen reaches
         // no one.
         clearActivityResultListeners();
      } else {
         Logger2.warn(TAG, val, "onPayException callback null!!!");
      }

   }

   public void onPayFailed(String val, String val2) {
      Analytics.getInstance().addLoadError(512);
      PayCallBack payCallBack = takeCallBack(val);
      if (payCallBack != null) {
         Logger2.warn(TAG, val, "onPayFailed:" + val2);
         payCallBack.failed(val2);
      } else {
         Logger2.warn(TAG, val, "onPayFailed callback null!!!");
      }

   }

   public void putCallBack(String name, SdkCallBack callBack) {
      if (this.callbacks == null) {
         this.callbacks = new HashMap();
      }

      this.callbacks.put(name, callBack);
   }

   /**
    * The cast is unchecked: a caller expecting the wrong type gets a ClassCastException at its
    * assignment, not here. A name never put, or already taken, gives null.
    */
   public <T extends SdkCallBack> T takeCallBack(String name) {
      if (this.callbacks != null && this.callbacks.containsKey(name)) {
         SdkCallBack callBack = this.callbacks.get(name);
         this.callbacks.remove(name);
         return (T) callBack;
      } else {
         return null;
      }
   }

   /**
    * Replaces the held reference when the old Activity is gone, finishing, or a different
    * instance, so it follows the most recent live entry Activity.
    */
   public void rememberActivity(Activity activity) {
      if (this.currentActivity == null) {
         this.currentActivity = new WeakReference(activity);
      } else {
         Activity previous = this.currentActivity.get();
         if (previous == null || previous.isFinishing() || previous != activity) {
            this.currentActivity.clear();
            this.currentActivity = new WeakReference(activity);
         }
      }

   }

   /**
    * Returns only a live, non-finishing Activity; a stale one is cleared so later calls skip the
    * check.
    */
   public Activity getCurrentActivity() {
      if (this.currentActivity != null) {
         Activity activity = this.currentActivity.get();
         if (activity != null && !activity.isFinishing()) {
            return activity;
         }

         this.currentActivity.clear();
      }

      return null;
   }

   /**
    * Disposes switch-scoped parts before destroy-scoped ones, then drops every pending callback
    * and the Activity; any pending pay or init callback is lost without being called.
    */
   public void onDestroy() {
      Logger2.info(TAG, "onDestroy!!");
      disposeSwitchAccount();
      disposeDestroy();
      Analytics.clearLogs();
      if (this.callbacks != null) {
         this.callbacks.clear();
         this.callbacks = null;
      }

      if (this.currentActivity != null) {
         this.currentActivity.clear();
         this.currentActivity = null;
      }
   }

   /**
    * Listeners stay until the next onActivityResult, switch, destroy or pay exception removes them
    * all.
    */
   public void addActivityResultListener(ActivityResultListener resultCallBack) {
      if (this.activityResultListeners == null) {
         this.activityResultListeners = new ArrayList(5);
      }

      this.activityResultListeners.add(resultCallBack);
   }

   public void clearActivityResultListeners() {
      if (this.activityResultListeners != null && !this.activityResultListeners.isEmpty()) {
         Logger2.warn(TAG, "clearOnActivityResults");
         this.activityResultListeners.clear();
         this.activityResultListeners = null;
      }

   }

   public void addDestroyDisposable(Disposable disposable) {
      ensureDestroyDisposables();
      addDisposable(disposable, this.destroyDisposables);
   }

   public void addSwitchDisposable(Disposable disposable) {
      ensureSwitchDisposables();
      addDisposable(disposable, this.switchDisposables);
   }

   private void ensureDestroyDisposables() {
      if (destroyDisposables == null) {
         destroyDisposables = new ArrayList(10);
      }
   }

   private void ensureSwitchDisposables() {
      if (switchDisposables == null) {
         switchDisposables = new ArrayList(10);
      }
   }

   /**
    * Null is ignored. Adding locks the list that disposeAll locks, so an add waits until a running
    * dispose pass ends.
    */
   private void addDisposable(Disposable disposable, List<Disposable> disposablesList) {
      if (disposable == null) return;

      synchronized (disposablesList) {
         disposablesList.add(disposable);
         Logger2.verbose(TAG, "addDispose_" + disposable.getClass().getSimpleName());
      }
   }

   private void disposeSwitchAccount() {
      disposeAll(this.switchDisposables);
      clearActivityResultListeners();
      PicUtil.clearMemoryCache(ContextHolder.getContext());
   }

   private void disposeDestroy() {
      disposeAll(this.destroyDisposables);
      clearActivityResultListeners();
   }

   /**
    * If one dispose throws, the loop stops and the list is not cleared. Entries already disposed
    * stay registered and are disposed again on the next call. The walk is over a copy: a part
    * registered by a dispose (a new session) stays for the next account.
    */
   private void disposeAll(List<Disposable> disposables) {
      if (disposables != null) {
         synchronized (disposables) {
            try {
               List<Disposable> walked = new ArrayList<Disposable>(disposables);
               Iterator iterator = walked.iterator();

               while (iterator.hasNext()) {
                  Disposable disposable = (Disposable) iterator.next();
                  Logger2.verbose(TAG, "dispose_" + disposable.getClass().getSimpleName());
                  disposable.dispose();
               }

               disposables.removeAll(walked);
            } catch (Exception e) {
               Logger2.error(e, new Object[0]);
            }
         }
      }

   }

   /**
    * Static and final in effect: after killProcess, System.exit is only reached if the kill has
    * not yet taken effect.
    */
   public static void killProcess() {
      Logger2.info(TAG, "stopProgress!!");
      Process.killProcess(Process.myPid());
      System.exit(0);
   }

   /**
    * With no Config set, the float ball counts as enabled; only an explicit hideFloatBall turns it
    * off.
    */
   public boolean isFloatBallEnabled() {
      return config == null || !config.hideFloatBall;
   }

   /**
    * Same default as isFloatBallEnabled: no Config means the dialog is enabled.
    */
   public boolean isAuthGiftDialogEnabled() {
      return config == null || !config.unableAuthGiftDialog;
   }

   public void onLogEvent(String str) {

   }
}

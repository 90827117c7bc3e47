/*
 * Builds and shows the anti-addiction dialogs: real-name prompts, play-time and minor time-window
 * exits, gift guides and payment notices. Each method fills a DialogConfig with text and button
 * settings and picks IdentityAuthDialog, AuthSfzWebDialog, AuthTipDialog or AuthGiftDialog. It
 * then attaches an AuthCallback that decides what confirm, exit and error do. The session
 * properties auth_tip_show and auth_guide_show suppress repeats of the tip and gift dialogs, and
 * both are reset when the trigger is FROM_ENTER_GAME. PluginPrefs keys that include the user name
 * limit each gift tier to one showing per account. Exit paths call SdkLifeCycle.onDestroy before
 * killProcess.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.gamestate.AuthTrigger;
import com.weldeno.moduel.gamestate.HeartManager;
import com.weldeno.moduel.push.PushHelper;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

/**
 *
 * 游戏防沉迷实名认证弹窗类
 *
 */
public class AuthDialogUtil {

    private static final String TAG = "AuthDialogUtil";

    // ==================================================================
    // 判断弹出实名认证对话框
    // ==================================================================

    /**
     * 显示实名认证
     */
    public static void showRealNameDialog(Activity activity, final AuthCallback callback) {
        DialogConfig config = new DialogConfig();
        config.content = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,完整体验游戏需要进行实名认证。";
        config.style = 0;
        config.cancelText = "取消";

        //如果没有实名url采用传统的方式显示，否则直接进入webdialog
        String authIdentyUrl = (String) SessionManager.getInstance().getProperty("act_identy_url");
        // The act_identy_url session property picks the dialog: empty or absent gives the native
        // IdentityAuthDialog, anything else the web AuthSfzWebDialog; both get the same config,
        // scene 1 and callback.
        if (TextUtils.isEmpty(authIdentyUrl)) {
            IdentityAuthDialog dialog = new IdentityAuthDialog(activity, config, 1);
            dialog.setListener(callback);
            dialog.show();
        }else {
            AuthSfzWebDialog purchaseDialog = new AuthSfzWebDialog(activity, config, 1);
            purchaseDialog.setDialogListener(callback);
            purchaseDialog.show();
        }
    }

    /**
     * 显示退出游戏
     */
    public static void showQuitGameDialog(Activity activity, final AuthCallback callback) {
        DialogConfig config = new DialogConfig();
        config.content = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,完整体验游戏需要进行实名认证。";
        config.style = 1;
        config.cancelText = "退出游戏";

        //如果没有实名url采用传统的方式显示，否则直接进入webdialog
        String authIdentyUrl = (String) SessionManager.getInstance().getProperty("act_identy_url");
        // Same choice as showRealNameDialog, but with style 1, a quit-game cancel label and scene
        // 6.
        if (TextUtils.isEmpty(authIdentyUrl)) {
            IdentityAuthDialog dialog = new IdentityAuthDialog(activity, config, 6);
            dialog.setListener(callback);
            dialog.show();
        }else {
            AuthSfzWebDialog purchaseDialog = new AuthSfzWebDialog(activity, config, 6);
            purchaseDialog.setDialogListener(callback);
            purchaseDialog.show();
        }
    }

    /**
     * 继续显示认证对话框
     */
    public static void showContinueDialog(Activity activity, final AuthCallback callback){
        DialogConfig config = new DialogConfig();
        config.content = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,完整体验游戏需要进行实名认证。";
        config.cancelText = "取消";
        config.style = 0;
        // Unlike the two methods above, this never checks act_identy_url and always uses the
        // native dialog, with scene 5.
        IdentityAuthDialog dialog = new IdentityAuthDialog(activity, config, 5);
        dialog.setListener(callback);
        dialog.show();
    }

    /**
     * 显示试玩体验的实名认证弹窗
     */
    public static void showExperienceDialog(Activity activity, final int scene) {
        DialogConfig config = new DialogConfig();
        // Scene 3 gets the plain notice with a cancel label; every other scene value gets the
        // one-hour trial wording and a later label.
        if (scene == 3) {
            config.content = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,完整体验游戏需要进行实名认证。";
            config.cancelText = "取消";
        } else {
            config.content = "您已获得1小时试玩体验,根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,完整体验游戏需要进行实名认证。";
            config.cancelText = "稍后";
        }
        config.style = 0;

        // All three callbacks are empty, so the user's choice has no effect from here; the dialog
        // always uses scene 2, whatever the scene argument is.
        final AuthCallback callback = new AuthCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        };

        IdentityAuthDialog dialog = new IdentityAuthDialog(activity, config, 2);
        dialog.setListener(callback);
        dialog.show();
    }

    /**
     * 显示玩家累计体验时间，所有关闭都直接登出sdk，杀游戏进程
     * @param authPlayTime 下线提醒时长
     */
    public static void showPlayTimeLimitDialog(String authPlayTime){
        //sdk调用此方法前，保证游戏界面已经显示，否则会弹不出来dialog
        Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        // With an activity, a tip dialog with a 5-second countdown is shown and only its exit ends
        // the game; without one, a toast is shown and the same teardown follows on a timer.
        if (activity != null) {
            AuthCallback callback = new AuthCallback() {
                @Override
                public void onConfirm() {
                    //no to do
                }

                @Override
                public void onExit() {
                    // SDK teardown runs before the process is killed; confirm and error do
                    // nothing, so exit is the only action here that ends the game.
                    SdkLifeCycle.getInstance().onDestroy();
                    SdkLifeCycle.killProcess();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    //no to do
                }
            };

            DialogConfig config = new DialogConfig();
            config.title = "认证提示";
            // authPlayTime is inserted as given, so "2" reads 您已累计体验2小时.
            config.subtitle = "您已累计体验" + authPlayTime + "小时";
            config.content = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,您今日体验游戏时长已达上限,快去休息一下吧。";
            config.confirmText = "退出下线";
            config.buttonMode = 2;
            config.countdownSeconds = 5;

            AuthTipDialog dialog = new AuthTipDialog(activity, config);
            dialog.setDialogListener(callback);
            dialog.show();
        } else {
            ToastUtils.show(ContextHolder.getContext(), "您今日体验游戏时长已达上限");
            //没有activity，就直接杀了游戏进程
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkLifeCycle.getInstance().onDestroy();
                    SdkLifeCycle.killProcess();
                }
            }, 1500L);//延迟1.5秒杀进程，否则toast显示不出来
        }
    }

    /**
     * 未实名用户体验时间耗尽, 显示引导实名或退出游戏的弹窗
     */
    public static void showAuthTipDialog(final AuthTrigger trigger, String hasUseTime){
        //sdk调用此方法前，保证游戏界面已经显示，否则会弹不出来dialog
        Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        // Without an activity nothing is shown and auth_tip_show stays unchanged, so a later
        // checkAuthState call can still try.
        if (activity != null) {
            //记录弹窗已显示
            SessionManager.getInstance().putProperty("auth_tip_show", true);

            AuthCallback callback = new AuthCallback() {
                @Override
                public void onConfirm() {
                    // Clearing the flag lets checkAuthState show this tip again later in the same
                    // game entry; PushHelper.onAuth runs afterwards.
                    SessionManager.getInstance().putProperty("auth_tip_show", false);
                    PushHelper.getInstance().onAuth();
                }

                @Override
                public void onExit() {
                    Logger2.info(TAG,"showTipDialogByNoAuth 退出游戏");
                    // An exit triggered by FROM_ALARM first sends a heartbeat and then defers
                    // teardown by 500 ms on the main handler; any other trigger tears down at
                    // once.
                    if (AuthTrigger.FROM_ALARM == trigger) {
                        HeartManager.getInstance().sendHeartOnExit();
                        //延迟500ms杀进程
                        MainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SdkLifeCycle.getInstance().onDestroy();
                                SdkLifeCycle.killProcess();
                            }
                        }, 500L);
                    }else {
                        SdkLifeCycle.getInstance().onDestroy();
                        SdkLifeCycle.killProcess();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    //no to do
                }
            };

            DialogConfig config = new DialogConfig();
            config.title = "认证提示";
            // hasUseTime arrives as text from checkAuthState, such as "1.5", and is inserted
            // unchanged.
            config.content = "您已累计体验" + hasUseTime + "小时,根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,完整体验游戏需要进行实名认证。";
            config.cancelText = "退出下线";
            config.style = 1;

            IdentityAuthDialog dialog = new IdentityAuthDialog(activity, config, 3);
            dialog.setListener(callback);
            dialog.show();
        }
    }

    /**
     * 未成年人在允许时间段外游戏时，显示退出弹窗
     */
    public static void showMinorTimeWindowDialog(){
        //sdk调用此方法前，保证游戏界面已经显示，否则会弹不出来dialog

        Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        if (activity != null) {
            // loginAuthData is dereferenced below to build the message, so it must be non-null
            // whenever an activity is present.
            LoginAuthData loginAuthData = SessionManager.getInstance().getLoginAuthData();

            AuthCallback callback = new AuthCallback() {
                @Override
                public void onConfirm() {
                    //no to do
                }

                @Override
                public void onExit() {
                    SdkLifeCycle.getInstance().onDestroy();
                    SdkLifeCycle.killProcess();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    //no to do
                }
            };

            DialogConfig config = new DialogConfig();
            config.title = "认证提示";
            // The two bounds are joined with a hyphen, so 8 and 21 give 在非8-21时间段.
            config.content = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,在非" + loginAuthData.countdownStart + "-" + loginAuthData.countdownEnd + "时间段未成年人不能进行游戏,请合理安排游戏时间哦。";
            config.confirmText = "退出下线";
            config.buttonMode = 2;
            config.countdownSeconds = 5;

            AuthTipDialog dialog = new AuthTipDialog(activity, config);
            dialog.setDialogListener(callback);
            dialog.show();
        } else {
            ToastUtils.show(ContextHolder.getContext(), "当前时间段禁止未成年人体验游戏");
            //没有activity，就直接杀了游戏进程
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkLifeCycle.getInstance().onDestroy();
                    SdkLifeCycle.killProcess();
                }
            }, 1500L);//延迟1.5秒杀进程，否则toast显示不出来
        }
    }

    /**
     * authPlayTime is in milliseconds; the tip is shown unless auth_tip_show is already true.
     */
    public static void checkAuthState(final AuthTrigger trigger, final long authPlayTime) {
        //进入游戏时重置弹窗记录
        if (trigger == AuthTrigger.FROM_ENTER_GAME) {
            SessionManager.getInstance().putProperty("auth_tip_show", false);
        }
        //如果没有弹窗，则弹引导实名或退出弹窗
        boolean tipInfo = SessionManager.getInstance().getBooleanProperty("auth_tip_show");
        if (tipInfo) {
            Logger2.debug(TAG, "checkAuthState", "未实名用户体验时长达上限，已经弹出过引导实名或退出弹窗");
        } else {
            Logger2.debug(TAG, "checkAuthState", "未实名用户体验时长达上限，弹出引导实名或退出弹窗");
            // Milliseconds become hours as a float: 5,400,000 / 3,600,000 = 1.5, shown as "1.5",
            // and exactly one hour gives "1.0".
            float hasUseTime = authPlayTime * 1.0f / (60 * 60 * 1000);
            AuthDialogUtil.showAuthTipDialog(trigger, String.valueOf(hasUseTime));
        }
    }

    public static void showAuthGiftDialog(final AuthTrigger trigger, long loginPlayDuration) {
        // The switch is checked before the FROM_ENTER_GAME reset, so while it is off
        // auth_guide_show is left untouched.
        if (!SdkLifeCycle.getInstance().isAuthGiftDialogEnabled()) {
            Logger2.info(TAG, "showAuthGiftDialog", "未实名奖励引导弹窗开关关闭");
            return;
        }

        //进入游戏时重置弹窗记录
        if (trigger == AuthTrigger.FROM_ENTER_GAME) {
            SessionManager.getInstance().putProperty("auth_guide_show", false);
        }

        //如果这次进入游戏后已经弹窗过，就不用继续弹窗了
        boolean hasShow = SessionManager.getInstance().getBooleanProperty("auth_guide_show");
        // auth_guide_show is set only when a dialog is actually shown, so calls that hit a gap or
        // a used tier do not block a later call that finds an unused tier.
        if (hasShow) {
            Logger2.debug(TAG, "showAuthGiftDialog", "未实名用户已经弹出引导实名奖励弹窗");
            return;
        }

        Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        // Returning here records nothing, so every tier stays available for a later call.
        if (activity == null) {
            Logger2.debug(TAG, "showAuthGiftDialog", "activity null");
            return;
        }

        // Tiers by loginPlayDuration: up to 5 min uses the 55 key and dialog 2, 16 to 21 min the
        // 40 key and dialog 1, 29 to 36 min the 25 key and dialog 0. Durations in the gaps show
        // nothing. Each key carries the user name, so each account sees each tier at most
        // once.
        String userName = SessionManager.getInstance().getUserName();

        /**
         * 弹出55分钟奖励引导实名弹窗，每个用户只弹一次
         */
        if (loginPlayDuration <= 5*60*1000L) {
            // For example, 240,000 ms (4 min) is within 300,000, so login_duration_55 plus the
            // user name is read, and 0 means this account has not seen the tier.
            int showTime = PluginPrefs.getInt(activity, "login_duration_55" + userName, 0);
            if (showTime == 0) {
                Logger2.debug(TAG, "showAuthGiftDialog", "弹出55分钟奖励引导实名弹窗");
                // The per-user key and the session flag are both written before the dialog is
                // shown.
                PluginPrefs.putInt(activity, "login_duration_55" + userName, 1);
                SessionManager.getInstance().putProperty("auth_guide_show", true);

                AuthGiftDialog dialog = new AuthGiftDialog(activity, 2);
                dialog.show();
            } else {
                Logger2.debug(TAG, "showAuthGiftDialog", "已弹出55分钟奖励引导实名弹窗");
            }
        }else if (loginPlayDuration <= 21*60*1000L && loginPlayDuration >= 16*60*1000L) {
            /**
             * 弹出40分钟奖励引导实名弹窗，每个用户只弹一次
             */
            int showTime = PluginPrefs.getInt(activity, "login_duration_40" + userName, 0);
            if (showTime == 0) {
                Logger2.debug(TAG, "showAuthGiftDialog", "弹出40分钟奖励引导实名弹窗");
                PluginPrefs.putInt(activity, "login_duration_40" + userName, 1);
                SessionManager.getInstance().putProperty("auth_guide_show", true);

                AuthGiftDialog dialog = new AuthGiftDialog(activity, 1);
                dialog.show();
            } else {
                Logger2.debug(TAG, "showAuthGiftDialog", "已弹出40分钟奖励引导实名弹窗");
            }
        }else if (loginPlayDuration <= 36*60*1000L && loginPlayDuration >= 29*60*1000L) {
            /**
             * 弹出25分钟奖励引导实名弹窗，每个用户只弹一次
             */
            int showTime = PluginPrefs.getInt(activity, "login_duration_25" + userName, 0);
            // For example, 1,920,000 ms (32 min) lies within 1,740,000 to 2,160,000 and reaches
            // this tier.
            if (showTime == 0) {
                Logger2.debug(TAG, "showAuthGiftDialog", "弹出25分钟奖励引导实名弹窗");
                PluginPrefs.putInt(activity, "login_duration_25" + userName, 1);
                SessionManager.getInstance().putProperty("auth_guide_show", true);

                AuthGiftDialog dialog = new AuthGiftDialog(activity, 0);
                dialog.show();
            } else {
                Logger2.debug(TAG, "showAuthGiftDialog", "已弹出25分钟奖励引导实名弹窗");
            }
        }else {
            // Reached by the gaps, such as 600,000 ms (10 min), and by anything above 2,160,000
            // ms.
            Logger2.info(TAG, "showAuthGiftDialog", "未实名用户体验时长达未达上限", loginPlayDuration);
        }
    }

    /**
     * 支付限额失败显示确定按钮
     * @param activity
     * @param message
     */
    public static void showPayLimitDialog(Activity activity, String message) {
        DialogConfig config = new DialogConfig();
        config.title = "温馨提示";
        // A null or empty message falls back to the default payment-limit notice; no listener is
        // attached to this dialog.
        if (TextUtils.isEmpty(message)) {
            config.content = "根据国家新闻出版署颁布的《关于防止未成年人沉迷网络游戏工作的通知》,您的账号累计支付金额已经超出规定限制";
        } else {
            config.content = message;
        }
        config.confirmText = "我知道了";
        config.buttonMode = 1;

        AuthTipDialog tipDialog = new AuthTipDialog(activity, config);
        tipDialog.show();
    }

    /**
     * 支付前的实名认证提示框
     * @param activity
     * @param runnable
     */
    public static void showPayConfirmDialog(Activity activity, final Runnable runnable) {
        // paySwitch is read from this object twice: once now for the cancel label, and again in
        // onError when the callback fires.
        final LoginAuthData loginAuthData = SessionManager.getInstance().getLoginAuthData();

        DialogConfig config = new DialogConfig();
        config.title = "认证提示";
        config.content = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》要求,完整体验游戏需要进行实名认证。";
        // A paySwitch of 1 labels cancel as cancelling the payment; any other value labels it as
        // later.
        config.cancelText = loginAuthData.paySwitch == 1 ? "取消支付" : "稍后";
        config.style = 0;

        AuthCallback callback = new AuthCallback() {
            @Override
            public void onConfirm() {
                // The payment runnable runs only on confirm, or on error when paySwitch is 2; exit
                // never runs it.
                runnable.run();
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                //paySwitch == 2时，失败也走onConfirm
                if (loginAuthData.paySwitch == 2) {
                    onConfirm();
                }
            }
        };

        IdentityAuthDialog dialog = new IdentityAuthDialog(activity, config, 4);
        dialog.setListener(callback);
        dialog.show();
    }

}

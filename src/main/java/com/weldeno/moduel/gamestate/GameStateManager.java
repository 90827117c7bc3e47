/*
 * Drives the game session through enter, background, foreground and alarm events, each gated by a
 * play-time authorization check. onEnterGameStart may first show a dialog whose callback continues
 * into onEnterGame. That method stamps the enter time, resets the play-time counter and arms
 * heartbeat and auth alarms whose tasks call back into onHeartReceive and onAuthReceive. Two
 * SessionManager properties tie the steps together: the stored enter time gates onForeground and
 * onBackground, and the fore/back flag makes onForeground need a prior onBackground.
 * checkAuthState chooses exit, normal play or a scheduled recheck from the login auth data and the
 * counted online time.
 */
package com.weldeno.moduel.gamestate;

import android.app.Activity;

import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.auth.AuthDialogUtil;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.live.LiveManager;
import com.weldeno.moduel.push.PushHelper;
import com.weldeno.util.Logger2;

public class GameStateManager {
	private static final String TAG = "GameStateManager";

	public static void onEnterGameStart() {
		// authTipCount picks the pre-entry dialog: 1 shows the quit dialog, 2 or 3 shows the
		// continue dialog, and any other value goes straight to onEnterGame.
		int gameAuth = SessionManager.getInstance().getLoginAuthData().authTipCount;
		Logger2.debug(TAG, "onEnterGameStart gameAuth", gameAuth);

        // 登录之后实名认证
        if (gameAuth == 1) {
            Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
            // With no current activity no dialog can be shown, so the error is logged and control
            // falls through to enter the game directly.
            if (activity != null) {
                AuthDialogUtil.showQuitGameDialog(activity, new EnterGameAuthCallback());
                return;
            } else {
                Logger2.error(TAG, "activity null1");
            }
        }

        if (gameAuth == 2 || gameAuth == 3){
            Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
            if (activity != null) {
                AuthDialogUtil.showContinueDialog(activity, new ForegroundAuthCallback());
                return;
            } else {
                Logger2.error(TAG, "activity null2");
            }
        }

        onEnterGame();
    }

    public static void onEnterGame() {

        // The check reads PlayTimeCounter before the counter is reset further down, so it sees the
        // online time the counter held before this entry.
        AuthCheckResult checkAuthState = checkAuthState(AuthTrigger.FROM_ENTER_GAME);

        if (checkAuthState == AuthCheckResult.EXIT) {
            Logger2.debug(TAG, "onEnterGame CheckAuthStateResult 退出游戏");
            return;
        }

        Logger2.debug(TAG, "onEnterGame");
        // Stamping the enter time is what lets onForeground and onBackground run, and clearing the
        // flag marks the session as in the foreground.
        saveEnterGameTime();
        SessionManager.getInstance().putProperty("fore_back_state", false);
        HeartManager.getInstance().sendHeartOnEnterGame();

        // 仅进入游戏时执行
        PlayTimeCounter.getInstance().onEnterGame();
        // 重新设置定时器
        GameAlarmMgr.getInstance().cancelAlarms();
        // Existing alarms are cancelled just above; actions are then registered and both tasks
        // attached before any alarm is scheduled.
        GameAlarmMgr.getInstance().registerActions();
        GameAlarmMgr.getInstance().setHeartCallback(new HeartReceiveTask());
        GameAlarmMgr.getInstance().setAuthCallback(new AuthReceiveTask());
        GameAlarmMgr.getInstance().scheduleHeartAlarm();
        // The auth alarm is armed only when the check asks for a recheck; on NORMAL only the
        // heartbeat alarm runs.
        if (checkAuthState == AuthCheckResult.CHECK_AGAIN) {
            GameAlarmMgr.getInstance().scheduleAuthAlarm();
        }

        Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        // isAutoPlay stays false when there is no current activity or LiveManager declines, and it
        // is passed on to PushHelper.
        boolean isAutoPlay = false;
        if (activity != null) {
            if(LiveManager.getInstance().canAutoPlay(activity)){
                LiveManager.getInstance().startLive(activity, 1);
                isAutoPlay = true;
            }
        }
        PushHelper.getInstance().onEnterGame(isAutoPlay);
    }

    public static void onForeground() {
        if (isEnterGameTimeUnset()) {
            return;
        }

        Logger2.debug(TAG, "onForeground");
        boolean hasBackgrounded = SessionManager.getInstance().getBooleanProperty("fore_back_state");
        // A foreground event without a preceding onBackground is logged and ignored, leaving the
        // counter and alarms untouched.
        if (!hasBackgrounded) {
            Logger2.error(TAG, "onForeground 异常， 在此前未执行过切换到后台");
            return;
        }

        AuthCheckResult checkAuthState = checkAuthState(AuthTrigger.FROM_FOREGROUND);

        if (checkAuthState == AuthCheckResult.EXIT) {
            Logger2.debug(TAG, "onForeground CheckAuthStateResult 退出游戏");
            return;
        }

        // The flag is cleared only after a non-EXIT check; on EXIT it stays true, so a later
        // foreground event runs the check again.
        SessionManager.getInstance().putProperty("fore_back_state", false);
        PlayTimeCounter.getInstance().onResume();
        HeartManager.getInstance().sendHeartOnForeground();
        GameAlarmMgr.getInstance().scheduleHeartAlarm();
        if (checkAuthState == AuthCheckResult.CHECK_AGAIN) {
            GameAlarmMgr.getInstance().scheduleAuthAlarm();
        }

        PushHelper.getInstance().onForeground();
    }

    public static void onBackground() {
        if (isEnterGameTimeUnset()) {
            return;
        }

        Logger2.debug(TAG, "onBackground");
        // Setting the flag is what allows the next onForeground. Alarms are then cancelled and the
        // counter adds the running span to its totals before the background heartbeat is sent.
        SessionManager.getInstance().putProperty("fore_back_state", true);
        GameAlarmMgr.getInstance().cancelAlarms();
        PlayTimeCounter.getInstance().onStop();
        HeartManager.getInstance().sendHeartOnBackground();
    }

    static void onAuthReceive() {
        Logger2.debug(TAG, "onAuthReceive");
        AuthCheckResult checkAuthState = checkAuthState(AuthTrigger.FROM_ALARM);
        // On EXIT the exit heartbeat is sent and the auth alarm is not rearmed. On NORMAL or
        // CHECK_AGAIN it is rescheduled, so the check repeats.
        if (checkAuthState == AuthCheckResult.EXIT) {
            Logger2.debug(TAG, "onAuthReceive CheckAuthStateResult 退出游戏");
            HeartManager.getInstance().sendHeartOnExit();
            return;
        }

        GameAlarmMgr.getInstance().scheduleAuthAlarm();
    }

    static void onHeartReceive() {
        Logger2.debug(TAG, "onHeartReceive");
        // The heart alarm is rearmed before the heartbeat is sent, so the next alarm is scheduled
        // even if a later step in this method fails.
        GameAlarmMgr.getInstance().scheduleHeartAlarm();
        HeartManager.getInstance().sendHeartOnAlarm();
        TokenRefresher.onHeartReceive();

        PushHelper.getInstance().onHeartReceive();
    }

    private static AuthCheckResult checkAuthState(AuthTrigger from) {
        Logger2.debug(TAG, "checkAuthState", "from", from);
        LoginAuthData loginAuthData = SessionManager.getInstance().getLoginAuthData();

        // Switch values 0 and 2, or a disabled duration limit, mean no limit applies and play
        // continues normally.
        if (loginAuthData.loginAuthSwitch == 0 || loginAuthData.loginAuthSwitch == 2) {
            Logger2.debug(TAG, "checkAuthState", "", loginAuthData.loginAuthSwitch);
            return AuthCheckResult.NORMAL;
        }

        if (!loginAuthData.loginDurationLimit) {
            Logger2.debug(TAG, "checkAuthState", "loginDurationSwitch 未开启", loginAuthData.loginDurationLimit);
            return AuthCheckResult.NORMAL;
        } else {
            // 如果已经是已认证成年人
            if (loginAuthData.authenticated && loginAuthData.underAgeStatus == 2) {
                Logger2.debug(TAG, "checkAuthState", "");
                return AuthCheckResult.NORMAL;
            } else if (loginAuthData.authenticated && loginAuthData.underAgeStatus == 1) {
                // Authenticated minors are checked against the allowed time window first; outside
                // it the dialog is shown and EXIT is returned.
                if (!loginAuthData.isValidTime()) {
                    Logger2.error(TAG, "checkAuthState", "未成年人不合法时间段,退出游戏");
                    AuthDialogUtil.showMinorTimeWindowDialog();
                    return AuthCheckResult.EXIT;
                } else {
                    // A total below 1 in either duration disables the limit.
                    if (loginAuthData.totalLoginDurationMs < 1 || loginAuthData.totalLoginDuration2Ms < 1) {
                        Logger2.debug(TAG, "checkAuthState", "totalDuration || totalDuration2 < 1");
                        return AuthCheckResult.NORMAL;
                    }
                    // Remaining time is the allowance minus time used in earlier sessions minus
                    // time counted now. For example, 3,600,000 − 1,200,000 − 1,800,000 leaves
                    // 600,000 ms, so play continues with a recheck.
                    long limitTime = loginAuthData.totalLoginDurationMs - loginAuthData.lastLoginDurationMs - PlayTimeCounter.getInstance().getOnlineTimeTotal();
                    if (limitTime <= 0) {
                        Logger2.error(TAG, "checkAuthState", "未成年人体验时长达上限,退出游戏");
                        // The dialog gets the allowance in hours as a float string; for example,
                        // 3,600,000 ms gives "1.0".
                        AuthDialogUtil.showPlayTimeLimitDialog(String.valueOf(loginAuthData.totalLoginDurationMs / (60f * 60f * 1000f)));
                        return AuthCheckResult.EXIT;
                    } else {
                        Logger2.debug(TAG, "checkAuthState", "未成年人体验时长达未达上限", limitTime);
                    }
                }
            }
            // Unauthenticated users are measured against totalLoginDuration2Ms instead. Whether or
            // not time is left, a dialog is shown and the result is CHECK_AGAIN, never EXIT.
            if (!loginAuthData.authenticated) {
                if (loginAuthData.totalLoginDurationMs < 1 || loginAuthData.totalLoginDuration2Ms < 1) {
                    Logger2.debug(TAG, "checkAuthState", "totalDuration || totalDuration2 < 1");
                    return AuthCheckResult.NORMAL;
                }
                long limitTime = loginAuthData.totalLoginDuration2Ms - loginAuthData.lastLoginDurationMs - PlayTimeCounter.getInstance().getOnlineTimeTotal();
                if (limitTime <= 0) { // 本次游戏期间达到游戏时长
                    AuthDialogUtil.checkAuthState(from, loginAuthData.totalLoginDuration2Ms);
                } else {
                    AuthDialogUtil.showAuthGiftDialog(from, limitTime);
                }
            }


            // Minors with time left, unauthenticated users, and authenticated users with any other
            // underAgeStatus all end here.
            return AuthCheckResult.CHECK_AGAIN;
		}
	}

    public static boolean isEnterGameTimeUnset() {
        long enterGameTime = SessionManager.getInstance().getLongProperty("enter_game_begin_time");
        // A stored value of zero or less counts as unset.
        return enterGameTime <= 0;
    }

    private static void saveEnterGameTime() {
        long now = System.currentTimeMillis();
        SessionManager.getInstance().putProperty("enter_game_begin_time", now);
    }
}

/*
 * Lazily created singleton that schedules one-shot wake-up alarms for two broadcast actions: a
 * heart alarm five minutes ahead and an auth alarm one minute ahead. When an alarm's broadcast
 * arrives, it runs the Runnable set for that action. registerActions must be called for the alarms
 * to reach any code. It registers an AlarmReceiver on the ContextHolder context, and that receiver
 * passes each action back to dispatchAction. Each action has its own request code, and one builder
 * makes the PendingIntent for both setting and cancelling. dispose cancels both alarms, drops the
 * callbacks, unregisters the receiver and clears the singleton.
 */
package com.weldeno.moduel.gamestate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.util.Logger2;

public class GameAlarmMgr implements Disposable {

    private static final String TAG = "CHAlarmManager";

    private static GameAlarmMgr instance;

    private static final String ACTION_HEART = "action_ch_game_heart";

    private static final String ACTION_AUTH = "action_ch_game_auth";

    private static final int HEART_REQUEST_CODE = 20;

    private static final int AUTH_REQUEST_CODE = 21;

    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private static final long HEART_INTERVAL_MS = 5 * 60 * 1000;

    private static final long AUTH_INTERVAL_MS = 60 * 1000;

    AlarmReceiver receiver;

    Runnable heartCallback;

    Runnable authCallback;

    private GameAlarmMgr() {
        SdkLifeCycle.getInstance().addSwitchDisposable(this);
    }

    public static GameAlarmMgr getInstance() {
        if (instance == null) {
            instance = new GameAlarmMgr();
        }
        return instance;
    }

    public void registerActions() {
        // Unregistering first keeps a second call from leaving two receivers that would each run
        // the callback.
        unregisterActions();

        receiver = new AlarmReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HEART);
        filter.addAction(ACTION_AUTH);
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                // Android 14 refuses a receiver registered without saying who may send to it.
                ContextHolder.getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextHolder.getContext().registerReceiver(receiver, filter);
            }
        } catch (Exception exception) {
            Logger2.exception(exception, TAG, "registerReceiver");
        }
    }

    private void unregisterActions() {
        if (receiver != null) {
            try {
                ContextHolder.getContext().unregisterReceiver(receiver);
            } catch (Exception exception) {
                Logger2.exception(exception, TAG, "unRegisterReceiver");
            }
            receiver = null;
        }
    }

    /**
     * 定时发送心跳(间隔5分钟)
     */
    public void scheduleHeartAlarm() {
        Logger2.debug(TAG, "setGameHeartAlarm");
        // One-shot: the alarm fires once, 300000 ms from now, and another call is needed for the
        // next heart.
        setAlarm(ACTION_HEART, HEART_REQUEST_CODE, System.currentTimeMillis() + HEART_INTERVAL_MS);
    }

    public void cancelAlarms() {
        cancelHeartAlarm();
        cancelAuthAlarm();
    }

    public void cancelHeartAlarm() {
        Logger2.debug(TAG, "cancelGameHeartAlarm");

        final Context context = ContextHolder.getContext();
        // Cancelling builds the matching PendingIntent for the same action and request code and
        // passes it to AlarmManager.cancel.
        cancelAlarm(context, buildPendingIntent(context, ACTION_HEART, HEART_REQUEST_CODE));
    }

    public void scheduleAuthAlarm() {
        Logger2.debug(TAG, "setAuthAlarm");
        setAlarm(ACTION_AUTH, AUTH_REQUEST_CODE, System.currentTimeMillis() + AUTH_INTERVAL_MS);
    }

    public void cancelAuthAlarm() {
        Logger2.debug(TAG, "cancelAuthAlarm");

        final Context context = ContextHolder.getContext();
        cancelAlarm(context, buildPendingIntent(context, ACTION_AUTH, AUTH_REQUEST_CODE));
    }

    private void cancelAlarm(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        try {
            // Failures are only logged, so a failed cancel leaves the alarm in place without
            // telling the caller.
            alarmManager.cancel(pendingIntent);
        } catch (Exception exception) {
            Logger2.exception(exception, TAG, "cancelAlarm");
        }
    }

    private PendingIntent buildPendingIntent(Context context, String action, int requestCode) {
        final Intent intent = new Intent(action);
        // FLAG_CANCEL_CURRENT cancels any live PendingIntent with the same action and request code
        // before making this one, so at most one per action is live. FLAG_IMMUTABLE stops the
        // receiver from changing the intent.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void setAlarm(String action, int requestCode, long trigger) {
        final Context context = ContextHolder.getContext();
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent pendingIntent = buildPendingIntent(context, action, requestCode);

        try {
            if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
                // Without the exact-alarm permission Android 12+ refuses an exact alarm.
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= 23) {
                // Exact and allowed while idle, so the alarm fires at the trigger time even in
                // Doze.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pendingIntent);
            } else {
                // Before API 23 a plain set is used, which the system may deliver later than the
                // trigger time.
                alarmManager.set(AlarmManager.RTC_WAKEUP, trigger, pendingIntent);
            }
        } catch (Exception exception) {
            // A failure is only logged; no alarm is set and the caller is not told.
            Logger2.exception(exception, TAG, "setAlarm");
        }
    }

    void dispatchAction(String action) {
        // Unknown actions and unset callbacks are ignored.
        if (ACTION_HEART.equals(action)) {
            if (heartCallback != null) {
                heartCallback.run();
            }
        } else if (ACTION_AUTH.equals(action)) {
            if (authCallback != null) {
                authCallback.run();
            }
        }
    }

    public void setHeartCallback(Runnable r) {
        heartCallback = r;
    }

    public void setAuthCallback(Runnable r) {
        authCallback = r;
    }

    @Override
    public void dispose() {
        cancelAlarms();
        heartCallback = null;
        authCallback = null;
        unregisterActions();
        instance = null;
    }
}

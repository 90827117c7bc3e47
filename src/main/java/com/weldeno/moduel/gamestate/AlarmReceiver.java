/*
 * Broadcast receiver that GameAlarmMgr registers for its alarm actions; it drops intents that have
 * no action and hands each action to GameAlarmMgr.dispatchAction.
 */
package com.weldeno.moduel.gamestate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weldeno.util.Logger2;

class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger2.error("CHAlarmManager", "onReceive intent null!!!");
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            Logger2.error("CHAlarmManager", "onReceive action null!!!");
            return;
        }
        Logger2.debug("CHAlarmManager", "onReceive", action);
        // After dispose, the singleton is rebuilt here with no callbacks, so the alarm then does
        // nothing.
        GameAlarmMgr.getInstance().dispatchAction(action);
    }

}

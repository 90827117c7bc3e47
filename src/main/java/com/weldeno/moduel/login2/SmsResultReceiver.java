/*
 * Receives the sent-status broadcast for the login SMS and turns it into the next step of its
 * owner's flow. RESULT_OK schedules message 124 three seconds later, and any other result fails
 * the login. The shared sent flag makes only the first report count.
 */
package com.weldeno.moduel.login2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldeno.moduel.crash.Analytics;
import com.weldeno.util.Logger2;

class SmsResultReceiver extends BroadcastReceiver {

    final SmsLoginRequest owner;

    SmsResultReceiver(SmsLoginRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!"send_msg_intent_action".equals(intent.getAction())) {
            return;
        }

        Logger2.log("SmsLoginRequest", "SendSmsReceiver onReceive: checkMsgState", owner.sent);
        // The pending timeout is cancelled on every matching broadcast, even a repeated one for
        // another message part.
        owner.handler.removeMessages(123);

        if (owner.sent) {
            return;
        }
        owner.sent = true;

        // getResultCode is the code the SMS service set on the sent broadcast for this part.
        int result = getResultCode();
        if (result == Activity.RESULT_OK) {
            Logger2.log("SmsLoginRequest", "SendSmsReceiver onReceive: ok");
            Analytics.record("SmsLoginRequest Activity.RESULT_OK");
            owner.handler.sendEmptyMessageDelayed(124, 3 * 1000);
        } else {
            Logger2.log("SmsLoginRequest", "SendSmsReceiver onReceive: fail");
            Analytics.record("SmsLoginRequest Activity.RESULT_ERROR");
            owner.showRegisterFailed();
        }
    }

}

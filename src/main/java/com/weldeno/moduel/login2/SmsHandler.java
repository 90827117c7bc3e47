/*
 * Runs the delayed steps of an SMS login on its owner's handler. Message 123 ends a send that got
 * no result in time, and messages 124 and 125 post the registration request.
 */
package com.weldeno.moduel.login2;

import android.os.Handler;
import android.os.Message;

import com.weldeno.moduel.crash.Analytics;
import com.weldeno.util.Logger2;

class SmsHandler extends Handler {

    final SmsLoginRequest owner;

    SmsHandler(SmsLoginRequest owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger2.log("SmsLoginRequest", "SendSmsHandler handleMessage: checkMsgState msg.what", owner.sent,
            msg.what);
        // 123: 发送结果超时; 124: 发送成功; 125: 重试
        if (msg.what == 123) {
            // The sent flag is shared with the result receiver, so only the first of the timeout
            // or the send result decides the outcome.
            if (owner.sent) {
                return;
            }
            owner.sent = true;
            Analytics.record("SmsLoginRequest CHECK_MSG_DELAY_CODE");
            owner.showRegisterFailed();
        } else if (msg.what == 124
            || msg.what == 125) {
            owner.sendRegisterRequest();
        }
    }
}

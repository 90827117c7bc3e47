/*
 * Pay type 28 launches a mini-program payment through the PayPlugin, built from token_id, app_id
 * and program_id in the order's extra JSON. It needs confirmation before paying. The outcome comes
 * back through a MiniProgramCallback registered as an activity-result listener.
 */
package com.weldeno.moduel.payment.channel;

import android.app.Activity;

import com.weldeno.api.PayCallBack;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.pay.SdkOrder;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;

import org.json.JSONObject;

public class MiniProgramChannel extends WechatChannel {

    @Override
    public int getPayType() {
        return 28;
    }

    @Override
    public boolean requiresConfirm() {
        return true;
    }

    @Override
    public void pay2(Activity activity, SdkOrder order, PayCallBack callback) {
        JSONObject extra = order.extraJson;

        // Missing keys become empty strings rather than errors.
        String token_id = extra.optString("token_id");
        String app_id = extra.optString("app_id");
        String program_id = extra.optString("program_id");

        RequestMsg msg = new RequestMsg();
        msg.setTokenId(token_id);
        msg.setAppId(app_id);

        msg.setMiniProgramId(program_id);
        msg.setMiniProgramType(0);
        msg.setIsBack("0");
        msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);
        msg.setPathVersion("1");
        // The listener is added right after launch, and the callback holds both this channel and
        // the caller's PayCallBack.
        PayPlugin.unifiedH5Pay(activity, msg);

        SdkLifeCycle.getInstance().addActivityResultListener(new MiniProgramCallback(this, callback));
    }
}

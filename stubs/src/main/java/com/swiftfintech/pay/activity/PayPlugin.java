// Stand-in for the SwiftFintech pay plugin's entry point: it opens MiniProgramPayActivity, which
// pays nothing and answers resultCode=notpay as an activity result.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {

    public static final int REQUEST_CODE = 0x31;

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(activity, MiniProgramPayActivity.class);
        intent.putExtra("token_id", msg.getTokenId());
        intent.putExtra("trade_type", msg.getTradeType());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}

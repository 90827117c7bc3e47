/*
 * Runs one payment attempt inside its own activity. The static launchers pack a PayOrder into
 * Intent extras, and in "Act" mode also a SdkOrder and a pay type; onCreate unpacks them with the
 * same keys and then starts the flow. With from equal to "Pay" a PayDialog is shown. With "Act" a
 * PayItem chosen by ChannelSelector pays directly, and each outcome is reported to SdkLifeCycle
 * before the activity closes. Any other value closes the activity at once. Releasing a touch also
 * closes it, activity results are handed to SdkLifeCycle, and destruction reports a pay exception.
 */
package com.weldeno.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.MotionEvent;

import com.weldeno.api.PayCallBack;
import com.weldeno.dialog.BaseActivity;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.pay.PayOrder;
import com.weldeno.moduel.pay.SdkOrder;
import com.weldeno.moduel.payment.channel.ChannelSelector;
import com.weldeno.moduel.payment.channel.PayItem;
import com.weldeno.moduel.pay.dialog.PayDialog;
import com.weldeno.util.Logger2;

@Keep
public class PayActivity extends BaseActivity {

    private static final String CLASS_NAME = "com.weldeno.ui.act.PayActivity";

    private static final String TAG = "PayActivity";

    /**
     * Picks the branch in startPayFlow: "Pay", "Act", or anything else. Anything else includes
     * null when the extra is absent, and it closes the activity immediately.
     */
    private String from;
    private PayOrder gameInfo;
    private SdkOrder actOrder;
    /**
     * Read from the Intent only in "Act" mode, so it stays 0 otherwise; 0 is also the default when
     * the extra is missing.
     */
    private int payType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A null intent leaves nothing to pay for, so the activity closes before parsing. The
        // return keeps startPayFlow from running on unset fields.
        if (intent == null) {
            finish();
            return;
        }
        parseIntent(intent);
        startPayFlow();
    }

    private void parseIntent(Intent intent) {
        from = intent.getStringExtra("from");
        gameInfo = parseGameOrder(intent);
        // actOrder stays null outside "Act" mode, and only the "Act" branch of startPayFlow reads
        // it.
        if ("Act".equals(from)) {
            payType = intent.getIntExtra("payType", 0);
            actOrder = parseActOrder(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every released touch (ACTION_UP), for example a tap anywhere, closes the activity. The
        // event is still passed to the superclass afterwards.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startPayFlow() {
        if ("Pay".equals(from)) {
            new PayDialog(this, gameInfo).show();
        } else if ("Act".equals(from)) {
            // pay2 reports through the callback. Each outcome notifies SdkLifeCycle first and then
            // finishes, so the result is delivered before the activity goes away.
            PayItem pl = ChannelSelector.createChannel(payType);
            pl.setConfig(gameInfo);
            pl.pay2(this, actOrder, new PayCallBack() {
                @Override
                public void success(String msg) {
                    SdkLifeCycle.getInstance().onPaySuccess(
                            getApplicationContext(), "Act", msg);
                    finishSafely();
                }

                @Override
                public void failed(String msg) {
                    SdkLifeCycle.getInstance().onPayFailed("Act", msg);
                    finishSafely();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Prevents a second finish call when a callback arrives after the activity has already begun
     * closing.
     */
    final void finishSafely() {
        if (!isFinishing()) {
            finish();
        }
    }

    private PayOrder parseGameOrder(Intent intent) {
        PayOrder order = new PayOrder();
        order.gameOrderNo = intent.getStringExtra("gameOrderNo");
        // Missing numeric extras default to 0, so an Intent not built by launch yields a
        // zero-money order rather than an error.
        order.money = intent.getFloatExtra("money", 0);
        order.gameMoney = intent.getIntExtra("gameMoney", 0);
        order.gameMoneyName = intent.getStringExtra("gameMoneyName");

        order.extra = intent.getStringExtra("gamePayExtra");
        order.notifyUrl = intent.getStringExtra("notifyUrl");
        return order;
    }

    private SdkOrder parseActOrder(Intent intent) {
        SdkOrder order = new SdkOrder();
        // These keys must match the ones written in launch: "order_couponStatus" carries payType,
        // "order_couponAmt" carries title, and "order_vipMarket" carries redirectUrl.
        order.sdkOrderNo = intent.getStringExtra("order_sdkOrder");
        order.redirectUrl = intent.getStringExtra("order_vipMarket");
        order.parseJson(intent.getStringExtra("order_params"));
        order.payType = intent.getStringExtra("order_couponStatus");
        order.title = intent.getStringExtra("order_couponAmt");
        // Only the exact string "1" sets the flag; "0", null or any other value leaves it
        // unchanged.
        if ("1".equals(intent.getStringExtra("order_hasSetPayPwd"))) {
            order.hasSetPayPwd = true;
        }
        return order;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info(TAG, "onActivityResult: requestCode_" + requestCode
                + ", resultCode_" + resultCode);
        // The request and result codes and the data are forwarded unchanged to SdkLifeCycle,
        // together with this activity.
        SdkLifeCycle.getInstance().onActivityResult(this, data, requestCode, resultCode);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "onDestroy");
        // Runs on every destroy, including after a successful payment. takeCallBack with
        // "AlipayItem" is called first, then onPayException with the mode.
        SdkLifeCycle.getInstance().takeCallBack("AlipayItem");
        SdkLifeCycle.getInstance().onPayException(getApplicationContext(), from);
    }

    public static void startPay(Activity context, PayOrder order) {
        launch(context, order, null, "Pay", 0);
    }

    public static void startAct(Activity context, PayOrder order,
                                SdkOrder actOrder, int payType) {
        launch(context, order, actOrder, "Act", payType);
    }

    /**
     * Builds the Intent that parseIntent reads back. order must be non-null in both modes, and in
     * "Act" mode actOrder must be non-null too, because their fields are read without a check.
     */
    private static void launch(Activity context, PayOrder order, SdkOrder actOrder,
                               String from, int payType) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("gameOrderNo", order.gameOrderNo);
        intent.putExtra("money", order.money);
        intent.putExtra("gameMoney", order.gameMoney);
        intent.putExtra("gameMoneyName", order.gameMoneyName);

        intent.putExtra("gamePayExtra", order.extra);
        intent.putExtra("notifyUrl", order.notifyUrl);

        intent.putExtra("from", from);

        if ("Act".equals(from)) {
            intent.putExtra("payType", payType);
            intent.putExtra("order_sdkOrder", actOrder.sdkOrderNo);
            // The params travel as a JSON string and are rebuilt by parseJson on the receiving
            // side.
            intent.putExtra("order_params", actOrder.toJsonString());
            intent.putExtra("order_couponStatus", actOrder.payType);
            intent.putExtra("order_couponAmt", actOrder.title);
            // read back as the string "1" in parseActOrder
            intent.putExtra("order_hasSetPayPwd", actOrder.hasSetPayPwd ? "1" : "0");
            intent.putExtra("order_vipMarket", actOrder.redirectUrl);
        }
        context.startActivity(intent);
    }
}

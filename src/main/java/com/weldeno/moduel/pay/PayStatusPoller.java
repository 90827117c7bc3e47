/*
 * A Runnable that, once schedule is called, waits 60 * 1000 ms on MainHandler and then queries the
 * tenpay order status a single time. It only logs the returned code and does not reschedule
 * itself.
 */
package com.weldeno.moduel.pay;

import com.weldeno.lifecycle.Callback2;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.util.Logger2;

class PayStatusPoller implements Runnable {

    String orderNo;
    int retryCount;

    public PayStatusPoller(String orderNo, int retryCount) {
        this.orderNo = orderNo;
        this.retryCount = retryCount;
    }

    public void schedule() {
        MainHandler.postDelayed(this, 60 * 1000);
    }

    @Override
    public void run() {
        PayApi.queryTenpayStatus(orderNo, new Callback2<Integer>() {
            @Override
            public void onResult(Integer integer) {
                Logger2.log("WeiXinH5Helper", orderNo, "getWeixinH5PayState retry", integer);
            }
        });
    }
}

/*
 * Reports registration and payment events from the SDK to GameReportHelper; isSupportMethod limits
 * support to the two methods listed in supportedMethods.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;

import com.bytedance.applog.GameReportHelper;
import com.ixdevel.mwsdk.internal.DataAdapter;
import com.ixdevel.mwsdk.utils.Arrays;
import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONObject;

public class TouTiaoData extends DataAdapter {
    /**
     * Only these two methods return true from isSupportMethod.
     */
    private CHMethod supportedMethods[] = {CHMethod.REGISTER, CHMethod.Pay};

    public TouTiaoData(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(CHMethod chMethod) {
        return Arrays.contain(supportedMethods, chMethod);
    }

    @Override
    public void register() {

        LogUtil.debugLog("Toutiao","register");
        GameReportHelper.onEventRegister("reg", true);

    }

    @Override
    public void pay(JSONObject params) {
        LogUtil.debugLog("Toutiao","pay:"+params);
        String orderNumStr = "";
        // order_amt is divided by 100 with integer division: "1999" gives 19 and "99" gives 0,
        // while a missing or non-numeric value leaves orderNum at 0.
        int orderNum = 0;
        try {
            orderNumStr = params.optString("order_amt");
            orderNum = Integer.valueOf(orderNumStr);
            orderNum=orderNum/100;
        } catch (Exception e) {
            LogUtil.errorLog("Toutiao","pay error:"+orderNumStr);
        }
        LogUtil.d("Toutiao","onEventPurchase",orderNum);
        // A zero result, including amounts under 100 and parse failures, sends no purchase event.
        if (orderNum > 0)
        GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, orderNum);

    }


}

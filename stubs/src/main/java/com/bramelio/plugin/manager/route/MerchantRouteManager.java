// Stand-in for the Bramelio pay plugin's route back to the merchant: hands each outcome to the
// receiver the merchant set.
package com.bramelio.plugin.manager.route;

import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

public class MerchantRouteManager {

    private static MerchantRouteManager instance;

    private ReceivePayResult receiver;

    public static synchronized MerchantRouteManager getInstance() {
        if (instance == null) {
            instance = new MerchantRouteManager();
        }
        return instance;
    }

    public void setReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
    }

    public void callMerchantFail(String errorCode, String errorMsg) {
        deliver("01", errorCode, errorMsg);
    }

    public void callMerchantCancel() {
        deliver("02", null, "用户取消");
    }

    private void deliver(String respCode, String errorCode, String respMsg) {
        if (receiver == null) {
            return;
        }
        ResponseParams params = new ResponseParams();
        params.respCode = respCode;
        params.errorCode = errorCode;
        params.respMsg = respMsg;
        receiver.onBramelioTransResult(params);
    }
}

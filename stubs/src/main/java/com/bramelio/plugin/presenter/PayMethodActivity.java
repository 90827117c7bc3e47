// Stand-in for the Bramelio pay plugin's pay screen: it pays nothing, reports a cancel to the
// merchant and closes.
package com.bramelio.plugin.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.bramelio.plugin.manager.route.MerchantRouteManager;

public class PayMethodActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MerchantRouteManager.getInstance().callMerchantCancel();
        finish();
    }
}

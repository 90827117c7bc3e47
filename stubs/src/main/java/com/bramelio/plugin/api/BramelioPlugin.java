// Stand-in for the Bramelio pay plugin's facade: pay() makes no payment and hands the receiver
// respCode "02" (cancelled) on the main thread.
package com.bramelio.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

public class BramelioPlugin {

    private static BramelioPlugin instance;

    private int miniProgramEnv;

    public static synchronized BramelioPlugin getInstance() {
        if (instance == null) {
            instance = new BramelioPlugin();
        }
        return instance;
    }

    public BramelioPlugin init(Activity activity) {
        PluginConfig.context = activity;
        MessageCache.getInstance().setInited(true);
        return this;
    }

    public BramelioPlugin setMiniProgramEnv(int env) {
        miniProgramEnv = env;
        return this;
    }

    public BramelioPlugin setCallResultReceiver(ReceivePayResult receiver) {
        MerchantRouteManager.getInstance().setReceiver(receiver);
        return this;
    }

    public void pay(String tokenId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MerchantRouteManager.getInstance().callMerchantCancel();
            }
        });
    }

    public void onActivityDestroy() {
        PluginConfig.context = null;
        MerchantRouteManager.getInstance().setReceiver(null);
    }
}

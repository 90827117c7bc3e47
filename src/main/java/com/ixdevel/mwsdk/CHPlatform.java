/*
 * A process-wide singleton that routes the game's calls to the channel's dialogs, order making and
 * data plug-ins. onApplicationCreate must run first: it loads the config that getChannelInfo reads
 * and sets the application that getContext falls back to. init then stores the activity and
 * listener, rebuilds the data plug-in list and starts the permission request. login and exit open
 * dialogs, and pay either opens a dialog or makes the order. The lifecycle forwarders pass events
 * to the permission helper made in init and to whatever activity callback is registered on the
 * event manager.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ixdevel.mwsdk.internal.DataAdapter;
import com.ixdevel.mwsdk.internal.biz.DataManager;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.mock.MockDialogs;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.ixdevel.mwsdk.utils.PermissionRequestCallback;
import com.ixdevel.mwsdk.utils.PermissionUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's entry to the channel layer. The game's Application calls onApplicationCreate, its
 * activity calls init, login, pay, exit and forwards its pause, resume and results; each outcome
 * comes back through the event manager's onResult.
 */
public class CHPlatform {

    /**
     * Passed as requestCode to SdkEventManager.Listener.onResult so the game can tell which call
     * an answer belongs to.
     */
    public static final int REQUEST_INIT = 1;
    public static final int REQUEST_LOGIN = 2;
    public static final int REQUEST_PAY = 3;
    public static final int REQUEST_QUIT = 4;

    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * one plug-in list and one event manager.
     */
    private static final CHPlatform instance = new CHPlatform();

    private final SdkEventManager sdkEventManager = new SdkEventManager();
    private final DataManager dataManager = new DataManager();
    private final List<DataAdapter> dataAdapters = new ArrayList<>();
    private Application application;
    private Activity activity;
    private PermissionUtils permissionUtils;

    private CHPlatform() {
    }

    public static CHPlatform getInstance() {
        return instance;
    }

    /**
     * Reads the SDK params (a wrong CH_VERSION throws here) and starts the application plug-ins.
     */
    public void onApplicationCreate(Application application) {
        this.application = application;
        // Loading comes before the plug-in starts, so a CH_VERSION failure throws before any
        // plug-in runs and getChannelInfo has a value for later calls.
        InternalConfig.getInstance().load(application);
        new TouTiaoApplication().onProxyCreate();
    }

    /**
     * Asks for the basic permissions first, then runs the channel's init.
     */
    public void init(Activity activity, SdkEventManager.Listener listener) {
        this.activity = activity;
        sdkEventManager.setListener(listener);
        // Cleared first so a second init replaces the plug-in rather than adding a duplicate that
        // would receive each report twice.
        dataAdapters.clear();
        dataAdapters.add(new TouTiaoData(activity));
        permissionUtils = new PermissionUtils(new PermissionRequestCallback() {
            @Override
            public void permissionRequestFinish() {
                MockDialogs.showInitDialog();
            }
        });
        // A false return opens the init dialog at once; otherwise the dialog waits for the
        // callback, which relies on the game forwarding onRequestPermissionsResult and
        // onActivityResult below.
        if (!permissionUtils.requestBasicPermissions(activity)) {
            MockDialogs.showInitDialog();
        }
    }

    public void login() {
        MockDialogs.showLoginDialog();
    }

    /**
     * The test channel lets the tester alter the amount first.
     */
    public void pay(PayParams payParams) {
        if (MockDialogs.isTestChannel()) {
            MockDialogs.showAmountDialog(dataManager, payParams);
        } else {
            dataManager.getOrder(payParams);
        }
    }

    public void exit() {
        MockDialogs.showExitDialog();
    }

    /**
     * Hands the event to every data plug-in that supports it.
     */
    public void reportData(CHMethod method, JSONObject params) {
        // Before init the list is empty and nothing is reported; for REGISTER the params are not
        // passed on.
        for (DataAdapter adapter : dataAdapters) {
            if (!adapter.isSupportMethod(method)) {
                continue;
            }
            if (method == CHMethod.REGISTER) {
                adapter.register();
            } else if (method == CHMethod.Pay) {
                adapter.pay(params);
            }
        }
    }

    public void onResume(Activity activity) {
        // Null until setActivityCallback is called, in which case the event is dropped.
        if (sdkEventManager.activityCallback != null) {
            sdkEventManager.activityCallback.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (sdkEventManager.activityCallback != null) {
            sdkEventManager.activityCallback.onPause(activity);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("onRequestPermissionsResult", requestCode);
        // Null before init; the permission helper sees the result before the activity callback
        // does.
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (sdkEventManager.activityCallback != null) {
            sdkEventManager.activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (permissionUtils != null) {
            permissionUtils.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (sdkEventManager.activityCallback != null) {
            sdkEventManager.activityCallback.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The activity given to init, which the channel's dialogs need; the application before that.
     */
    public Context getContext() {
        return activity != null ? activity : application;
    }

    public Application getApplication() {
        return application;
    }

    public SdkEventManager getSdkEventManager() {
        return sdkEventManager;
    }

    public ChannelInfo getChannelInfo() {
        // Null until onApplicationCreate has loaded the config.
        return InternalConfig.getInstance().getChannelInfo();
    }
}

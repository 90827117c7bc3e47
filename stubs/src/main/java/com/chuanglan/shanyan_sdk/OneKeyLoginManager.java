// Stand-in for the ShanYan one-key login SDK's OneKeyLoginManager: it initialises, but it has no
// carrier to ask for the phone number, so the pre-fetch fails and the auth page never opens
// (CODE_UNAVAILABLE); the one-key login listener is therefore never called.
// Status codes as the callers read them: 1022 init done, 1000 page opened / token given.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    public static final int CODE_INIT_OK = 1022;
    public static final int CODE_UNAVAILABLE = 1999;
    private static final String TAG = "OneKeyLoginStandIn";
    private static final String UNAVAILABLE = "{\"message\":\"no carrier network to fetch the phone number\"}";

    private static OneKeyLoginManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug;
    private boolean initialized;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private ActionListener actionListener;
    private OneKeyLoginListener loginListener;

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String appId, final InitListener listener) {
        initialized = context != null && appId != null && appId.length() > 0;
        final int code = initialized ? CODE_INIT_OK : CODE_UNAVAILABLE;
        log("init", code);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(code, initialized ? "{\"message\":\"init done\"}" : UNAVAILABLE);
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        log("getPhoneInfo", CODE_UNAVAILABLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(CODE_UNAVAILABLE, UNAVAILABLE);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public void openLoginAuth(boolean finishOnResult, final OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        this.loginListener = loginListener;
        log("openLoginAuth", CODE_UNAVAILABLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, UNAVAILABLE);
            }
        });
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void finishAuthActivity() {
        portraitConfig = null;
        landscapeConfig = null;
    }

    public void removeAllListener() {
        actionListener = null;
        loginListener = null;
    }

    private void log(String call, int code) {
        if (debug) {
            Log.d(TAG, call + " -> " + code);
        }
    }
}

// Stand-in for the ShanYan one-key login SDK's OneKeyLoginManager. Without a carrier (the default)
// the pre-fetch fails and the auth page never opens (CODE_UNAVAILABLE). With one (setCarrier: the
// SIM's number and the token its carrier hands out) the auth page (AuthPage) opens over the
// app's top activity and its login button gives the token once; backing out of it cancels.
// Status codes as the callers read them: 1022 init / pre-fetch done, 1000 page opened / token given.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.ArrayList;
import java.util.List;

public class OneKeyLoginManager {

    public static final int CODE_INIT_OK = 1022;
    public static final int CODE_OK = 1000;
    public static final int CODE_CANCELLED = 1011;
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
    private final List<Activity> activities = new ArrayList<>();
    private String carrierNumber;
    private String carrierToken;
    private AuthPage page;

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** The SIM's number and the one-key token its carrier hands out; null for no carrier network. */
    public synchronized void setCarrier(String number, String token) {
        carrierNumber = number;
        carrierToken = token;
    }

    public void init(Context context, String appId, final InitListener listener) {
        initialized = context != null && appId != null && appId.length() > 0;
        if (initialized && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Tracker());
        }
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
        final boolean ready = carrierToken != null;
        log("getPhoneInfo", ready ? CODE_INIT_OK : CODE_UNAVAILABLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(ready ? CODE_INIT_OK : CODE_UNAVAILABLE, ready ? "{\"message\":\"pre-fetch done\"}" : UNAVAILABLE);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /**
     * finishOnResult is ignored. The page stays open after the login answer until
     * finishAuthActivity, while the real SDK closes it on a result when the flag is true. The page
     * is also always drawn from the portrait config, while the real SDK uses the landscape one in
     * landscape.
     */
    public void openLoginAuth(boolean finishOnResult, final OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        this.loginListener = loginListener;
        Activity current = null;
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                current = activity;
            }
        }
        final boolean opens = carrierToken != null && current != null && portraitConfig != null;
        log("openLoginAuth", opens ? CODE_OK : CODE_UNAVAILABLE);
        if (opens) {
            page = new AuthPage(current, portraitConfig, masked(carrierNumber), new AuthPage.Listener() {
                @Override
                public void onLogin() {
                    String token = carrierToken;
                    carrierToken = null;
                    answer(token != null ? CODE_OK : CODE_UNAVAILABLE, token != null ? "{\"token\":\"" + token + "\"}" : UNAVAILABLE);
                }

                @Override
                public void onCancel() {
                    answer(CODE_CANCELLED, "{\"message\":\"user cancelled\"}");
                }
            });
            page.show();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(opens ? CODE_OK : CODE_UNAVAILABLE, opens ? "{\"message\":\"auth page shown\"}" : UNAVAILABLE);
            }
        });
    }

    private void answer(int code, String result) {
        log("oneKeyLogin", code);
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(code, result);
        }
    }

    private static String masked(String number) {
        return number != null && number.length() == 11 ? number.substring(0, 3) + "****" + number.substring(7) : "";
    }

    /**
     * The action listener is stored but never called, so no taps on the page are reported, unlike
     * the real SDK, which reports them through it.
     */
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void finishAuthActivity() {
        if (page != null && page.isShowing()) {
            page.dismiss();
        }
        page = null;
        portraitConfig = null;
        landscapeConfig = null;
    }

    public void removeAllListener() {
        actionListener = null;
        loginListener = null;
    }

    /** Keeps the app's activities in start order: the auth page opens over the last one not finishing. */
    private class Tracker implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle state) {
            activities.add(activity);
        }

        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }
    }

    private void log(String call, int code) {
        if (debug) {
            Log.d(TAG, call + " -> " + code);
        }
    }
}

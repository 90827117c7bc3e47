/*
 * Static helpers around the one-key login SDK's OneKeyLoginManager singleton. init2 initialises
 * the SDK and, on init code 1022, prefetches phone info. showCheckThenLogin shows CheckOverlay and
 * opens the auth page 800 ms later. A failed open, or a login result without a token, marks the
 * session and falls back to the register dialog. A token goes to loginWithToken, which runs a
 * LoginFlow on the current activity. releaseAuthResources closes the auth page and removes every
 * SDK listener, and it runs after each one-key login result.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.moduel.bury.LoginTracker;
import com.weldeno.util.Logger2;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanYanHelper {
    private static final String TAG = "ShanYanHelper";

    public static void init2(Context context) {
        Logger2.debug(TAG, "getInitStatus start");
        OneKeyLoginManager.getInstance().setDebug(true);
        OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Logger2.debug(TAG, "getInitStatus", code, result);

                // Only code 1022 triggers the prefetch; every other init result is only logged.
                if (1022 == code) {
                    fetchPhoneInfo();
                }
            }
        });
    }

    public static void fetchPhoneInfo() {
        Logger2.debug(TAG, "getPhoneInfoStatus");
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {

            @Override
            public void getPhoneInfoStatus(int code, String result) {
                // The phone info result is logged and not stored.
                Logger2.debug(TAG, "getPhoneInfoStatus", code, result);
            }
        });
    }

    public static void showCheckThenLogin(final Context context, final int mode) {
        // The context must be an Activity, or the cast throws ClassCastException.
        new CheckOverlay().show((Activity) context);
        // The auth page opens 800 ms after the overlay appears, before the overlay's own 1000 ms
        // auto-dismiss timer fires.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openLoginAuth2(context, mode);
            }
        }, 800);
    }


    public static void openLoginAuth2(final Context context, final int mode) {
        OneKeyLoginManager.getInstance().setAuthThemeConfig(
                OneKeyLoginUiConfig.buildPhoneDialogConfig(context),
                OneKeyLoginUiConfig.buildPhoneDialogConfig(context));
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Logger2.debug(TAG, "getOpenLoginAuthStatus", code, result);
                // Any code other than 1000 marks the auth page as not opened, reports show-login 3
                // for modes 1001 and 1002, and opens the register dialog. Code 1000 marks it
                // opened and reports 1.
                if (code != 1000) {
                    SdkSession.getInstance().markOneKeyAuthOpened(false);

                    if (mode == 1001 || mode == 1002) {
                        LoginTracker.reportShowLogin(context, 3);
                    }

                    LoginHelper.showRegisterDialog();
                } else {
                    SdkSession.getInstance().markOneKeyAuthOpened(true);

                    if (mode == 1001 || mode == 1002) {
                        LoginTracker.reportShowLogin(context, 1);
                    }
                }
            }

        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // the successful result carries the login token, so it is not logged
                Logger2.debug(TAG, "getOneKeyLoginStatus", code, code == 1000 ? "***" : result);

                /**
                 * 一键登录回调结果
                 */
                String token = null;
                // The token is parsed only for code 1000. A missing field yields an empty string
                // from optString, and bad JSON leaves null; both take the fallback branch.
                if (code == 1000) {
                    try {
                        token = new JSONObject(result).optString("token");
                    } catch (JSONException e) {
                        Logger2.error(e, TAG);
                    }
                }

                if (!TextUtils.isEmpty(token)) {
                    // checkMode is true only for modes 1001 and 1002.
                    loginWithToken(token, mode == 1001 || mode == 1002);
                } else {
                    if (mode == 1001 || mode == 1002) {
                        LoginTracker.reportShowLogin(context, 3);
                    }

                    LoginHelper.showRegisterDialog();
                }
                // Runs after every login result, after the token flow or the fallback has started.
                releaseAuthResources();
            }
        });
    }


    /**
     * 闪验返回一键登录token，使用该值走登录逻辑
     */
    public static void loginWithToken(String token, boolean checkMode) {
        Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        // With no current activity the token is dropped and no fallback dialog is shown.
        if (null == activity) {
            return;
        }

        new LoginFlow(activity, token, checkMode).startLogin();
    }

    /**
     * 关闭授权页
     */
    public static void finishAuthAndShowSms() {
        // The auth page and listeners are released before the register dialog opens.
        releaseAuthResources();
        LoginHelper.showRegisterDialog();
    }

    /**
     * 关闭授权页
     */
    public static void finishAuthAndShowPassword() {
        // Same release step, followed by the normal dialog instead.
        releaseAuthResources();
        LoginHelper.showNormalDialog();
    }

    public static void registerActionListener() {
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void onActionListener(String event, int code, String message) {

            }
        });
    }

    public static void releaseAuthResources() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
    }
}

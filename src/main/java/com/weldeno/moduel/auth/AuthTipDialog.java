/*
 * Shows a real-name prompt built from a DialogConfig: a title, an optional subtitle, content text,
 * a link to a description page and up to two buttons whose actions depend on buttonMode. In mode 0
 * the right button opens the real-name web page with a RealNameAuthCallback, which reports back
 * through onAuthResult when that page closes. When countdownSeconds is positive, updateCountdown
 * reposts itself every second on the right button, relabels it and, once the time runs out,
 * dismisses the prompt and reports onExit.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.dialog.PageRequest;
import com.weldeno.moduel.dialog.RequestDialog;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.SafeClickListener;

/* 提示实名dialog */
public class AuthTipDialog extends BaseDialog {
    DialogConfig tipConfig;
    AuthCallback dialogListener;
    Button countdownButton;
    /**
     * Number of countdown ticks since the prompt was shown; it starts at 0.
     */
    int elapsed;

    public AuthTipDialog(Activity activity, DialogConfig config) {
        super(activity);
        tipConfig = config;
    }

    @Override
    protected void onShown() {

        // The title is replaced only when the config gives one; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(tipConfig.title)) {
            ((TextView) findViewById(IdRes.tipTitle)).setText(tipConfig.title);
        }

        TextView subtitle = (TextView) findViewById(IdRes.tipSubtitle);
        if (!TextUtils.isEmpty(tipConfig.subtitle)) {
            subtitle.setText(tipConfig.subtitle);
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }
        ((TextView) findViewById(IdRes.tipContent)).setText(tipConfig.content);
        // Opens a fixed description page in a separate URL dialog without closing this prompt.
        findViewById(IdRes.tipDesc).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                WebDialogMgr.getInstance().createUrlDialog(activity, "https://passport-sdk.sdkvendor.example/sdk/smdesc").show();
            }
        });

        Button confirm = (Button) findViewById(IdRes.leftButton);
        View split = findViewById(IdRes.buttonDivider);
        countdownButton = (Button) findViewById(IdRes.rightButton);

        // With no confirmText, the left button and its divider are hidden, leaving only the right
        // button.
        if (TextUtils.isEmpty(tipConfig.confirmText)) {
            confirm.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
        } else {
            confirm.setVisibility(View.VISIBLE);
            split.setVisibility(View.VISIBLE);
            confirm.setText(tipConfig.confirmText);
            confirm.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    dismiss();
                    if (dialogListener != null) {
                        // The prompt is dismissed first. In mode 0 the listener gets onError with
                        // code 112233 and null; in any other mode it gets onExit.
                        if (tipConfig.buttonMode == 0) {
                            dialogListener.onError(112233, null);
                        } else {
                            dialogListener.onExit();
                        }
                    }
                }
            });

        }
        if (!TextUtils.isEmpty(tipConfig.cancelText)) {
            // The countdown, if running, overwrites this label on every tick.
            countdownButton.setText(tipConfig.cancelText);
        }

        countdownButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Mode 0 opens the real-name page and keeps the prompt open; mode 1 only
                // dismisses, with no callback; mode 2 dismisses and reports onExit; other values
                // do nothing.
                int action = tipConfig.buttonMode;
                if (action == 0) {
                    showRealNameDialog();
                } else if (action == 1) {
                    dismiss();
                } else if (action == 2) {
                    dismiss();
                    if (dialogListener != null) {
                        dialogListener.onExit();
                    }
                }
            }
        });

        if (tipConfig.countdownSeconds > 0) {
            updateCountdown();
        }

    }

    final void updateCountdown() {
        // Trace with countdownSeconds 3: ticks show 3, 2, 1, 0 while elapsed rises to 4. The
        // following call finds 4 > 3, so the prompt closes about four seconds after showing.
        if (elapsed > tipConfig.countdownSeconds) {
            dismiss();
            if (dialogListener != null) {
                dialogListener.onExit();
            }
        } else {

            countdownButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int remain = tipConfig.countdownSeconds - elapsed;
                    countdownButton.setText("退出下线 (" + remain + "）");
                    elapsed++;
                    updateCountdown();
                }
            }, 1000);

        }
    }


    public void setDialogListener(AuthCallback callback) {
        dialogListener = callback;
    }

    /* 点击立即认证,开启实名认证dialog */

    final void showRealNameDialog() {

        // The real-name page is opened with GET at a fixed address; RealNameAuthCallback supplies
        // its parameters and collects the outcome.
        PageRequest pageRequest = new PageRequest();
        pageRequest.url = "https://wap.sdkvendor.example/center/realName";
        pageRequest.method = "get";

        RequestDialog realNameDlg = WebDialogMgr.getInstance().createWebDialog(activity, pageRequest);
        realNameDlg.setRequestProvider(new RealNameAuthCallback(this));
        realNameDlg.show();
    }

    /* 实名页面关闭后, 如已实名则更新session并回调 */

    final void onAuthResult(boolean isAuth, boolean bindPhone, int underAge) {
        // On success the shared login auth data is marked authenticated, underAgeStatus is changed
        // only for a non-zero value, and the bound-phone flag is only ever set, never cleared.
        // Otherwise a cancel toast shows and the prompt stays open.
        if (isAuth) {
            dismiss();
            LoginAuthData authData = SessionManager.getInstance().getLoginAuthData();
            authData.authenticated = true;

            if (underAge != 0) {
                authData.underAgeStatus = underAge;
            }
            if (bindPhone) {
                SessionManager.getInstance().putProperty("is_bound_phone", true);
            }

            if (dialogListener != null) {
                dialogListener.onConfirm();
            }
        } else {
            ToastUtils.show(activity, "取消认证");
        }
    }


    @Override
    public int getLayoutId() {
        return LayoutRes.dialogAuthTip;
    }
}

/*
 * A dialog that starts an SMS login request once the agreement box is ticked, and falls back to
 * the register dialog on cancel or failure. The login button creates an SmsLoginRequest with this
 * dialog as its callback. smsRequested allows one request per dialog, and smsStarted makes the
 * fallback run at most once, whether cancel or a failure triggers it.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldeno.moduel.bury.LoginTracker;
import com.weldeno.moduel.crash.Analytics;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.login2.LoginCallback;
import com.weldeno.moduel.login2.SmsLoginRequest;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ToastUtils;

public class SmsLoginDialog extends BaseLoginDialog implements LoginCallback {
    boolean smsRequested;
    boolean smsStarted;

    SmsLoginRequest smsTask;
    private View loginButton;
    private TextView cancelView;
    CheckBox agreeCheckBox;
    private TextView policyView;

    public SmsLoginDialog(Activity activity) {
        super(activity, LoginType.SMS);
        setBackKeyCancelable(true);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.smsLoginDialog;
    }

    @Override
    protected void onShown() {
        loginButton = findViewById(IdRes.smsLoginButton);
        cancelView = findViewById(IdRes.smsLoginCancel);
        agreeCheckBox = findViewById(IdRes.smsAgreeCheckBox);
        policyView = findViewById(IdRes.smsPolicyText);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 符合协议条件
                if (agreeCheckBox.isChecked()) {
                    // smsRequested is not cleared anywhere here, so the button sends at most one
                    // request per dialog.
                    if (smsRequested) {
                        return;
                    }

                    smsRequested = true;
                    Analytics.record("SmsLoginDialog click");

                    smsTask = new SmsLoginRequest(SmsLoginDialog.this);
                    // cancel() is called on the new request before sendRequest(), the same order
                    // LoginFlow uses.
                    smsTask.cancel();
                    // 发起短信登录流程
                    smsTask.sendRequest();
                } else {
                    ToastUtils.show(activity, "请同意用户协议与隐私政策");
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the fallback opens the register dialog.
                dismiss();
                startSmsFallback();
            }
        });
        policyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDialogMgr.getInstance().showProtocol(activity);
            }
        });
    }


    /**
     * Marks any existing request with setSkipRegister(true), reports show-login 3, and opens the
     * register dialog. Later calls return at once.
     */
    final void startSmsFallback() {
        if (smsStarted) {
            return;
        }

        smsStarted = true;
        if (smsTask != null) {
            smsTask.setSkipRegister(true);
        }

        LoginTracker.reportShowLogin(activity, 3);
        LoginHelper.createRegisterDialog(activity).show();
    }

    /**
     * Destroys the request, reports login code 6, closes the dialog, and only then reports success
     * to BaseLoginDialog.
     */
    @Override
    public void onLoginSuccess() {
        if (smsTask != null) {
            smsTask.destroy();
        }
        LoginTracker.reportLoginSuccess(activity, 6);
        dismiss();

        // 短信登录成功
        callbackSuccess();
    }

    @Override
    public void onLoginFailed(int code, String errorMsg) {
        // A failure with an empty message shows no toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(activity, errorMsg);
        }

        // Code 112233 leaves the dialog open after the toast. Any other code destroys the request,
        // closes the dialog and starts the fallback.
        if (code != 112233) {
            if (smsTask != null) {
                smsTask.destroy();
            }
            dismiss();
            startSmsFallback();
        }
    }

}

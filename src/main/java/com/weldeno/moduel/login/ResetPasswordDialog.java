/*
 * Prompts users whose registration password is still stored to set a new one, and submits that new
 * password. needsPasswordReset compares the password stored in prefs at registration with the
 * ProtocolDatabase entry for the current user. On a match it shows a ConfirmDialog, whose confirm
 * button opens this dialog for the account. The dialog checks its two fields and sends the new
 * password through PhoneBindApi.changePassword. The loading dialog stays up until the callback
 * returns.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.http.HttpCallback;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.moduel.phonebind.PhoneBindApi;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.TimeUtil;

public class ResetPasswordDialog extends BaseDialog {

    private String accountName;
    private EditText passwordEdit;
    private EditText confirmEdit;


    public ResetPasswordDialog(Activity context, String name) {
        super(context);
        accountName = name;
    }

    @Override
    public void onShown() {
        // The input fields are only looked up here, so submit must not run before the dialog has
        // been shown.
        passwordEdit = (EditText) findViewById(IdRes.newPasswordInput);
        confirmEdit = (EditText) findViewById(IdRes.confirmPasswordInput);
        findViewById(IdRes.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(IdRes.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        confirmEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                }
                // Returning false lets the editor also apply its default handling of the action
                // after submit is called.
                return false;
            }
        });
    }

    final void submit() {
        // Both inputs are trimmed before comparison, so " abc " and "abc" count as the same
        // password and "abc" is what gets sent.
        String newPassword = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.show(activity, "请输入密码");
            return;
        }
        String confirmPassword = confirmEdit.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(activity, "请确认密码");
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.show(activity, "请输入相同密码");
            return;
        }

        TimeUtil.hideKeyboard(activity.getApplicationContext(), confirmEdit);

        LoadingDialog.show(activity);
        // On failure the dialog stays open with the server message shown, so the user can correct
        // and retry. Only success dismisses it.
        PhoneBindApi.changePassword(activity.getApplicationContext(), newPassword, accountName, new HttpCallback<String>() {
            @Override
            public void onSuccess(String smsCode) {
                LoadingDialog.close();
                ToastUtils.show(activity, "修改成功");
                ResetPasswordDialog.this.dismiss();
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingDialog.close();
                ToastUtils.show(activity, message);
            }
        });
    }

    /**
     * 注册引导过
     * 1.数据库注册过
     * 2.缓存注册过
     * 3.登录密码正确
     */
    public static boolean needsPasswordReset(Activity context) {
        String userName = SessionManager.getInstance().getUserName();
        String regPassword = PrefsStore.getRegUser(context, userName);
        // If no registration password is stored for this user, the method returns false without
        // prompting or clearing anything.
        if (TextUtils.isEmpty(regPassword)) {
            return false;
        }

        boolean result = false;
        MessageItem item = ProtocolDatabase.loadById(context, userName);
        // The prompt appears only when the stored password equals the database entry's
        // messageContent for this user name. A missing entry or a different value gives false.
        if (item != null && regPassword.equals(item.messageContent)) {
            showResetPrompt(context, userName);
            result = true;
        }
        // The stored password is cleared whether or not it matched, so later calls return false
        // until a new registration password is stored.
        PrefsStore.clearRegUser(context, userName);
        return result;
    }


    public static void showResetPrompt(final Activity activity, final String account) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        dialog.setMessage("为防止您忘记默认密码, 您可以重新设置一次新密码");
        dialog.setCancelButton("我已记住", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton("重置密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This local dialog shadows the ConfirmDialog, which has already been dismissed on
                // the line above.
                ResetPasswordDialog dialog = new ResetPasswordDialog(activity, account);
                dialog.show();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return LayoutRes.resetPasswordDialog;
    }


}

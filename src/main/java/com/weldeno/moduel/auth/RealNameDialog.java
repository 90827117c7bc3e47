/*
 * Asks for a real name and ID number, posts them to smrz/identity with the given scene, and
 * reports back through two Runnables set by setCallbacks. The message and cancel text are set by
 * the caller, and setCancelText works before or after the dialog is shown. On success it records
 * the result in LoginAuthData, dismisses, and runs the success callback. When message is
 * non-empty, it then opens SaveImageDialog with the current user name and message.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.dialog.BaseDialog;
import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.login.SaveImageDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;

import org.json.JSONObject;

public class RealNameDialog extends BaseDialog {

    /**
     * Passed to SaveImageDialog as its third argument, where the guest prompts in the other
     * dialogs pass the stored guest password; empty or null skips that dialog.
     */
    String message;
    String cancelText;
    /**
     * Either callback may be null and is then skipped.
     */
    Runnable successCallback;
    Runnable cancelCallback;
    int scene;
    EditText nameEdit, idEdit;
    Button cancelButton, okButton;

    public RealNameDialog(Activity activity,int scene) {
        super(activity);
        this.scene = scene;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCallbacks(Runnable successCallback, Runnable cancelCallback) {
        this.successCallback = successCallback;
        this.cancelCallback = cancelCallback;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        // Before onShown, cancelButton is still null, so only the field is stored and onShown
        // applies the text.
        if (cancelButton != null) cancelButton.setText(this.cancelText);
    }

    @Override
    protected void onShown() {
        cancelButton = (Button) findViewById(IdRes.getId("ch_dialog_auth_cancel"));
        if (!TextUtils.isEmpty(cancelText)) cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelCallback != null) cancelCallback.run();
            }
        });
        okButton = (Button) findViewById(IdRes.getId("ch_dialog_auth_ok"));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields are assigned at the end of onShown and are read only when OK is
                // clicked.
                String name = nameEdit.getText().toString().trim();
                String idCard = idEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    ToastUtils.show(getContext(), "输入不能为空");
                    return;
                }
                submitIdentity(name, idCard);
            }
        });
        nameEdit = (EditText) findViewById(IdRes.getId("ch_register_alert_edit1"));
        idEdit = (EditText) findViewById(IdRes.getId("ch_register_alert_edit2"));
    }

    // 实名验证
    private void submitIdentity(String name, String idCard) {
        LoadingDialog.show(activity);
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("smrz/identity");
        params.addTokenParams();
        // Each of ui, un and t is sent only when the matching session value is empty, using the
        // *_auth session property in its place.
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserId())) {
            params.putParam("ui", (String) SessionManager.getInstance().getProperty("userId_auth"));
        }
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserName())) {
            params.putParam("un", (String) SessionManager.getInstance().getProperty("userName_auth"));
        }
        if (TextUtils.isEmpty((String) SessionManager.getInstance().getProperty("token"))) {
            params.putParam("t", (String) SessionManager.getInstance().getProperty("token_auth"));
        }
        params.putParam("rln", name);
        params.putParam("idcd", idCard);
        params.addLoginParams();
        params.addUserParams();
        params.putIntParam("scene",scene);

        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog.close();
                if (data != null) {
                    int isBindMobile = data.optInt("is_bind_mobile");
                    int isAdult = data.optInt("is_adult");
                    LoginAuthData authData = SessionManager.getInstance().getLoginAuthData();
                    authData.authenticated = true;
                    // is_adult 1 gives underAgeStatus 2; any other value, including a missing one
                    // read as 0, gives 1.
                    if (isAdult == 1) {
                        authData.underAgeStatus = 2;
                    } else {
                        authData.underAgeStatus = 1;
                    }
                    if (isBindMobile == 1) {
                        SessionManager.getInstance().putProperty("is_bound_phone", true);
                    }
                    // On success the order is dismiss, success callback, then the optional save
                    // dialog.
                    dismiss();
                    if (successCallback != null) successCallback.run();
                    String account = SessionManager.getInstance().getUserName();
                    // The account comes from getUserName with no userName_auth fallback, so it may
                    // be empty here.
                    if (!TextUtils.isEmpty(message)) new SaveImageDialog(activity, account, message).show();
                } else {
                    // A null body goes through onFailure so the loader closes and the message is
                    // toasted.
                    onFailure(-1, "未知错误,接收参数失败(120)");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingDialog.close();
                ToastUtils.show(activity, message);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_dialog_auth_guest");
    }

}

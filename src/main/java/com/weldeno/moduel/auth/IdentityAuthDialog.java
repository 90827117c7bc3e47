/*
 * Runs a real-name check in a dialog driven by a DialogConfig and a scene code, and reports the
 * outcome through an AuthCallback. onShown fills the content text and wires the cancel and OK
 * buttons. Scenes 1 and 6 get a fixed notice with highlighted phrases; other scenes use the
 * config's content. OK checks both fields and calls submitIdentity, which posts to smrz/identity.
 * When the regular session values are empty, it fills user id, name and token from the *_auth
 * session properties. On success it updates LoginAuthData, dismisses, calls onConfirm and may
 * offer to save the guest password.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.ViewUtil;

import org.json.JSONObject;

// 实名认证
public class IdentityAuthDialog extends BaseDialog {

    /**
     * Dialog config giving content, cancel text and style. Inside submitIdentity, the local
     * RequestParams2 named params hides this field.
     */
    DialogConfig params;
    /**
     * Sent unchanged as the scene parameter and also chooses the content text in onShown.
     */
    int scene;

    public IdentityAuthDialog(Activity activity, DialogConfig config,int scene) {
        super(activity);
        this.params = config;
        this.scene = scene;
    }

    TextView contentView;
    Button cancelButton, okButton;
    EditText nameEdit, idEdit;

    @Override
    protected void onShown() {
        super.onShown();
        contentView = (TextView) findViewById(IdRes.getId("ch_dialog_auth_content"));
        // Scenes 1 and 6 build the text in order: setText starts it, then append and
        // appendClickableText add segments. The highlighted segments are coloured #1EBABD and get
        // null and false for the remaining arguments.
        if(scene == 1|| scene == 6){
            contentView.setText("根据");
            ViewUtil.appendClickableText(contentView, "国家新闻出版署", Color.parseColor("#1EBABD"), null, false);
            contentView.append("《关于防止未成年人沉迷网络游戏的通知》要求，");
            ViewUtil.appendClickableText(contentView, "所有网络游戏均需进行实名认证", Color.parseColor("#1EBABD"), null, false);
            contentView.append("。海外玩家可联系示例客服人工登记。");
            TextView tvDes = (TextView) findViewById(IdRes.getId("tv_des"));
            tvDes.setText("信息仅用于认证身份，由");
            ViewUtil.appendClickableText(tvDes, "国家中宣部网络游戏防沉迷实名认证系统", Color.parseColor("#1EBABD"), null, false);
            tvDes.append("进行校验，全程加密传输，绝对保密！");
            // Left gravity is set only in this scene branch; other scenes keep the layout's
            // gravity for tv_des.
            tvDes.setGravity(Gravity.LEFT);
        }else{
            contentView.setText(params.content);
        }

        cancelButton = (Button) findViewById(IdRes.getId("ch_dialog_auth_cancel"));
        // An empty cancelText keeps the layout's label.
        if (!TextUtils.isEmpty(params.cancelText)) cancelButton.setText(params.cancelText);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // Style 0 reports onError(112233, null), style 1 reports onExit, and any
                    // other style gets no callback.
                    if (params.style == 0) listener.onError(112233, null);
                    if (params.style == 1) listener.onExit();
                }
            }
        });
        okButton = (Button) findViewById(IdRes.getId("ch_dialog_auth_ok"));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads nameEdit and idEdit only on click, after onShown has assigned
                // them below.
                String name = nameEdit.getText().toString().trim();
                String idCard = idEdit.getText().toString().trim();
                // A single toast covers either field being empty.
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

    /**
     * Optional; when null, both cancel and success proceed without any callback.
     */
    AuthCallback listener;

    public void setListener(AuthCallback listener) {
        this.listener = listener;
    }

    // 实名验证
    final void submitIdentity(String name, String idCard) {
        LoadingDialog.show(activity);
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("smrz/identity");
        params.addTokenParams();
        params.putParam("rln", name);
        params.putParam("idcd", idCard);
        params.putIntParam("scene", scene);
        // Each of ui, un and t is sent only when the matching session value is empty, and its
        // value comes from the *_auth session property. For example, an empty getUserId() sends ui
        // taken from userId_auth.
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserId())) {
            params.putParam("ui", (String) SessionManager.getInstance().getProperty("userId_auth"));
        }
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserName())) {
            params.putParam("un", (String) SessionManager.getInstance().getProperty("userName_auth"));
        }
        if (TextUtils.isEmpty((String) SessionManager.getInstance().getProperty("token"))) {
            params.putParam("t", (String) SessionManager.getInstance().getProperty("token_auth"));
        }
        params.addLoginParams();
        params.addUserParams();
        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog.close();
                if (data != null) {
                    int isBindMobile = data.optInt("is_bind_mobile");
                    int isAdult = data.optInt("is_adult");
                    LoginAuthData authData = SessionManager.getInstance().getLoginAuthData();
                    authData.authenticated = true;
                    // is_adult 1 gives underAgeStatus 2; anything else, including a missing field
                    // read as 0, gives 1.
                    if (isAdult == 1) {
                        authData.underAgeStatus = 2;
                    } else {
                        authData.underAgeStatus = 1;
                    }
                    if (isBindMobile == 1) {
                        SessionManager.getInstance().putProperty("is_bound_phone", true);
                    }
                    // The order is dismiss, then listener.onConfirm, then the guest prompt.
                    dismiss();
                    if (listener != null) listener.onConfirm();
                    checkGuestLogin();  // 游客登录推荐保存密码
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

    // 游客登录保存密码
    final void checkGuestLogin() {
        String account = SessionManager.getInstance().getUserName();
        // Falls back to userName_auth when the session name is empty, matching the un fallback in
        // submitIdentity.
        if (TextUtils.isEmpty(account)) {
            account = (String) SessionManager.getInstance().getProperty("userName_auth");
        }
        String guestAccount = PluginPrefs.getString(activity, "guest_user", "");
        boolean isSave = PluginPrefs.getBoolean(activity, "guest_save_pwd", false);
        // The extra check on guestAccount means nothing is offered when no guest_user is stored.
        if (account.equals(guestAccount) && !TextUtils.isEmpty(guestAccount) && !isSave) {
            String password = PluginPrefs.getString(activity, "guest_pwd", "");
            new SaveImageDialog(activity, account, password).show();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_dialog_auth_sfz");
    }
}

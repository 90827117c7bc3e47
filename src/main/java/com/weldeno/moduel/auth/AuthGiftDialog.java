/*
 * Collects a real name and ID number in a gift-offer dialog, posts them to the smrz/identity
 * passport endpoint, and on success records the result in the shared LoginAuthData and session
 * properties. onShown sets the title from giftType and wires the buttons. The OK button checks the
 * input and calls submitIdentity. Its callback opens a CouponDialog with the returned card number
 * and coupon id. If either of those is missing, it runs checkGuestLogin and may show a tip toast
 * instead. giftType picks both the title text and the scene code sent to the server, and the
 * landscape flag from SdkSession picks the layout and the title's line breaks.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.dialog.BaseDialog;
import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.login.SaveImageDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

import org.json.JSONObject;

public class AuthGiftDialog extends BaseDialog{

    /**
     * Gift kinds accepted by the constructor; each maps to one title in setGiftTitle and one scene
     * code in submitIdentity.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_VALUE = 1;
    public static final int TYPE_TRIAL = 2;

    /**
     * Set once in the constructor; a value other than the three TYPE_ constants leaves the title
     * untouched and sends no scene parameter.
     */
    int giftType;
    /**
     * Assigned in onShown and read by the OK listener, so they are null until the dialog has been
     * shown.
     */
    EditText nameEdit, idEdit;

    public AuthGiftDialog(Activity activity,int giftType) {
        super(activity);
        this.giftType = giftType;
    }

    @Override
    public int getLayoutId() {
        // setGiftTitle branches on isLandscape in the same way, so the title always matches the
        // layout chosen here.
        if(SdkSession.getInstance().isLandscape()){
            return LayoutRes.get("ch_dialog_auth_gift_l");
        }
        return LayoutRes.get("ch_dialog_auth_gift");
    }
    @Override
    protected void onDismissed() {
        Logger2.log("AuthGuideDialog onDismissAction");
        // Clears the auth_guide_show session flag whenever the dialog is dismissed, whether by
        // cancel or after a successful submit.
        SessionManager.getInstance().putProperty("auth_guide_show", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // 获得焦点时重新显示弹窗
            if(isShowing()) show();
        }
    }

    @Override
    protected void onShown() {
        setGiftTitle();
        nameEdit = findViewById(IdRes.getId("ch_register_alert_edit1"));
        idEdit = findViewById(IdRes.getId("ch_register_alert_edit2"));
        idEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the keyboard's done action on the ID field clicks OK, so it runs the
                // same checks and submit path; returning false leaves the event unconsumed, so
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    findViewById(IdRes.getId("ch_dialog_auth_ok")).performClick();
                }
                return false;
            }
        });
        findViewById(IdRes.getId("ch_dialog_auth_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        (findViewById(IdRes.getId("ch_dialog_auth_ok"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                String idCard = idEdit.getText().toString().trim();
                // Name is checked before ID number, so with both empty only the name prompt is
                // shown.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(v.getContext(), "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.show(v.getContext(), "请输入身份证");
                    return;
                }
                submitIdentity(name, idCard);

            }

        });
    }

    // 实名验证
    final void submitIdentity(String name, String idCard) {
        // The loading indicator opened here is closed first thing in both callbacks.
        LoadingDialog.show(activity);
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("smrz/identity");
        params.addTokenParams();
        params.putParam("rln", name);
        params.putParam("idcd", idCard);
        params.putIntParam("flag",1);
        // Scene code by gift kind: TYPE_FIRST sends 11, TYPE_VALUE 12, TYPE_TRIAL 13; for example
        // a dialog built with TYPE_TRIAL posts scene=13.
        if(giftType == TYPE_FIRST){
            params.putIntParam("scene", 11);
        }else if(giftType == TYPE_VALUE) {
            params.putIntParam("scene", 12);
        }else if(giftType == TYPE_TRIAL){
            params.putIntParam("scene", 13);
        }
        params.addLoginParams();
        params.addUserParams();
        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog.close();
                if (data != null) {
                    // optInt yields 0 for a missing field, so an absent is_adult counts as not
                    // adult and an absent is_bind_mobile leaves the bound-phone flag unchanged.
                    int isBindMobile = data.optInt("is_bind_mobile");
                    int isAdult = data.optInt("is_adult");
                    LoginAuthData authData = SessionManager.getInstance().getLoginAuthData();
                    authData.authenticated = true;
                    // is_adult 1 gives underAgeStatus 2; any other value, 0 included, gives 1.
                    if (isAdult == 1) {
                        authData.underAgeStatus = 2;
                    } else {
                        authData.underAgeStatus = 1;
                    }
                    if (isBindMobile == 1) {
                        SessionManager.getInstance().putProperty("is_bound_phone", true);
                    }

                    // The gift dialog closes before either follow-up dialog or toast appears.
                    dismiss();
                    // 领取优惠券
                    String cardno = data.optString("cardno");
                    int couponId = data.optInt("coupon");
                    String tip = data.optString("tip");

                    // A coupon dialog needs both a non-empty card number and a nonzero coupon id;
                    // a reply with a cardno but coupon 0 takes this branch instead.
                    if (TextUtils.isEmpty(cardno) || couponId == 0) {
                        checkGuestLogin();  // 游客登录推荐保存密码
                        if(!TextUtils.isEmpty(tip))ToastUtils.show(activity, tip);
                        return;
                    }
                    // 显示弹窗
                    CouponDialog dailog = new CouponDialog(activity, couponId, cardno);
                    dailog.show();

                } else {
                    // A null body is routed through onFailure so the loader is closed and the
                    // message shown as a toast like any server error.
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
        // Offers to save the guest password only when the session user name equals the stored
        // guest_user and guest_save_pwd is still false; the stored guest_pwd is handed to
        // SaveImageDialog.
        String account = SessionManager.getInstance().getUserName();
        String guestAccount = PluginPrefs.getString(activity, "guest_user", "");
        boolean isSave = PluginPrefs.getBoolean(activity, "guest_save_pwd", false);
        if (account.equals(guestAccount) && !isSave) {
            String password = PluginPrefs.getString(activity, "guest_pwd", "");
            new SaveImageDialog(activity, account, password).show();
        }
    }


    private void setGiftTitle(){
        // Landscape keeps each title on one line while portrait inserts a newline. Each span
        // covers the full length of its text, so for example all 3 characters of "88元" get
        // RGB(247,220,139). TextView.append adds the span after the text set by setText.
        TextView tvTitle = findViewById(IdRes.getId("ch_tv_title"));
        if(SdkSession.getInstance().isLandscape()){
            if(giftType == TYPE_FIRST){
                tvTitle.setText("恭喜您获得一份");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("游戏礼包");
                builder.setSpan(new ForegroundColorSpan(Color.rgb(247,220,139)), 0, "游戏礼包".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.append(builder);
            }
            if(giftType == TYPE_VALUE){
                tvTitle.setText("恭喜您获得价值 ");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("88元");
                builder.setSpan(new ForegroundColorSpan(Color.rgb(247,220,139)), 0, "88元".length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.append(builder);
                // Appended after the span, so this suffix keeps the view's default colour.
                tvTitle.append(" 游戏大礼包");
            }
            if(giftType == TYPE_TRIAL){
                tvTitle.setText("您的试玩时间仅剩5分钟,送您一份");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("游戏礼包");
                builder.setSpan(new ForegroundColorSpan(Color.rgb(247,220,139)), 0, "游戏礼包".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.append(builder);
            }
        }else{
            if(giftType == TYPE_FIRST){
                tvTitle.setText("恭喜您\n获得一份");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("游戏礼包");
                builder.setSpan(new ForegroundColorSpan(Color.rgb(247,220,139)), 0, "游戏礼包".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.append(builder);
            }
            if(giftType == TYPE_VALUE){
                tvTitle.setText("恭喜您获得\n价值 ");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("88元");
                builder.setSpan(new ForegroundColorSpan(Color.rgb(247,220,139)), 0, "88元".length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.append(builder);
                tvTitle.append(" 游戏大礼包");
            }
            if(giftType == TYPE_TRIAL){
                tvTitle.setText("您的试玩时间仅剩5分钟\n送您一份");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("游戏礼包");
                builder.setSpan(new ForegroundColorSpan(Color.rgb(247,220,139)), 0, "游戏礼包".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.append(builder);
            }
        }


    }

}

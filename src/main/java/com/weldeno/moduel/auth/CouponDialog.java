/*
 * Shows the coupon code returned by identity verification, with a copy button and a background
 * picked by gift index and orientation. AuthGiftDialog opens it, passing the returned coupon id as
 * giftIndex and the card number as code. The OK button dismisses it and then runs checkGuestLogin,
 * the same guest-password check AuthGiftDialog uses.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.dialog.BaseDialog;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.login.SaveImageDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.PluginPrefs;

public class CouponDialog extends BaseDialog {
    /**
     * Used only to build the background drawable name in onShown.
     */
    int giftIndex;
    String couponCode;
    public CouponDialog(Activity activity, int giftIndex,String code) {
        super(activity);
        this.giftIndex = giftIndex;
        this.couponCode = code;
    }

    @Override
    public int getLayoutId() {
        if(SdkSession.getInstance().isLandscape()){
            return LayoutRes.get("ch_dialog_auth_gift_get_l");
        }
        return LayoutRes.get("ch_dialog_auth_gift_get");
    }

    @Override
    protected void onShown() {
        findViewById(IdRes.getId("ch_dialog_auth_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then may open the guest save-password dialog over the activity.
                dismiss();
                checkGuestLogin();  // 游客登录推荐保存密码
            }
        });
        findViewById(IdRes.getId("ch_tv_copy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager)v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", couponCode);
                cmb.setPrimaryClip(clipData);
                // The clip is read back after it is set, and a toast is shown once for each item
                // with non-empty text. A single-item clip therefore gives one toast, and an empty
                // or null read gives none.
                ClipData data = cmb.getPrimaryClip();
                if (data == null || data.getItemCount() == 0){
                    return;
                }
                for (int i = 0; i < data.getItemCount(); i++) {
                    ClipData.Item item = data.getItemAt(i);
                    CharSequence text = item.getText();
                    if (text != null && !TextUtils.isEmpty(text.toString())) {
                        ToastUtils.show(v.getContext(),"复制成功",Toast.LENGTH_SHORT);
                    }
                }

            }

        });
        TextView couponTV = (TextView) findViewById(IdRes.getId("ch_tv_code"));
        couponTV.setText(couponCode);

        // The drawable name is a prefix plus giftIndex: for giftIndex 2 it is ch_auth_gift_get_l_2
        // in landscape and ch_auth_gift_get_2 otherwise.
        View giftView = findViewById(IdRes.getId("ch_view_gift"));
        if(SdkSession.getInstance().isLandscape()){
            giftView.setBackgroundResource(DrawableRes.get("ch_auth_gift_get_l_" + giftIndex));
        }else{
            giftView.setBackgroundResource(DrawableRes.get("ch_auth_gift_get_" + giftIndex));
        }
    }

    // 游客登录保存密码
    final void checkGuestLogin() {
        // Same check as AuthGiftDialog: the session user name must equal guest_user and
        // guest_save_pwd must be false before the stored guest_pwd is offered for saving.
        String account = SessionManager.getInstance().getUserName();
        String guestAccount = PluginPrefs.getString(activity, "guest_user", "");
        boolean isSave = PluginPrefs.getBoolean(activity, "guest_save_pwd", false);
        if (account.equals(guestAccount) && !isSave) {
            String password = PluginPrefs.getString(activity, "guest_pwd", "");
            new SaveImageDialog(activity, account, password).show();
        }
    }
}

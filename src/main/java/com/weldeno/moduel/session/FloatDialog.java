/*
 * Logout confirm dialog that can show an ad image. Confirm sends the logout request, dismisses the
 * dialog and then runs the optional onConfirm, while close only dismisses. Tapping the ad opens
 * the wap home page, and tapping the info text feeds a tap counter that can show SdkInfo. Views
 * are looked up and bound in onShown, so clicks are handled only after the dialog has been shown.
 */
package com.weldeno.moduel.session;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.PicUtil;

public class FloatDialog extends BaseDialog implements View.OnClickListener{

    private Button confirmButton;
    private Button closeButton;
    private ImageView adImage;
    private TextView debugTrigger;
    private Runnable onConfirm;
    private Activity activity2;
    private long[] clickTimes;

    public FloatDialog(Activity context,Runnable onConfirm) {
        super(context);
        this.activity2 = context;
        this.onConfirm = onConfirm;
        // Back key and outside touch both close the dialog without running onConfirm.
        setBackKeyCancelable(true);
        setOutsideTouchCancelable(true);
    }

    @Override
    protected void onShown() {
        confirmButton = (Button) findViewById(IdRes.logoutConfirm);
        closeButton = (Button) findViewById(IdRes.logoutCancel);
        adImage = (ImageView) findViewById(IdRes.logoutAd);
        debugTrigger = (TextView) findViewById(IdRes.logoutInfoText);

        bindListeners();
        loadAdImage();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        adImage.setOnClickListener(this);
        debugTrigger.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // The request is sent before dismiss and the callback, and its result is not waited
            // for.
            LogoutApi.requestUserLogout();
            dismiss();
            if (onConfirm != null){
                onConfirm.run();
            }
        } else if (v == closeButton) {
            dismiss();
        } else if (v == adImage) {
            WebDialogMgr.getInstance().showWapHome(activity2);
        } else if (v == debugTrigger) {
            handleDebugClick();
        }
    }

    // five taps within 800 ms show the SDK info
    private void handleDebugClick() {
        try {
            if (clickTimes == null){
                clickTimes = new long[5];
            }
            // Shifts the last five tap times left and puts now at the end; a fresh array's zero
            // slots fail the check once uptime is past 800 ms. Taps at 0, 150, 300, 450 and 600 ms
            // pass, as the oldest is within 800 ms of now.
            System.arraycopy(clickTimes,1,clickTimes,0,clickTimes.length - 1);
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            if (clickTimes[0] >= SystemClock.uptimeMillis() - 800){
                // Cleared so the next tap starts a new count of five.
                clickTimes = null;
                SdkInfo.showInfo(activity2);
            }
        } catch (Exception e) {
        }
    }

    private void loadAdImage() {
        String adUrl = PrefsStore.getAdUrl(activity2);
        // The URL is the one stored by LogoutApi.requestAdLogout; without it the image is hidden.
        if (!TextUtils.isEmpty(adUrl)) {
            adImage.setVisibility(View.VISIBLE);
            PicUtil.loadWithPlaceholder(adImage, adUrl, DrawableRes.adPlaceholder);
        } else {
            adImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.logoutDialog;
    }
}

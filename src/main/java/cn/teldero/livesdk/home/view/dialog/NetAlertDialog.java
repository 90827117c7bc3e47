/*
 * Shows a network alert dialog with stop, play and close controls. Builder puts a
 * ConnChangeAlertCallback into the dialog's Controller. Each click stores a choice in Config under
 * the play-without-Wi-Fi key, notifies the callback and dismisses the dialog. A static weak
 * reference to the newest instance lets hasAlertShowing and dismissAlert check or close it without
 * keeping it alive, and onDismiss clears that reference.
 */
package cn.teldero.livesdk.home.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.home.view.controller.ConnChangeAlertCallback;

import java.lang.ref.WeakReference;

public class NetAlertDialog extends BaseHomeDialog implements
                                              DialogInterface.OnDismissListener, View.OnClickListener {

    private Controller controller;

    private DialogInterface.OnDismissListener dismissListenerDelegate; // 保存调用者的OnDismissListener，在处理完自己的动作后回调

    private ImageView mCloseIv;
    private Button mPlayBtn, mStopBtn;

    private static WeakReference<Dialog> sDialog; // 避免重复弹出

    /**
     * The super constructor calls setOnDismissListener, and the override below stores
     * BaseHomeDialog's listener in dismissListenerDelegate. super.setOnDismissListener(this) then
     * makes this class the real listener, so onDismiss still passes the base notification on.
     */
    private NetAlertDialog(Context context) {
        super(context);
        super.setOnDismissListener(this);
        controller = new Controller();
        sDialog = new WeakReference<Dialog>(this);
    }

    /**
     * Callers only replace the delegate, never the real listener. Doing so drops the
     * BaseHomeDialog listener stored during construction.
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        dismissListenerDelegate = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListenerDelegate != null) {
            dismissListenerDelegate.onDismiss(NetAlertDialog.this);
        }
        if (sDialog != null)
            sDialog.clear();
    }

    /**
     * Stop stores "0" and reports onStopPlayVideo. Play and the close icon both store "1" and
     * report onKeepPlaying. Every path ends in dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v == mStopBtn) {
            Config.get().deploy("cn.teldero.sdk.live.CONF_IS_PLAY_WITHOUT_WIFI", String.valueOf(0));
            if (controller.listener != null) {
                controller.listener.onStopPlayVideo();
            }
        } else if (v == mPlayBtn) {
            Config.get().deploy("cn.teldero.sdk.live.CONF_IS_PLAY_WITHOUT_WIFI", String.valueOf(1));
            if (controller.listener != null) {
                controller.listener.onKeepPlaying();
            }
        } else if (v == mCloseIv) {
            Config.get().deploy("cn.teldero.sdk.live.CONF_IS_PLAY_WITHOUT_WIFI", String.valueOf(1));
            if (controller.listener != null) {
                controller.listener.onKeepPlaying();
            }
        }
        dismiss();
    }

    /**
     * Reports whether the newest alert is on screen. If an instance still exists but is not
     * showing, its reference is cleared, so later calls return false without checking it again.
     */
    public static boolean hasAlertShowing() {
        Dialog instance = sDialog != null ? sDialog.get() : null;
        boolean instanceShown = instance != null && instance.isShowing();
        if (!instanceShown && instance != null)
            sDialog.clear();
        return instanceShown;
    }

    /**
     * Dismissing runs onDismiss, which clears the static reference.
     */
    public static void dismissAlert() {
        if (sDialog != null && sDialog.get() != null)
            sDialog.get().dismiss();
    }

    @Override
    protected void initContentView(Context context, View contentView) {
        super.initContentView(context, contentView);

        TextView content = (TextView) findViewById(
            getViewId("wml_text_content"));
        mStopBtn = (Button) findViewById(getViewId(
            "wml_btn_home_alert_net_stop"));
        mPlayBtn = (Button) findViewById(getViewId(
            "wml_btn_home_alert_net_play"));
        mCloseIv = (ImageView) findViewById(getViewId(
            "wml_lv_home_net_close"));
        mStopBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        String alertText = "\u53d1\u73b0\u60a8\u5728\u975eWi-Fi\u73af\u5883\u4e0b\n\u7ee7\u7eed\u89c2\u770b\u5c06\u4f1a\u4ea7\u751f\u6d41\u91cf\u8d39\u7528\n\u5efa\u8bae\u4f7f\u7528Wi-Fi\u89c2\u770b";
        SpannableString alertContent = new SpannableString(alertText);
        // Colors the text from index 4 up to the first occurrence of that character. If indexOf
        // returned -1, setSpan would throw, so the text and this search must stay in step.
        alertContent.setSpan(new ForegroundColorSpan(0xFFE76A10), 4, alertText.indexOf("\u73af"),
                             Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The true flag makes 14 a dip size. It applies only to the first line, up to the first
        // newline.
        alertContent.setSpan(new AbsoluteSizeSpan(14, true), 0, alertText.indexOf('\n'),
                             Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(alertContent); // 设置文本内容

        // 设置Dialog宽高
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams winAttrs = window.getAttributes();
            // 326 by 243 dp, converted to pixels for the screen density.
            winAttrs.width = (int) (ScreenUtil.fromDip(context, 326.0F));
            winAttrs.height = (int) (ScreenUtil.fromDip(context, 243.0F));
        }

        setCanceledOnTouchOutside(false); // 禁止触摸window外关闭
    }

    @Override
    protected int provideContentLayout() {
        return ResUtil.getLayoutId(getContext(), "wml_home_dialog_net_alert");
    }

    /**
     * Filled by Builder.build. Clicks skip the callback when it is null.
     */
    static class Controller {
        ConnChangeAlertCallback listener;
    }

    public static class Builder {

        Context context;

        ConnChangeAlertCallback listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnNetAlertListener(ConnChangeAlertCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each build creates a new dialog, which replaces the static reference used by
         * hasAlertShowing even before show is called.
         */
        public NetAlertDialog build() {
            NetAlertDialog dialog = new NetAlertDialog(context);
            dialog.controller.listener = this.listener;
            return dialog;
        }

        public void show() {
            build().show();
        }
    }
}

/*
 * Shows a promotion image in a translucent full-screen dialog. The caller passes the image with
 * its pixel size and the push record before the dialog is created, because onCreate reads both
 * once to size the ImageView and to build the click handlers. A tap on the image reports the click
 * and opens the signed link when a record is set, then closes without the close report and starts
 * the next queued push directly. The close button closes with the report, which also starts the
 * queued push and the float tip.
 */
package com.weldeno.moduel.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.weldeno.http.HttpApi;
import com.weldeno.moduel.click.ClickReporter;
import com.weldeno.moduel.click.PushMessage;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.push.PushHelper;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.util.SafeClickListener;

/**
 * 图片推广弹窗：图片按比例缩放到屏幕的 80% 以内；点图片打开推广链接，点关闭或返回键关闭。
 * 关闭后显示排在图片之后的消息推送。
 */
public class PopupDialog extends Dialog {
    /**
     * Largest share of each screen dimension the image may fill; fitSize scales both sides by it.
     */
    static final float MAX_SCREEN_RATIO = 0.8f;
    final Activity activity;
    PushMessage promoteInfo;
    private Drawable image;
    private int imageWidth;
    private int imageHeight;

    public PopupDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        // The back key does not close the dialog by itself; the key listener set below decides
        // what it does.
        setCancelable(false);
        setOnKeyListener(new BackKeyListener(this));
    }

    public void setImage(Drawable image, int width, int height) {
        this.image = image;
        this.imageWidth = width;
        this.imageHeight = height;
    }

    public void setPushData(PushMessage data) {
        this.promoteInfo = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.get("ch_dialog_push_picture"));
        ImageView imageView = (ImageView) findViewById(IdRes.getId("push_image"));
        imageView.setImageDrawable(image);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Example: a 600x400 image on a 1080x1920 screen gives scale min(864/600, 1536/400) =
        // 1.44, so the view becomes 864x576.
        int[] size = fitSize(imageWidth, imageHeight, dm.widthPixels, dm.heightPixels);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = size[0];
        lp.height = size[1];
        imageView.setLayoutParams(lp);
        imageView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (promoteInfo != null) {
                    ClickReporter.reportPromoteClick(promoteInfo.extra, promoteInfo.level, promoteInfo.logId);
                    WebActivity.start(activity, HttpApi.buildSignedUrl(promoteInfo.goUrl));
                }
                // close(false) skips the close report and the float tip, so the queued push is
                // started here instead.
                close(false);
                PushHelper.getInstance().onActivityStart();
            }
        });
        findViewById(IdRes.getId("push_close")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                close(true);
            }
        });
    }

    /**
     * 把图片按原比例缩放到屏幕宽高的 80% 以内，返回 {宽, 高}。
     */
    static int[] fitSize(int width, int height, int screenWidth, int screenHeight) {
        // A zero or negative size, as when setImage was never called, falls back to wrap_content
        // on both sides and avoids dividing by zero.
        if (width <= 0 || height <= 0) {
            return new int[]{ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT};
        }
        // The smaller ratio keeps the aspect ratio and fits both bounds; it can exceed 1, so a
        // small image is enlarged up to the 80% box.
        float scale = Math.min(screenWidth * MAX_SCREEN_RATIO / width, screenHeight * MAX_SCREEN_RATIO / height);
        return new int[]{Math.round(width * scale), Math.round(height * scale)};
    }

    /**
     * @param report 为 true 时上报关闭，接着显示排队的消息推送和悬浮球提示（返回键由 BackKeyListener 自己上报）
     */
    public void close(boolean report) {
        // Dismisses only while showing; the reporting below runs either way.
        if (isShowing()) {
            dismiss();
        }
        if (report) {
            if (promoteInfo != null) {
                StatReporter.reportPromoteClose(promoteInfo.logId);
            }
            PushHelper.getInstance().onActivityStart();
            FloatTipDialog.showIfNeeded();
        }
    }
}

/*
 * A share sheet for a URL. The constructor copies shareUrl to the clipboard, and onShown fills the
 * title and description and wires the close and two share buttons. shareToWechat and shareToQq
 * each check that the target app is installed. They then try an explicit ACTION_SEND to a set
 * activity, fall back to the app's launch intent, and show a toast if both fail. A toast is also
 * shown when the app is missing.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.AppInstallChecker;
import com.weldeno.util.Logger2;
import com.weldeno.util.SafeClickListener;

public class ShareDialog extends BaseDialog {
    String shareUrl;
    String shareDesc;
    String shareTitle;

    public ShareDialog(Activity activity, String shareTitle, String shareDesc, String shareUrl) {
        super(activity);
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
        // The copy happens at construction, before and whether or not the dialog is ever shown.
        copyToClipboard(shareUrl);//复制到剪切板
    }

    @Override
    protected void onShown() {
        titleText = (TextView) findViewById(IdRes.getId("ch_dialog_h5_share_title"));
        descText = (TextView) findViewById(IdRes.getId("ch_dialog_h5_share_des"));
        // An empty title or description keeps the text from the layout.
        if (!TextUtils.isEmpty(shareTitle)){
            titleText.setText(shareTitle);
        }
        if (!TextUtils.isEmpty(shareDesc)){
            descText.setText(shareDesc);
        }
        closeButton = findViewById(IdRes.getId("viewBack"));
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
        wechatButton = findViewById(IdRes.getId("layout_wx"));
        wechatButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                shareToWechat(activity, shareUrl);
            }
        });
        qqButton = findViewById(IdRes.getId("layout_qq"));
        qqButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                shareToQq(activity, shareUrl);
            }
        });
    }

    View closeButton;
    View wechatButton;
    View qqButton;
    TextView titleText;
    TextView descText;

    /**
     * Puts the text on the system clipboard as plain text with the label "Label". The read-back
     * below only logs a success message when an item has non-empty text; it changes nothing.
     */
    private void copyToClipboard(String text){
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cmb.setPrimaryClip(ClipData.newPlainText("Label", text));
        ClipData clipData = cmb.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() != 0) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                // 此处是获取粘贴的内容
                CharSequence str = item.getText();
                if (str != null && !TextUtils.isEmpty(str.toString())) {
                    Logger2.debug("复制成功");
                }
            }
        }
    }

    public void shareToWechat(Context context, String content) {
        // If the app is not installed, only the install toast is shown and no intent is tried.
        if (AppInstallChecker.isWechatInstalled(context)) {
            boolean shared = false;
            try {
                Intent intent = new Intent();
                // An explicit component sends the text straight to one activity of the target app,
                // with no chooser.
                ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(cop);
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, content);
                intent.putExtra("Kdescription", "shareTextToWechatFriend");
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                shared = true;
            } catch (Exception e) {
                Logger2.error(e);
            }
            // Reached when the explicit intent threw. Launching the app without the text is the
            // fallback, and the copied clipboard still holds the URL.
            if (!shared) {
                try {
                    Intent intent = context.getPackageManager()
                            .getLaunchIntentForPackage("com.tencent.mm");
                    context.startActivity(intent);
                    shared = true;
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }
            // The toast appears only when both attempts threw.
            if (!shared) {
                ToastUtils.show(context, "启动微信失败");
            }
        } else {
            ToastUtils.show(context, "请先安装微信客户端");
        }
    }

    /**
     * Follows the same three steps as shareToWechat, but this intent also sets the text/plain type
     * and a subject extra.
     */
    public void shareToQq(Context context, String shareTo) {
        if (AppInstallChecker.isQqInstalled(context)) {
            boolean shared = false;

            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                intent.setComponent(comp);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                intent.putExtra(Intent.EXTRA_TEXT, shareTo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                shared = true;
            } catch (Exception e) {
                Logger2.error(e);
            }

            if (!shared) {
                try {
                    PackageManager pManager = context.getPackageManager();
                    Intent intent = pManager.getLaunchIntentForPackage("com.tencent.mobileqq");
                    context.startActivity(intent);
                    shared = true;
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }

            if (!shared) {
                ToastUtils.show(context, "启动qq失败");
            }
        } else {
            ToastUtils.show(context, "请先安装QQ客户端");
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_dialog_h5_share");
    }
}

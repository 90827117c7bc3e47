/*
 * Shows the update prompt for one UpdateInfo: once shown, it wires both buttons and renders the
 * HTML release notes with clickable links. The update button checks free space and storage
 * permission, then opens DownloadDialog or, when a usable APK is already on disk, goes straight to
 * GameUpdateManager's install prompt. The other button exits the game for forced updates and
 * otherwise reports the dialog closed.
 */
package com.weldeno.moduel.update;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.lifecycle.PermissionRequester;
import com.weldeno.sdkinfo.UpdateInfo;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.DeviceUtil;
import com.weldeno.util.FileUtil;
import com.weldeno.util.Logger2;

import java.io.File;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private Button updateButton; // 更新按钮
    private Button laterButton; // 稍后更新 / 退出游戏按钮

    private TextView descriptionView; // 描述文本框
    private UpdateInfo info;

    public UpdateDialog(Activity context, UpdateInfo info) {
        super(context);
        this.info = info;
    }

    /**
     * All view lookups and listeners are set up here, after showing, so the button and text fields
     * stay null until show() has run.
     */
    @Override
    protected void onShown() {

        // 获取控件
        descriptionView = (TextView) findViewById(IdRes.updateDescription);

        updateButton = (Button) findViewById(IdRes.updateButton);
        updateButton.setOnClickListener(this);

        laterButton = (Button) findViewById(IdRes.laterButton);
        laterButton.setOnClickListener(this);

        // 设置按钮文字
        if (info.isForceUpdate()) {
            laterButton.setText("退出游戏");
        } else {
            laterButton.setText("稍后更新");
        }
        Spanned span;
        // The FROM_HTML flags need API 24: compact mode, with list items separated by line breaks;
        // older releases use the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            // API 24及以上时
            span = Html.fromHtml(info.updateContent, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM);
        } else {
            // API 23及以下
            span = Html.fromHtml(info.updateContent);
        }

        descriptionView.setText(span);

        // Needed so links inside the release notes respond to taps.
        descriptionView.setMovementMethod(new LinkMovementMethod());
    }

    /************************************************************************************************************/
    @Override
    public int getLayoutId() {
        return LayoutRes.updateDialog;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by reference identity against the fields set in onShown.
        if (v == updateButton) {
            startDownload();
        } else if (v == laterButton) {
            // The dialog is dismissed before the action because exitGame tears down the SDK and
            // kills the process.
            dismiss();
            onActionClicked();
        }
    }

    private void startDownload() {

        // 检查存储空间
        if (!checkStorageSpace()) {
            ToastUtils.show(activity, "手机存储空间不足, 请确保有足够的空间");
            return;
        }

        // 检查存储权限
        if (!DeviceUtil.hasStoragePermission(activity)) {
            PermissionRequester.showStorageDeniedDialog(activity);
            return;
        }

        // Dismissed only after both checks pass, so a failed check leaves this prompt open for
        // another attempt.
        dismiss();

        if (GameUpdateManager.getInstance().isApkDownloadNeeded()) {
            // 显示下载框
            final DownloadDialog dialog = new DownloadDialog(activity, info);
            dialog.show();
        } else {
            // 不需要重新下载
            GameUpdateManager.getInstance().showInstallDialog(activity);
        }

    }

    private void onActionClicked() {
        if (info.isForceUpdate()) {
            // 强制更新时, 点击退出后直接退出游戏
            GameUpdateManager.getInstance().exitGame();
        } else {
            // 非强制更新时, 通知提示框已关闭
            GameUpdateManager.getInstance().notifyDialogClosed();
        }
    }

    /**
     * 可用空间加上 100MB 余量不小于更新文件大小时返回 true
     */
    private boolean checkStorageSpace() {
        String path = GameUpdateManager.getInstance().getApkPath();
        File file = new File(path);
        long available = FileUtil.getAvailableSpace(file.getParent());
        Logger2.log("checkAvailSpace:" + path + ", avialable space:" + available + "," + Formatter.formatFileSize(activity, available));

        // 100 MiB, i.e. 104857600 bytes; with 50 MB free and a 120 MB update, 50 + 100 = 150 ≥
        // 120, so the check passes.
        long extra = 100 * 1024 * 1024;
        // The required size comes from info.timestamp, which holds the server's file_size value.
        return (available + extra) >= info.timestamp;
    }
}

/*
 * Drives the update download from a dialog whose percentage comes from polling the size of the APK
 * file on disk, not from progress callbacks. Once the listener reports the total length, a
 * runnable re-reads the file length every 300 ms on the main handler and re-posts itself until an
 * error arrives or the dialog is dismissed. Completion shows the full length, dismisses and asks
 * the update manager for the install dialog. An error stops the polling, shows a toast, dismisses
 * and reopens UpdateDialog for the same info.
 */
package com.weldeno.moduel.update;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.moduel.download.DownloadListener;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.sdkinfo.UpdateInfo;
import com.weldeno.ui.widget.RoundProgressBar;
import com.weldeno.ui.widget.ToastUtils;

import java.io.File;

/**
 * Downloads the update APK and shows how much of it is on disk. When it is done the install prompt
 * follows; after an error the update prompt comes back; cancelling drops the download and closes
 * the update like "later" does.
 */
public class DownloadDialog extends BaseDialog implements View.OnClickListener {
    private static final long REFRESH_INTERVAL_MS = 300;

    private final UpdateInfo info;
    private RoundProgressBar progressBar;
    private TextView progressText;
    private Button cancelButton;
    private long totalLength;

    /**
     * Re-posts itself on every run, so only removeCallbacks (on a new length, an error or
     * dismissal) ends the loop.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            showProgress(new File(GameUpdateManager.getInstance().getApkPath()).length());
            MainHandler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    public DownloadDialog(Activity activity, UpdateInfo info) {
        super(activity);
        this.info = info;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_download_dialog");
    }

    @Override
    protected void onShown() {
        progressBar = (RoundProgressBar) findViewById(IdRes.getId("download_progress"));
        progressText = (TextView) findViewById(IdRes.getId("download_progress_text"));
        cancelButton = (Button) findViewById(IdRes.getId("download_cancel"));
        // For a forced update this button exits the game instead of only cancelling; see close().
        cancelButton.setText(info.isForceUpdate() ? "退出游戏" : "取消");
        cancelButton.setOnClickListener(this);
        progressBar.setMax(100);
        // totalLength is still 0 here, so this shows 0%.
        showProgress(0);

        GameUpdateManager.getInstance().downloadApk(new DownloadListener() {
            @Override
            public void onLength(long length) {
                totalLength = length;
                // Removing first keeps a repeated onLength from starting a second polling loop.
                MainHandler.removeCallbacks(refreshTask);
                MainHandler.post(refreshTask);
            }

            @Override
            public void onProgress(long progress) {
            }

            @Override
            public void onError(String error) {
                MainHandler.removeCallbacks(refreshTask);
                ToastUtils.show(activity, error);
                dismiss();
                new UpdateDialog(activity, info).show();
            }

            @Override
            public void onComplete(String filePath) {
                // Passing totalLength as the downloaded amount makes the bar end at 100% whatever
                // the last poll read.
                showProgress(totalLength);
                dismiss();
                GameUpdateManager.getInstance().showInstallDialog(activity);
            }
        });
    }

    /**
     * Percent of totalLength that is on disk; 0 until the length is known.
     */
    static int percentOf(long downloaded, long total) {
        // A zero or negative total, as before onLength, gives 0 instead of dividing by zero.
        if (total <= 0) {
            return 0;
        }
        // Example: 30,000 of 120,000 bytes gives 25; the cap holds the value at 100 if the file
        // grows past the reported length.
        return (int) Math.min(100, downloaded * 100 / total);
    }

    private void showProgress(long downloaded) {
        int percent = percentOf(downloaded, totalLength);
        progressBar.setProgress(percent);
        progressText.setText(percent + "%");
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            GameUpdateManager.getInstance().releaseDownloader();
            dismiss();
            close();
        }
    }

    /**
     * A forced update cannot be skipped, so cancelling ends the game; otherwise the manager is
     * told the prompt closed.
     */
    private void close() {
        if (info.isForceUpdate()) {
            GameUpdateManager.getInstance().exitGame();
        } else {
            GameUpdateManager.getInstance().notifyDialogClosed();
        }
    }

    @Override
    protected void onDismissed() {
        // Stops the polling, which would otherwise keep reading the file and updating views of the
        // dismissed dialog every 300 ms.
        MainHandler.removeCallbacks(refreshTask);
    }
}

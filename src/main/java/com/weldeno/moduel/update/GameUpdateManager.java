/*
 * Drives the in-app update flow as a process-wide singleton. A server JSON response or the saved
 * preferences become an UpdateInfo, which hasNewVersion checks and UpdateDialog presents.
 * Downloads go through a FileDownloader whose callbacks are reposted to the main thread. The user
 * is then asked to install, with a detour through the unknown-sources settings screen when
 * installs are not allowed. The InitCallBack stored by showUpdateDialog is cleared once
 * notifyDialogClosed or exitGame has notified it. Registration with SdkLifeCycle lets teardown
 * dispose the singleton, so the next getInstance builds a fresh one.
 */
package com.weldeno.moduel.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.weldeno.api.InitCallBack;
import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.ActivityResultListener;
import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.sdkinfo.UpdateInfo;
import com.weldeno.moduel.download.DownloadListener;
import com.weldeno.moduel.download.FileDownloader;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.AppInstallChecker;
import com.weldeno.util.FileUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * 更新管理
 */
public class GameUpdateManager implements Disposable {

    private static final String TAG = "GameUpdateManager";
    /**
     * Shared by startActivityForResult and the result listener, which ignores any result carrying
     * a different code.
     */
    public static final int INSTALL_REQUEST_CODE = 1234;

    /**
     * Reset by dispose, so a getInstance call after SDK teardown creates and registers a new
     * manager.
     */
    private static GameUpdateManager instance;

    Context context;
    InitCallBack callback;

    UpdateInfo updateInfo;

    FileDownloader downloader;

    /**
     * Filled lazily by getApkPath; installApk reads the field directly, so it relies on getApkPath
     * having run first.
     */
    String apkPath;

    private GameUpdateManager() {
        // Registering here lets SdkLifeCycle's destroy phase call dispose on this instance.
        SdkLifeCycle.getInstance().addDestroyDisposable(this);
        context = ContextHolder.getContext();
    }

    public static GameUpdateManager getInstance() {
        if (instance == null) {
            instance = new GameUpdateManager();
        }
        return instance;
    }

    /**
     * Only a response for which hasUpdateUrl is true replaces the in-memory info and is persisted;
     * otherwise any earlier info stays in place.
     */
    public void handleUpdateResponse(JSONObject data) {
        UpdateInfo update = parseUpdateInfo(data);
        if (update.hasUpdateUrl()) {
            updateInfo = update;
            saveUpdateInfo(update);
        }

    }

    /**
     * Restores the persisted update so a session can prompt without a fresh response; like
     * handleUpdateResponse, it ignores info without an update URL.
     */
    public void reloadSavedInfo() {
        UpdateInfo update = readSavedInfo();
        if (update.hasUpdateUrl()) {
            updateInfo = update;
        }
    }

    /**
     * 检查是否有更新
     *
     * @return
     */
    public boolean hasNewVersion() {
        if (updateInfo == null) {
            return false;
        }

        // A new version exists only when the session's channel rate is strictly below the offered
        // version code: 1.2 against 1.3 compares negative and gives true, while equal values give
        // 0 and false.
        int result = Float.compare(SdkSession.getInstance().getChannelRate(), updateInfo.versionCode);
        return result < 0;
    }

    /**
     * 显示更新提示框
     */
    public void showUpdateDialog(InitCallBack cb) {
        // Without a foreground activity the dialog is skipped and notifyDialogClosed runs at once;
        // cb is stored only on the branch that shows the dialog.
        Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        if (activity != null) {
            setCallback(cb);

            // UpdateDialog dereferences updateInfo, so this expects an update to be loaded, as
            // hasNewVersion returning true guarantees.
            UpdateDialog dialog = new UpdateDialog(activity, updateInfo);
            dialog.show();
        } else {
            notifyDialogClosed();
        }
    }

    /**
     * 返回下载的 Apk 的完整路径
     *
     * @return
     */
    public String getApkPath() {
        // The path is resolved once, and its parent directory is created so the downloader and the
        // space check have a real folder to use.
        if (apkPath == null) {
            apkPath = FileUtil.getApkFilePath(context);

            // 创建目录
            File f = new File(apkPath);
            File parent = f.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
        return apkPath;
    }

    /**
     * 检查需要下载更新 Apk 文件
     *
     * @return 需要返回 true, 不需要则返回 false
     */
    public boolean isApkDownloadNeeded() {
        String apk = getApkPath();
        File f = new File(apk);
        if (!f.exists()) {
            return true;
        }

        // An existing file is reused only if its version is at least the offered one; a cached 1.2
        // against an offered 1.3 compares positive, so the stale file is deleted and a download is
        // needed.
        float version = AppInstallChecker.getApkVersion(apk);
        if (Float.compare(updateInfo.versionCode, version) > 0) {
            new File(apk).delete();
            return true;
        }
        return false;
    }

    /**
     * Cancels the active download and drops the reference, so a later downloadApk starts with a
     * new downloader.
     */
    public void releaseDownloader() {
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
    }

    /**
     * 下载更新包
     */
    public void downloadApk(final DownloadListener listener) {

        // Captured so that onComplete reports this path rather than the downloader's filepath
        // argument.
        final String tempPath = GameUpdateManager.getInstance().getApkPath();

        // Each call replaces the field, so releaseDownloader only reaches the most recent
        // downloader.
        downloader = new FileDownloader(tempPath);
        downloader.setListener(new DownloadListener() {
            @Override
            public void onLength(final long length) {
                // Every callback is reposted through MainHandler, so the caller's listener runs
                // via the main handler, and a null listener is tolerated.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLength(length);
                        }
                    }
                });
            }

            @Override
            public void onProgress(final long progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                });
            }

            @Override
            public void onComplete(String filepath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete(tempPath);
                        }
                    }
                });
            }
        });
        // Reads updateInfo directly, so an update must be loaded before downloading.
        downloader.startDownload(updateInfo.updateUrl);
    }

    public void installApk(Activity activity) {
        // Uses the cached apkPath, the same file downloadApk wrote and isApkDownloadNeeded
        // checked.
        AppInstallChecker.install(activity, apkPath);
    }

    /**
     * 提示用户是否安装
     *
     * @param activity
     */
    public void showInstallDialog(final Activity activity) {

        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();

        dialog.setMessage("安装包已经下载完成, 请立即更新应用");

        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 强制更新时, 点击取消后退出游戏
                if (updateInfo.isForceUpdate()) {
                    // A forced update cannot be postponed, so declining the install ends the game
                    // instead of reporting the dialog closed.
                    getInstance().exitGame();
                } else {
                    getInstance().notifyDialogClosed();
                }
            }
        });

        // Unlike cancel, confirm leaves this prompt open while installation or the permission
        // dialog proceeds.
        dialog.setConfirmButton("更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getInstance().canRequestInstalls(activity)) {
                    getInstance().installApk(activity);
                } else {
                    showUnknownSourcesDialog(activity);
                }
            }
        });

    }

    public void showUnknownSourcesDialog(final Activity activity) {

        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();

        dialog.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限");

        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setConfirmButton("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                GameUpdateManager.getInstance().openUnknownSourcesSettings(activity);
            }
        });

    }

    /**
     * 检查是否允许安装
     *
     * @param activity
     * @return
     */
    public boolean canRequestInstalls(Activity activity) {
        // PackageManager.canRequestPackageInstalls exists only from API 26; on older releases the
        // install is attempted directly.
        if (Build.VERSION.SDK_INT >= 26) {
            return activity.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * 打开设置中的未知来源开关
     *
     * @param activity
     */
    public void openUnknownSourcesSettings(final Activity activity) {
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        // The package: URI scopes the unknown-sources settings screen to this app.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(intent, INSTALL_REQUEST_CODE);

        // A listener is added on each call; it claims only INSTALL_REQUEST_CODE results by
        // returning true, installing on RESULT_OK and otherwise showing a toast.
        SdkLifeCycle.getInstance().addActivityResultListener(new ActivityResultListener() {
            @Override
            public boolean onActivityResult(Activity activity, Intent data, int requestCode, int resultCode) {
                if (INSTALL_REQUEST_CODE != requestCode) {
                    return false;
                }
                if (resultCode == Activity.RESULT_OK) {
                    GameUpdateManager.getInstance().installApk(activity);
                } else {
                    ToastUtils.show(activity, "未开启安装权限");
                }
                return true;
            }
        });
    }

    public void exitGame() {
        // Teardown disposes this manager, which drops the callback: take it first.
        InitCallBack cb = callback;
        SdkLifeCycle.getInstance().onDestroy();
        if (cb != null) {
            cb.exit();
            callback = null;
        }
        // Killed last, after lifecycle teardown and the exit notice to the caller.
        SdkLifeCycle.killProcess();
    }

    /**
     * 通知回调更新提示框已关闭
     */
    public void notifyDialogClosed() {
        // Cleared after notifying so a second call does not report the close twice.
        if (callback != null) {
            callback.updateDialogClosed();
            callback = null;
        }
    }

    /******************************************private methods**********************************************/

    /**
     * 设置回调
     *
     * @param cb
     */
    private void setCallback(InitCallBack cb) {
        this.callback = cb;
    }

    /**
     * 解析更新数据
     *
     * @param response
     */
    private UpdateInfo parseUpdateInfo(JSONObject response) {

        UpdateInfo update = new UpdateInfo();

        // Missing keys fall back to an empty string or 0, while version_code is left at
        // UpdateInfo's own default when absent.
        update.updateUrl = response.optString("apk_url", "");
        update.forceUpdate = response.optInt("force_update", 0);
        update.updateContent = response.optString("version_state", "");
        if (response.has("version_code")) {
            update.versionCode = (float) response.optDouble("version_code");
        }
        // The timestamp field carries the file_size value; UpdateDialog.checkStorageSpace compares
        // it with free space.
        update.timestamp = response.optLong("file_size", 0);
        return update;
    }

    /**
     * Content, URL, version and force flag are persisted, but not the file size, so
     * reloadSavedInfo returns info without it.
     */
    private void saveUpdateInfo(UpdateInfo info) {
        PrefsStore.saveUpdateContent(context, info.updateContent);
        PrefsStore.saveUpdateUrl(context, info.updateUrl);

        PrefsStore.saveUpdateVersion(context, info.versionCode);
        PrefsStore.saveUpdateForce(context, info.forceUpdate);
    }

    private UpdateInfo readSavedInfo() {
        UpdateInfo info = new UpdateInfo();
        info.forceUpdate = PrefsStore.getUpdateForce(context);
        info.versionCode = PrefsStore.getUpdateVersion(context);
        info.updateContent = PrefsStore.getUpdateContent(context);
        info.updateUrl = PrefsStore.getUpdateUrl(context);
        return info;
    }

    /***************************************** other methods  *******************************************/

    private void runOnUiThread(Runnable runnable) {
        MainHandler.post(runnable);
    }

    /***************************************** finalize methods ***********************************/

    @Override
    public void dispose() {
        // Nulling instance makes the next getInstance rebuild the manager; exitGame reads callback
        // before teardown because of this.
        context = null;
        callback = null;
        instance = null;
    }
}

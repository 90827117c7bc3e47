/*
 * Shows a splash screen that plays a cached video while SDK initialization runs, and closes only
 * after both have finished. On first launch the video is copied from assets on a worker thread and
 * an image is shown instead; a playback error shows the image and deletes the copy. When no
 * protocol version is stored, init waits for a protocol dialog, then loads config and checks
 * permissions after a delay. onInitFinished and onVideoFinished each set a flag, and whichever
 * call sees both flags set finishes the activity. The clipboard is also scanned once for an invite
 * code.
 */
package com.weldeno.ui.act;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.weldeno.context.ContextHolder;
import com.weldeno.dialog.BaseActivity;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.PermissionCallback;
import com.weldeno.lifecycle.PermissionRequester;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.sdkinfo.ScreenParams;
import com.weldeno.moduel.init.InitManager;
import com.weldeno.moduel.init.ProtocolDialog;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.ViewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@Keep
public class SplashActivity extends BaseActivity implements PermissionCallback {

    private static final String TAG = "SplashActivity";
    private static final String VIDEO_FILE_NAME = "video.mp4";
    View placeholderView;
    VideoView videoView;
    View imageLayout;

    /**
     * Both flags must be true before the activity closes itself; back presses are ignored until
     * then.
     */
    boolean initFinished;
    boolean videoFinished;

    PermissionRequester permissionHelper;
    private InitManager initializer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, "onCreate");
        setContentView(LayoutRes.splashActivity);
        ViewUtil.enableFullscreen(getWindow());
        placeholderView = findViewById(IdRes.getId("ch_place_holder"));
        videoView = (VideoView) findViewById(IdRes.getId("ch_splash_video"));
        imageLayout = findViewById(IdRes.getId("layout_img"));
        // The clipboard check is only posted here, and the video or image starts before the
        // protocol and init step begins.
        checkClipboard();
        playVideo();
        checkProtocol();
    }

    private void checkClipboard() {
        // Posting to the decor view defers the read until after onCreate returns, on the main
        // thread.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (cm != null) {
                    ClipData clipData = cm.getPrimaryClip();
                    if (clipData == null || clipData.getItemCount() == 0) {
                        Logger2.error(TAG, "剪切板为空");
                    } else {
                        // Items are scanned in order, stopping at the first text that starts with
                        // either prefix. The whole string, prefix included, is stored. The
                        // clipboard is then replaced with empty text, so the same code is not
                        // picked up on a later launch.
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            CharSequence text = item.getText();
                            if (text != null) {
                                String content = text.toString();
                                Logger2.debug("剪切板内容", content);
                                if (!TextUtils.isEmpty(content) && content.startsWith("ch_invite_code")) {
                                    SdkSession.getInstance().setInviteCode(content);
                                    cm.setPrimaryClip(ClipData.newPlainText("", ""));
                                    break;
                                }else if (!TextUtils.isEmpty(content) && content.startsWith("ch_invite_wz_code")) {
                                    SdkSession.getInstance().setWzInviteCode(content);
                                    cm.setPrimaryClip(ClipData.newPlainText("", ""));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void playVideo() {
        // Each path here that does not start playback calls showImage. That call also marks the
        // video as finished, so only init decides when to close.
        if (getFilesDir() == null) {
            Logger2.error(TAG, "playVideo getFilesDir null");
            showImage();
            return;
        }
        final String videoFile = getFilesDir() + File.separator + VIDEO_FILE_NAME;
        // On first launch the asset is copied for later launches while this one shows the image.
        // The video therefore plays only once the copy exists.
        if (!new File(videoFile).exists()) {
            Logger2.debug(TAG, "playVideo:file not exists", videoFile);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    copyAssetVideo(ContextHolder.getContext());
                }
            }).start();
            showImage();
            return;
        }
        Logger2.debug(TAG, "playVideo:file exists", videoFile);
        // 视频加载好
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger2.debug(TAG, "onPrepared");
            }
        });
        // 视频开始播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    Logger2.debug(TAG, "onInfo", what);
                    // Any info event, whatever its what code, hides the placeholder.
                    placeholderView.setVisibility(View.GONE);
                    return true;
                }
            });
        }
        // 视频播放完成
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger2.debug(TAG, "onCompletion");
                onVideoFinished();
            }
        });
        // 当视频文件格式不符合播放要求
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger2.error(TAG, "onError", what, extra);
                // 显示默认图片
                showImage();
                deleteVideoFile();
                return true;
            }
        });
        videoView.setVideoPath(videoFile);
        videoView.start();
    }

    final void deleteVideoFile() {
        try {
            // Failures are only logged. The logged result of delete is false when the file did not
            // exist.
            final String videoFile = getFilesDir() + File.separator + VIDEO_FILE_NAME;
            Logger2.debug(TAG, "deleteFile", new File(videoFile).delete());
        } catch (Exception e) {
            Logger2.exception(e, TAG, "delete");
        }
    }

    /**
     * 显示背景签名图片
     */
    final void showImage() {
        // Reveals the image layout and counts the video as done, so a missing or broken video
        // never blocks closing.
        imageLayout.setVisibility(View.VISIBLE);
        onVideoFinished();
    }

    /**
     * Runs on a worker thread. The asset is chosen by the orientation at copy time, so the cached
     * file keeps that orientation on later launches even if the device is rotated.
     */
    static void copyAssetVideo(Context context) {
        Logger2.debug(TAG, "doCopyAssets");
        final String landMP4 = "IxdeVelSDK/ch_splash_video_l.mp4";
        final String portraitMP4 = "IxdeVelSDK/ch_splash_video_p.mp4";
        final int portrait = Configuration.ORIENTATION_PORTRAIT;
        final String mp4 = context.getResources().getConfiguration().orientation == portrait
                ? portraitMP4 : landMP4;
        // 复制assets下的视频到内部存储
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(mp4);
        } catch (Exception e) {
            Logger2.exception(e, TAG, "doCopyAssets 1");
        }
        if (inputStream != null) {
            try {
                // MODE_PRIVATE replaces any existing file. The copy moves one byte per read() call
                // until read returns -1.
                outputStream = context.openFileOutput(VIDEO_FILE_NAME, Context.MODE_PRIVATE);
                int read;
                while ((read = inputStream.read()) != -1) {
                    outputStream.write(read);
                }
            } catch (Exception ex) {
                Logger2.exception(ex, TAG, "doCopyAssets 2");
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                    // inputStream is non-null here, because this block is entered only when open
                    // succeeded.
                    inputStream.close();
                } catch (Exception ex) {
                    Logger2.exception(ex, TAG, "doCopyAssets 3");
                }
            }
        }
        Logger2.debug(TAG, "doCopyAssets finish");
    }

    /**
     * Called on completion and from showImage. It finishes only if init is already done; otherwise
     * onInitFinished finishes later.
     */
    public void onVideoFinished() {
        Logger2.debug(TAG, "finishByVideo", initFinished);
        videoFinished = true;
        if (!isFinishing()) {
            if (initFinished) {
                finish();
            }
        }
    }

    /**
     * Mirror of onVideoFinished: sets its own flag and finishes only if the video side has already
     * finished.
     */
    public void onInitFinished() {
        Logger2.debug(TAG, "finishByInit", videoFinished);
        initFinished = true;
        if (!isFinishing()) {
            if (videoFinished) {
                finish();
            }
        }
    }

    private void checkProtocol() {
        // A stored value of -1, also the default when nothing is stored, shows the dialog, and
        // init waits for its callback.
        int regVersion = PluginPrefs.getInt(this, "reg_protocol_version", -1);
        if (regVersion == -1) {
            try {
                ProtocolDialog prompt = new ProtocolDialog(this, new Runnable() {
                    @Override
                    public void run() {
                        startInit();
                    }
                }, 2, 0);
                prompt.show();
            } catch (Exception e) {
                Logger2.exception(e, TAG);
                startInit();
            }
        } else {
            startInit();
        }
    }

    final void startInit() {
        initializer = new InitManager(this);
        initializer.loadConfig();
        // permissionHelper is assigned before the delayed check runs. It and initializer are the
        // objects that onRequestPermissionsResult and onFinished later use.
        permissionHelper = new PermissionRequester(this, this);
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionHelper.checkPermissions();
            }
        }, 200L);
    }

    @Override
    public void onFinished() {
        // Clearing the requester makes later permission results go to
        // initializer.checkSmsPermission instead; the initializer is released but kept referenced.
        if (permissionHelper != null) {
            permissionHelper = null;
        }
        if (initializer != null) {
            initializer.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1 from a started activity closes the splash; any other code only
        // reaches super.
        if (resultCode == 1) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Logger2.debug(TAG, "onBackPressed");
        // Back is ignored until both the video and init are done, so the user cannot skip the
        // splash early.
        if (initFinished && videoFinished) {
            finish();
        }
    }

    @Override
    public void finish() {
        Logger2.debug(TAG, "finish");
        super.finish();
    }

    @Override
    public void onDestroy() {
        Logger2.debug(TAG, "onDestroy: isFinishing_" + isFinishing());
        try {
            // Playback is suspended and stopped. Any exception is logged, so onDestroy still
            // reaches super.
            if (videoView != null) {
                videoView.suspend();
                videoView.stopPlayback();
            }
        } catch (Exception e) {
            Logger2.exception(e, TAG);
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The content rect is recaptured on every focus change, whether focus is gained or lost.
        ScreenParams.captureContentRect(this);
    }

    public static void start2(Activity activity) {
        // Starts the splash with no extras.
        final Intent splash2 = new Intent(activity, SplashActivity.class);
        activity.startActivity(splash2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the requester while it exists. After onFinished clears it, each result
        // instead triggers the initializer's SMS permission check.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (initializer != null) {
            initializer.checkSmsPermission();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        Logger2.debug(TAG, "shouldShowRequestPermissionRationale:" + permission);
        return super.shouldShowRequestPermissionRationale(permission);
    }
}

/*
 * Wraps a single player, either a raw PLMediaPlayer or a MediaPlayerControl view, and ties its
 * start, pause and stop to Android audio focus. One of the two mount methods must be called first,
 * and mountType then picks the branch each private perform method takes. start asks for audio
 * focus and starts playback only if focus is granted, while pause and stop set stopPlayback and
 * give focus back. Focus callbacks pause playback on permanent loss and resume it on gain unless
 * the caller has paused or stopped. recycle stops playback, drops every reference and marks the
 * holder so it can't be mounted again.
 */
package cn.teldero.livesdk.common.util.media;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import cn.teldero.livesdk.common.util.Logger;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.pili.pldroid.player.widget.PLVideoView;

import java.io.IOException;

/**
 * 直播播放器托管（管理播放器与音频焦点）
 */
public class LivePlayerHolder implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "LivePlayerHolder";

    /**
     * Distinct tags that record which mount method was used; 0 means nothing is mounted yet and -1
     * (set by recycle) means the holder is recycled.
     */
    private static final int HOLDER_TYPE_MEDIA_PLAYER = 0x340;
    private static final int HOLDER_TYPE_MEDIA_CONTROLLER = 0x374;

    private Context context;
    /**
     * Any nonzero value makes both mount methods throw, so a holder can be mounted at most once
     * and never after recycle.
     */
    private int mountType = 0;

    private IMediaController.MediaPlayerControl mediaController;

    private PLMediaPlayer mediaPlayer;

    /**
     * Set to true by pause and stop and cleared by start, so a later AUDIOFOCUS_GAIN callback
     * doesn't restart playback the caller halted.
     */
    private boolean stopPlayback;

    public LivePlayerHolder(Context context) {
        this.context = context;
    }

    /**
     * Only full gain and permanent loss are handled; transient-loss and ducking codes match no
     * case and leave playback as it is.
     */
    @Override public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.d(TAG, "AUDIOFOCUS_GAIN");
                if (!stopPlayback) {
                    performPlayerStart();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Logger.d(TAG, "AUDIOFOCUS_LOSS");
                performPlayerPause();
                break;
        }
    }

    /**
     * Throws if anything was already mounted or the holder was recycled (mountType -1).
     */
    public void mountMediaController(PLMediaPlayer player) {
        if (mountType != 0) {
            throw new IllegalStateException("Already mount media controller.");
        }
        mountType = HOLDER_TYPE_MEDIA_PLAYER;
        mediaPlayer = player;
        mediaController = null;
    }

    public void mountMediaController(IMediaController.MediaPlayerControl player) {
        if (mountType != 0) {
            throw new IllegalStateException("Already mount media controller.");
        }
        mediaController = player;
        mediaPlayer = null;
        mountType = HOLDER_TYPE_MEDIA_CONTROLLER;
    }

    /**
     * A null or empty path is ignored. A raw player gets the source and prepares asynchronously,
     * and an IOException is only printed. A view is stopped before it gets the new path; other
     * MediaPlayerControl implementations are left untouched.
     */
    public void setMediaPath(String path) {
        if (TextUtils.isEmpty(path)) return;
        switch (mountType) {
            case HOLDER_TYPE_MEDIA_PLAYER:
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setDataSource(path);
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case HOLDER_TYPE_MEDIA_CONTROLLER:
                if (mediaController != null) {
                    if (mediaController instanceof PLVideoTextureView) {
                        PLVideoTextureView videoTexture = (PLVideoTextureView) mediaController;
                        videoTexture.stopPlayback();
                        videoTexture.setVideoPath(path);
                    } else if (mediaController instanceof PLVideoView) {
                        PLVideoView videoView = (PLVideoView) mediaController;
                        videoView.stopPlayback();
                        videoView.setVideoPath(path);
                    }
                }
                break;
        }
    }

    /**
     * Before mount both references are null, so this is false.
     */
    public boolean isPlaying() {
        return mediaController != null && mediaController.isPlaying()
                || mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** 开启播放器，返回true说明开启播放成功 */
    public boolean start() {
        // Returns false without touching the player when nothing is mounted, the holder is
        // recycled or focus is denied.
        boolean startStat = false;
        if (isAvailable()) {
            // Cleared before the focus request, so a gain callback that arrives later can start
            // playback.
            stopPlayback = false;
            startStat = requestAudioFocus();
            if (startStat) {
                performPlayerStart();
            }
        }
        Logger.d(TAG, "request start playback >>>>> " + startStat);
        return startStat;
    }

    public void pause() {
        Logger.d(TAG, "request pause playback >>>>>");
        stopPlayback = true;
        // Playback is paused before focus is abandoned.
        performPlayerPause();
        abandonAudioFocus();
    }

    public void stop() {
        Logger.d(TAG, "request stop playback >>>>>");
        stopPlayback = true;
        // stop differs from pause only in calling the stop path, which for views means
        // stopPlayback.
        performPlayerStop();
        abandonAudioFocus();
    }

    /** 回收资源，无法再重新使用该对象 */
    public void recycle() {
        // The player is stopped and focus abandoned while context is still set, because
        // abandonAudioFocus needs isAvailable; clearing context first would skip it.
        Logger.d(TAG, "recycle player holder >>>>>");
        performPlayerStop();
        abandonAudioFocus();
        context = null;
        mediaPlayer = null;
        mediaController = null;
        mountType = -1;
    }

    /**
     * Passes this instance as the listener, so the same object receives onAudioFocusChange until
     * focus is abandoned.
     */
    private boolean requestAudioFocus() {
        if (isAvailable()) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                // 获取音频焦点
                int focusRequestGranted = am.requestAudioFocus(this,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                return focusRequestGranted == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        }
        return false;
    }

    private void abandonAudioFocus() {
        if (isAvailable()) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.abandonAudioFocus(this);
            }
        }
    }

    /**
     * In raw-player mode an IllegalStateException from starting in the wrong state is caught and
     * printed; in controller mode start is skipped if the view already plays.
     */
    private void performPlayerStart() {
        switch (mountType) {
            case HOLDER_TYPE_MEDIA_PLAYER:
                try {
                    mediaPlayer.start();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                break;
            case HOLDER_TYPE_MEDIA_CONTROLLER:
                if (mediaController != null && !mediaController.isPlaying()) {
                    mediaController.start();
                }
                break;
        }
    }

    private void performPlayerPause() {
        switch (mountType) {
            case HOLDER_TYPE_MEDIA_PLAYER:
                try {
                    mediaPlayer.pause();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                break;
            case HOLDER_TYPE_MEDIA_CONTROLLER:
                if (mediaController != null) {
                    mediaController.pause();
                }
                break;
        }
    }

    /**
     * For controllers only PLVideoTextureView and PLVideoView can be stopped; other controller
     * types are left running.
     */
    private void performPlayerStop() {
        switch (mountType) {
            case HOLDER_TYPE_MEDIA_PLAYER:
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                break;
            case HOLDER_TYPE_MEDIA_CONTROLLER:
                if (mediaController != null) {
                    if (mediaController instanceof PLVideoTextureView) {
                        ((PLVideoTextureView) mediaController).stopPlayback();
                    } else if (mediaController instanceof PLVideoView) {
                        ((PLVideoView) mediaController).stopPlayback();

                    }
                }
                break;
        }
    }

    private boolean isAvailable() {
        return mountType != 0 && context != null;
    }

    /**
     * Returns null before mount and after recycle (mountType 0 or -1), otherwise whichever player
     * was mounted, for the caller to cast.
     */
    public Object getPlayer(){
        if(mountType <= 0){
            return null;
        }

        if(mountType == HOLDER_TYPE_MEDIA_PLAYER){
            return mediaPlayer;
        }else{
            return mediaController;
        }
    }
}

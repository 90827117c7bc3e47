/*
 * Holds one shared PLMediaPlayer for SDK audio behind a lazily created singleton, so any caller
 * can swap, query or release the same player. The volatile field and the second null check inside
 * the class lock mean that concurrent first calls to instance() create only one manager.
 */
package cn.teldero.livesdk.home.view.controller;

import com.pili.pldroid.player.PLMediaPlayer;

/**
 * 当前Sdk播警音频的播放控制器
 */
public class YzAudioPlayerManager {

    private static volatile YzAudioPlayerManager sInstance;
    private PLMediaPlayer mMediaPlayer;

    public static YzAudioPlayerManager instance() {
        if (sInstance == null) {
            synchronized (YzAudioPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new YzAudioPlayerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Passing the player already held is ignored. Any other value, null included, first stops and
     * releases the held player.
     */
    public void setPLMediaPlayer(PLMediaPlayer mediaPlayer) {
        if (mediaPlayer != mMediaPlayer) {
            releaseAudioPlayer(); // 释放旧播放器
            mMediaPlayer = mediaPlayer;
        }
    }

    public void releaseAudioPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    /**
     * Unlike setPLMediaPlayer, this replaces the reference without stopping or releasing the
     * previous player.
     */
    public void setMediaPlayer(PLMediaPlayer mediaPlayer) {
        this.mMediaPlayer = mediaPlayer;
    }

    public PLMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public boolean isAudioPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }
}

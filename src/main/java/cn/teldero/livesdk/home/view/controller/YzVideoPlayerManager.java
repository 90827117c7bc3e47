/*
 * Keeps at most one LivePlayerHolder mounted on the current PLVideoTextureView, behind a lazily
 * created double-checked singleton. setCurrentVideoPlayer builds the holder, and the start, pause
 * and stop calls do nothing until it exists. releaseVideoPlayer stops, recycles and drops the
 * holder, so the next view gets a fresh one.
 */
package cn.teldero.livesdk.home.view.controller;

import cn.teldero.livesdk.common.util.media.LivePlayerHolder;

import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * 当前Sdk视频的播放控制器
 */
public class YzVideoPlayerManager {

    private static volatile YzVideoPlayerManager sInstance;
    private LivePlayerHolder playerHolder;

    private YzVideoPlayerManager() {
    }

    public static YzVideoPlayerManager instance() {
        if (sInstance == null) {
            synchronized (YzVideoPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new YzVideoPlayerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns early when the holder already reports this same view, so repeated calls leave
     * playback alone. Otherwise the old holder is stopped and recycled before a new one is built
     * from the view's context.
     */
    public void setCurrentVideoPlayer(PLVideoTextureView videoTextureView) {
        if (playerHolder != null && playerHolder.getPlayer() == videoTextureView)
            return;
        releaseVideoPlayer();
        playerHolder = new LivePlayerHolder(videoTextureView.getContext());
        playerHolder.mountMediaController(videoTextureView);
    }

    public void releaseVideoPlayer() {
        if (playerHolder != null) {
            playerHolder.stop();
            playerHolder.recycle();
            playerHolder = null;
        }
    }

    public void pauseCurrentVideo() {
        if (playerHolder != null)
            playerHolder.pause();
    }

    public void stopCurrentVideo() {
        if (playerHolder != null)
            playerHolder.stop();
    }

    public void startCurrentVideo() {
        if (playerHolder != null)
            playerHolder.start();
    }
}

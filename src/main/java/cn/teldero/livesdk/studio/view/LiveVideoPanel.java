/*
 * Stacks a cover image, a PLVideoTextureView and a centred offline notice. The player holder is
 * created on the first play with a non-empty URL, mounted on the video view and reused for later
 * URLs; release recycles it and the next play makes a new one. stop and resume act on that holder
 * and do nothing before the first play. scale sets a ratio on the video view alone, and isScaled
 * reports it.
 */
package cn.teldero.livesdk.studio.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.media.LivePlayerHolder;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.squareup.picasso.Picasso;

/**
 * The room's video: the cover until the stream plays, the player, and a notice when the anchor
 * is not live. Playback holds the audio focus through a {@link LivePlayerHolder}.
 */
public class LiveVideoPanel extends FrameLayout {

    static final String NOTICE_OFFLINE = "主播暂时不在，稍后再来吧";

    private final ImageView cover;
    private final PLVideoTextureView video;
    private final TextView notice;
    private LivePlayerHolder playerHolder;
    /**
     * 1 means unscaled, and isScaled is true only below 1. For example, 0.5 counts as scaled and
     * 1.2 does not.
     */
    private float scale = 1f;

    public LiveVideoPanel(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        video = new PLVideoTextureView(context);
        addView(video, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        notice = new TextView(context);
        notice.setTextColor(Color.WHITE);
        notice.setVisibility(GONE);
        addView(notice, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCover(String url) {
        // An empty URL keeps the cover that was there before.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).load(url).into(cover);
        }
    }

    /** Plays the stream; an empty URL shows the offline notice instead. */
    public void play(String url) {
        // A null or empty URL shows the offline notice instead of starting the player.
        if (TextUtils.isEmpty(url)) {
            showOffline();
            return;
        }
        notice.setVisibility(GONE);
        // The holder and its controller mount are made once. Later calls only switch the media
        // path and start.
        if (playerHolder == null) {
            playerHolder = new LivePlayerHolder(getContext());
            playerHolder.mountMediaController(video);
        }
        playerHolder.setMediaPath(url);
        playerHolder.start();
    }

    public void showOffline() {
        // The holder is stopped but kept, so a later play reuses it.
        stop();
        notice.setText(NOTICE_OFFLINE);
        notice.setVisibility(VISIBLE);
    }

    public void stop() {
        if (playerHolder != null) {
            playerHolder.stop();
        }
    }

    public void resume() {
        if (playerHolder != null) {
            playerHolder.start();
        }
    }

    public void release() {
        // After recycling, the field is cleared so stop and resume do nothing and the next play
        // builds a new holder.
        if (playerHolder != null) {
            playerHolder.recycle();
            playerHolder = null;
        }
    }

    public boolean isScaled() {
        return scale < 1f;
    }

    public void scale(float ratio, boolean animate) {
        // The field changes at once, before any animation ends, so isScaled already reports the
        // target ratio.
        scale = ratio;
        if (animate) {
            video.animate().scaleX(ratio).scaleY(ratio).start();
        } else {
            video.setScaleX(ratio);
            video.setScaleY(ratio);
        }
    }
}

// Stand-in for the video player SDK's video views: a plain renderer that draws a dark frame and
// the stream it plays, instead of decoding video.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.IMediaController;

abstract class VideoRenderView extends View implements IMediaController.MediaPlayerControl {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String videoPath;
    private boolean playing;

    VideoRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        invalidate();
    }

    public void stopPlayback() {
        playing = false;
        invalidate();
    }

    @Override
    public void start() {
        if (videoPath != null) {
            playing = true;
            invalidate();
        }
    }

    @Override
    public void pause() {
        playing = false;
        invalidate();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFF101010);
        if (videoPath != null) {
            canvas.drawText((playing ? "\u25B6 " : "\u2016 ") + videoPath, 8, getHeight() / 2f, paint);
        }
    }
}

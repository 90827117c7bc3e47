// Stand-in for the video player SDK's audio/video player: keeps the player state (data source,
// prepared, playing, released) without decoding any stream.
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class PLMediaPlayer {
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private OnPreparedListener preparedListener;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public PLMediaPlayer(Context context) {
    }

    public void setDataSource(String path) throws IOException {
        checkAlive();
        if (path == null || path.isEmpty()) {
            throw new IOException("empty data source");
        }
        dataSource = path;
        prepared = false;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** Prepared at once; the listener is told on the main thread. */
    public void prepareAsync() {
        checkAlive();
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        // Nothing is opened or buffered, so any non-empty path prepares. The real player can fail
        // to prepare when the source cannot be reached.
        prepared = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null && prepared && !released) {
                    preparedListener.onPrepared(PLMediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        checkAlive();
        if (!prepared) {
            throw new IllegalStateException("not prepared");
        }
        playing = true;
    }

    public void pause() {
        checkAlive();
        playing = false;
    }

    public void stop() {
        checkAlive();
        playing = false;
        prepared = false;
    }

    public void release() {
        playing = false;
        prepared = false;
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void checkAlive() {
        if (released) {
            throw new IllegalStateException("released");
        }
    }
}

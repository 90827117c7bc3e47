// Stand-in for the video player SDK's audio/video player: keeps the player state (data source,
// prepared, playing, released) without decoding any stream.
package com.pili.pldroid.player;

import android.content.Context;

import java.io.IOException;

public class PLMediaPlayer {
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean released;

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

    public void prepareAsync() {
        checkAlive();
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        prepared = true;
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

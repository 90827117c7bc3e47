// Stand-in for the video player SDK's media controller contract: the playback controls a player
// view offers.
package com.pili.pldroid.player;

public interface IMediaController {

    interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();
    }
}

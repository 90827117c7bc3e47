package cn.teldero.livesdk.home.view.controller;

/**
 * The user's answer to the "not on Wi-Fi" alert.
 */
public interface ConnChangeAlertCallback {
    void onStopPlayVideo();

    void onKeepPlaying();
}

package cn.teldero.livesdk.common.listener;

/**
 * Told when the device's network changes.
 */
public interface NetStateChangeListener {
    void onNetStateChanged(boolean available, boolean wifi);
}

package com.ixdevel.mwsdk;

import com.ixdevel.mwsdk.internal.IActivityCallback;
import com.ixdevel.mwsdk.utils.LogUtil;

/**
 * Carries results to the game and the game activity's events to the plug-in that asked for them.
 */
public class SdkEventManager {

    /**
     * The game's side: requestCode is one of CHPlatform.REQUEST_*; resultCode 0 success, -1
     * failure, 1 cancelled quit.
     */
    public interface Listener {
        void onResult(int requestCode, int resultCode, String message);
    }

    private Listener listener;
    IActivityCallback activityCallback;

    void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onResult(int requestCode, int resultCode, String message) {
        LogUtil.d("onResult", requestCode, resultCode, message);
        if (listener != null) {
            listener.onResult(requestCode, resultCode, message);
        }
    }

    public void setActivityCallback(IActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }
}

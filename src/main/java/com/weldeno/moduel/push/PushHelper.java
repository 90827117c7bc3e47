/*
 * Controls when push data is fetched and hands the results to PushDisplayCtrl. Each trigger asks
 * PushDataLoader whether enough time has passed: 30 s for foreground and heartbeat, 3 s for pay,
 * phone bind, auth and H5 events. Phone bind, auth and H5 events also require a recorded game
 * entry time. fetchDataOnEnter loads only while the loader's count is 0 and falls back to the VIP
 * prompt on an empty result. Results are dropped if the singleton was replaced or disposed
 * meanwhile.
 */
package com.weldeno.moduel.push;

import com.weldeno.lifecycle.Callback2;
import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.gamestate.GameStateManager;
import com.weldeno.moduel.live.LiveManager;
import com.weldeno.moduel.vip.VipHelper;
import com.weldeno.util.Logger2;

public class PushHelper implements Disposable, Callback2<PushDataParser> {
    private static final String TAG = "PushHelper";
    private static PushHelper instance;

    /**
     * Minimum gaps between loads: the long one for routine triggers, the short one for user
     * actions.
     */
    private static final long SHORT_INTERVAL_MS = 3000;
    private static final long LONG_INTERVAL_MS = 30 * 1000L;

    private PushDataLoader requester;
    PushDisplayCtrl pushHandler;

    private PushHelper() {
        SdkLifeCycle.getInstance().addSwitchDisposable(this);
        requester = new PushDataLoader();
        pushHandler = new PushDisplayCtrl();
    }

    public static PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    /**
     * The loader is reset on every entry, but only a first login fetches at once; a re-login waits
     * for the later triggers.
     */
    public void onEnterGame(boolean isReLogin) {
        Logger2.debug(TAG, "onEnterGame", isReLogin);
        requester.reset();

        if (!isReLogin) {
            fetchDataOnEnter();
        }
    }

    /**
     * 切换到前台 拉取push
     */
    public void onForeground() {
        Logger2.debug(TAG, "onForeground");
        if (requester.shouldLoad(LONG_INTERVAL_MS)) {
            requester.startLoad(this);
        } else {
            Logger2.warn(TAG, "onForeground 在时间间隔以内不请求数据");
        }
    }

    /**
     * 收到心跳 拉取push
     */
    public void onHeartReceive() {
        Logger2.debug(TAG, "onHeartReceive");
        if (requester.shouldLoad(LONG_INTERVAL_MS)) {
            requester.startLoad(this);
        } else {
            Logger2.warn(TAG, "onHeartReceive 在时间间隔以内不请求数据");
        }
    }

    public void onPaySuccess() {
        Logger2.debug(TAG, "onPaySuccess");
        if (requester.shouldLoad(SHORT_INTERVAL_MS)) {
            requester.startLoad(this);
        } else {
            Logger2.warn(TAG, "onPaySuccess 在时间间隔以内不请求数据");
        }
    }

    public void onPhoneBound() {
        Logger2.debug(TAG, "onPhoneBound");
        if (GameStateManager.isEnterGameTimeUnset()) {
            Logger2.warn(TAG, "onPhoneBound noneEnterGame");
            return;
        }

        if (requester.shouldLoad(SHORT_INTERVAL_MS)) {
            requester.startLoad(this);
        } else {
            Logger2.warn(TAG, "onPhoneBound 在时间间隔以内不请求数据");
        }
    }

    public void onAuth() {
        Logger2.debug(TAG, "onAuth");
        if (GameStateManager.isEnterGameTimeUnset()) {
            Logger2.warn(TAG, "onAuth noneEnterGame");
            return;
        }

        if (requester.shouldLoad(SHORT_INTERVAL_MS)) {
            requester.startLoad(this);
        } else {
            Logger2.warn(TAG, "onAuth 在时间间隔以内不请求数据");
        }
    }

    public void onH5Act() {
        Logger2.debug(TAG, "onH5Act");
        if (GameStateManager.isEnterGameTimeUnset()) {
            Logger2.warn(TAG, "onH5Act noneEnterGame");
            return;
        }

        if (requester.shouldLoad(SHORT_INTERVAL_MS)) {
            requester.startLoad(this);
        } else {
            Logger2.warn(TAG, "onH5Act 在时间间隔以内不请求数据");
        }
    }

    public void onLiveWindowClosed() {
        Logger2.debug(TAG, "liveWindowClosed");
        LiveManager.showGuideByClose();
        // After 6000 ms the enter-time fetch is tried again; it is skipped if the loader's count
        // is already above 0.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchDataOnEnter();
            }
        }, 6000);
    }

    public void onMsgPushClose() {
        Logger2.debug(TAG, "msgPushClose");
    }

    /**
     * Unlike onResult, an empty result here shows the VIP prompt instead of doing nothing.
     */
    void fetchDataOnEnter() {
        long loadCount = requester.getLoadCount();
        if (loadCount > 0) {
            Logger2.warn(TAG, "getDataByEnterGame 已经调用过Load，不再调用", loadCount);
            return;
        }
        requester.startLoad(new Callback2<PushDataParser>() {
            @Override
            public void onResult(PushDataParser result) {
                // The callback can arrive after dispose or after a new instance was created;
                // comparing with the static instance drops such stale results.
                if (instance != PushHelper.this) {
                    Logger2.warn(TAG, "instance changed");
                    return;
                }
                if (result.hasContent()) {
                    pushHandler.handleData(result);
                } else {
                    VipHelper.getInstance().showVipPrompt();
                }
            }
        });
    }

    /**
     * Activity start and resume both let PushDisplayCtrl show whatever push it is holding.
     */
    public void onActivityStart() {
        pushHandler.showPendingPush();
    }

    public void onActivityResume() {
        pushHandler.showPendingPush();
    }

    @Override
    public void dispose() {
        // Displays are stopped before the singleton is cleared, so loads still in flight then see
        // instance != this and discard their results.
        pushHandler.stopAll();
        instance = null;
    }

    @Override
    public void onResult(PushDataParser result) {
        if (instance != this) {
            Logger2.warn(TAG, "instance null");
            return;
        }

        if (result.hasContent()) {
            pushHandler.handleData(result);
        }
    }
}

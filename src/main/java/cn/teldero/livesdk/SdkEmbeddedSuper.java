/*
 * Keeps SDK state in static fields, so every instance of a subclass sees the same context,
 * session, listener and stash. initConfigs stores the application context and writes the app keys
 * and ids into the shared Config, which checkSdkEnable then tests. initialize records the host
 * activity weakly along with the listener, and clearUserSession drops both together with the
 * stashed room. Network subscribers share one connectivity receiver on the application context,
 * guarded by the subscriber list's lock. A room stashed with stashStudioRoom is handed out only
 * once, by takeStashedStudio.
 */
package cn.teldero.livesdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.teldero.livesdk.common.listener.NetStateChangeListener;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.config.SdkState;
import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.util.NetWork.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SDK's application-wide part, shared by the proxy and the implementation: the app keys, the
 * signed-in session (host activity and listener), network-change subscribers and a stashed room.
 * The SDK is usable once initConfigs has given it an app key.
 */
abstract class SdkEmbeddedSuper {

    /**
     * Holds the application context rather than the caller's, so keeping it in a static field does
     * not keep an activity alive. It stays null until initConfigs runs, which keeps checkSdkEnable
     * false and stops the network receiver from being registered.
     */
    private static Context sAppContext;
    /**
     * Weak, so the SDK does not hold the host activity after it is destroyed; curAttachedActivity
     * then gives null.
     */
    private static WeakReference<Activity> sActivityRef;
    private static IYZLiveListener sListener;
    private static StudioDetails sStashedStudio;
    /**
     * Also serves as the lock for sNetReceiver: each read or change of either field happens inside
     * synchronized(sNetListeners).
     */
    private static final List<NetStateChangeListener> sNetListeners = new ArrayList<>();
    private static BroadcastReceiver sNetReceiver;

    /**
     * appHash is the app key and statisticsHash its secret (both sign the requests), sn the
     * game's id and channelInfo the operator channel. activityHash is not used.
     */
    public void initConfigs(@NonNull Context context, String appHash, String statisticsHash,
                            String activityHash, String sn, String channelInfo) {
        sAppContext = context.getApplicationContext();
        Config config = Config.get();
        config.deploy(HttpHelper.CONF_APP_KEY, appHash);
        config.deploy(HttpHelper.CONF_APP_SECRET, statisticsHash);
        config.deploy("cn.teldero.sdk.live.CONF_GAME_ID", sn);
        config.deploy("cn.teldero.sdk.live.CONF_OP_ID", channelInfo);
        config.deploy("cn.teldero.sdk.live.HOST_APP_PACKAGE", context.getPackageName());
        // ResUtil and the lifecycle callbacks need an Application; if getApplicationContext gives
        // anything else, both steps are skipped.
        if (sAppContext instanceof Application) {
            ResUtil.init((Application) sAppContext);
            Application.ActivityLifecycleCallbacks callbacks = provideLifecycleCallbacks();
            // A subclass that returns null gets nothing registered.
            if (callbacks != null) {
                ((Application) sAppContext).registerActivityLifecycleCallbacks(callbacks);
            }
        }
    }

    /** Keeps the session: the host activity, the listener, the game server and role. */
    public void initialize(@NonNull Activity activity, String token, String openId,
                           @NonNull Map<String, String> others, @Nullable IYZLiveListener statChange) {
        sActivityRef = new WeakReference<>(activity);
        sListener = statChange;
        Config config = Config.get();
        config.deploy("cn.teldero.sdk.live.CONF_SERVER_ID", others.get("server_id"));
        config.deploy("cn.teldero.sdk.live.CONF_ROLE_ID", others.get("role_id"));
        // Reads the orientation already deployed in Config; any value but exactly "landscape",
        // null included, leaves navigation shown.
        SdkState.instance().hideUiNavigation = "landscape".equals(config.value("cn.teldero.sdk.live.CONF_ORIENTATION"));
    }

    public void clearUserSession() {
        sListener = null;
        sStashedStudio = null;
        sActivityRef = null;
    }

    public boolean checkSdkEnable() {
        // Needs both a stored context and a non-empty app key, so after initConfigs with an empty
        // or null appHash the SDK still counts as unusable.
        return sAppContext != null && !TextUtils.isEmpty(Config.get().value(HttpHelper.CONF_APP_KEY));
    }

    protected abstract Application.ActivityLifecycleCallbacks provideLifecycleCallbacks();

    public void enableLiveDebug(boolean flag, int level) {
        Logger.enable(flag, level);
        // Turning debug off removes the flag by deploying null rather than storing "0".
        Config.get().deploy(Config.CONF_DEBUG_MODE, flag ? "1" : null);
    }

    /** The first subscriber starts watching connectivity, the last one leaving stops it. */
    public void subscribeNetworkChange(NetStateChangeListener listener) {
        synchronized (sNetListeners) {
            // Null and duplicate listeners are ignored, so each listener is called once per
            // change.
            if (listener == null || sNetListeners.contains(listener)) {
                return;
            }
            sNetListeners.add(listener);
            // Only a subscriber that finds no receiver registers one. Before initConfigs the
            // listener is kept, but nothing is registered until a later subscribe finds a context.
            if (sNetReceiver == null && sAppContext != null) {
                sNetReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        boolean available = NetworkUtil.isNetworkAvailable(context);
                        boolean wifi = NetworkUtil.isWifi(context);
                        List<NetStateChangeListener> listeners;
                        synchronized (sNetListeners) {
                            // Copies under the lock and calls the listeners outside it, so a
                            // listener may subscribe or unsubscribe from its own callback without
                            // a ConcurrentModificationException.
                            listeners = new ArrayList<>(sNetListeners);
                        }
                        for (NetStateChangeListener l : listeners) {
                            l.onNetStateChanged(available, wifi);
                        }
                    }
                };
                sAppContext.registerReceiver(sNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    public void unSubscribeNetworkChange(NetStateChangeListener listener) {
        synchronized (sNetListeners) {
            sNetListeners.remove(listener);
            // The receiver is unregistered only when the list is empty and a receiver exists;
            // removing a listener that is absent changes nothing.
            if (sNetListeners.isEmpty() && sNetReceiver != null) {
                sAppContext.unregisterReceiver(sNetReceiver);
                sNetReceiver = null;
            }
        }
    }

    /** Keeps a room to open with the next home. */
    public void stashStudioRoom(StudioDetails cast) {
        sStashedStudio = cast;
    }

    public void clickRechange() {
        // Read once into a local, so a sign-out between the check and the posted run cannot leave
        // the runnable with null.
        final IYZLiveListener listener = sListener;
        if (listener != null) {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onClickRechange();
                }
            });
        }
    }

    public Activity curAttachedActivity() {
        // Null both before initialize and after the activity has been collected.
        return sActivityRef != null ? sActivityRef.get() : null;
    }

    static StudioDetails takeStashedStudio() {
        // Clears the field as it reads it, so each stash is returned once and later takes give
        // null until the next stash.
        StudioDetails stashed = sStashedStudio;
        sStashedStudio = null;
        return stashed;
    }

    @Nullable
    static IYZLiveListener statListener() {
        return sListener;
    }
}

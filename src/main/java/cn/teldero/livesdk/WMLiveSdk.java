package cn.teldero.livesdk;

import android.app.Activity;
import android.content.Context;

import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.home.LiveHomePage;

import java.util.Map;

/**
 * The live SDK as the host game calls it: init with the app's keys, sign the player in, open the
 * lives, sign out. Results come back through the {@link IYZLiveListener} given at sign-in.
 */
public class WMLiveSdk {

    private static final IYZLiveEmbedded SDK = new SdkEmbeddedProxy();

    /** Whether the player leaves live auto-play on (it is until they turn it off). */
    public static boolean isAutoPlay(Context context) {
        return LiveHomePage.isAutoPlay(context);
    }

    /**
     * serverId is the game's id on the live server and appChannel its channel; the orientation
     * ("portrait" or "landscape") chooses the layouts.
     */
    public static void init(Context context, String appKey, String appSecret, String serverId,
                            String appChannel, String screenOrientation) {
        Config.get().deploy("cn.teldero.sdk.live.CONF_ORIENTATION", screenOrientation);
        SDK.initConfigs(context, appKey, appSecret, null, serverId, appChannel);
    }

    /** params: server_id, role_id, role_name, extend_info. */
    public static void signIn(Activity activity, String token, String openId, Map<String, String> params,
                              IYZLiveListener listener) {
        SDK.initialize(activity, token, openId, params, listener);
    }

    public static void signOut() {
        SDK.clearUserSession();
    }

    public static void openLives(Activity activity) {
        SDK.openHome(activity, null, null);
    }
}

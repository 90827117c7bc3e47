/*
 * Lazily created singleton that sends heart reports for entering the game, going to the foreground
 * or background, alarm ticks and exit, all through sendHeart. Fields it shares with
 * SendHeartCallback decide what is sent. serverTime is saved from the first successful reply after
 * it was cleared, and it gates background, alarm and exit hearts. lastHeartTime is set on each
 * success and keeps those hearts at least five seconds apart. backgroundTime spaces foreground
 * hearts after a return, and retryCount limits foreground retries.
 */
package com.weldeno.moduel.gamestate;

import android.os.Build;
import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.util.Logger2;

public class HeartManager implements Disposable {

    private static final String TAG = "CHHeartManager";

    private static final int TYPE_ENTER_GAME = 1;//登陆后进入游戏

    private static final int TYPE_FOREGROUND = 2;//切换到前台

    private static final int TYPE_BACKGROUND = 3;//切换到后台

    private static final int TYPE_ALARM = 0;// 定时上报的心跳

    private static final long MIN_INTERVAL_MS = 5000;//切换前后台相关心跳间隔

    private static HeartManager instance;

    /**
     * Empty until a reply carries server_time; enter-game and foreground hearts clear it and send
     * an empty st.
     */
    String serverTime;

    long lastHeartTime;

    int retryCount;

    long backgroundTime;

    private HeartManager() {
        SdkLifeCycle.getInstance().addSwitchDisposable(this);
    }

    public static HeartManager getInstance() {
        if (instance == null) {
            instance = new HeartManager();
        }
        return instance;
    }

    public void sendHeartOnEnterGame() {
        Logger2.debug(TAG, "sendHeartByEnterGame");

        // Resetting here makes later background and alarm hearts wait for a new server_time, and
        // lets a foreground failure retry again.
        this.serverTime = "";
        this.lastHeartTime = 0;
        this.retryCount = 0;
        backgroundTime = 0;

        sendHeart(TYPE_ENTER_GAME, "", 0);
    }

    public void sendHeartOnForeground() {
        // When there is no server time yet, or no background switch since entering, a heart is
        // sent; online time is cleared and serverTime is emptied so that the reply sets a new one.
        if (TextUtils.isEmpty(serverTime) || backgroundTime == 0) {
            Logger2.debug(TAG, "sendHeartByForeground", serverTime, backgroundTime);

            PlayTimeCounter.getInstance().clearOnlineTime();
            this.serverTime = "";

            sendHeart(TYPE_FOREGROUND, "", 0);
        } else if (backgroundTime > 0 && System.currentTimeMillis() - backgroundTime > MIN_INTERVAL_MS) {
            Logger2.debug(TAG, "sendHeartByForeground, 距离上次切换到后台超过5秒");

            //距离上次切换后台超过5s
            PlayTimeCounter.getInstance().clearOnlineTime();
            this.serverTime = "";

            sendHeart(TYPE_FOREGROUND, "", 0);
        } else {
            Logger2.error(TAG, "sendHeartByForeground", "serverTime > 0并且距离上次切换后台不超过5秒，本次不发送前台心跳");
        }
    }

    public void sendHeartOnBackground() {
        // backgroundTime is recorded first, even when the heart itself is then skipped.
        backgroundTime = System.currentTimeMillis();
        // Skipped when the last success was within 5000 ms or lastHeartTime is negative; a value
        // of 0 (no success yet) lets it through.
        if (lastHeartTime != 0 && (lastHeartTime <= 0 || System.currentTimeMillis() - lastHeartTime <= MIN_INTERVAL_MS)) {
            Logger2.error(TAG, "sendHeartByBackground", "距离上次心跳不超过5s");
        } else {
            if (TextUtils.isEmpty(serverTime)) {
                Logger2.error(TAG, "sendHeartByBackground", "serverTime = 0");
            } else {
                Logger2.debug(TAG, "sendHeartByBackground");

                long duration = PlayTimeCounter.getInstance().getLastSendSuccessSeconds();
                sendHeart(TYPE_BACKGROUND, serverTime, duration);
            }
        }
    }

    public void sendHeartOnAlarm() {
        if (TextUtils.isEmpty(serverTime)) {
            Logger2.error(TAG, "sendHeartByAlarm", "serverTime = 0");
            // Without a server time, an alarm tick falls back to the foreground path, which sends
            // a type-2 heart whose reply can set serverTime.
            sendHeartOnForeground();
        } else {
            boolean needSendHeart =
                    lastHeartTime <= 0
                            || System.currentTimeMillis() - lastHeartTime > MIN_INTERVAL_MS;
            if (needSendHeart) {
                Logger2.debug(TAG, "sendHeartByAlarm");

                long duration = PlayTimeCounter.getInstance().getLastSendSuccessSeconds();
                sendHeart(TYPE_ALARM, serverTime, duration);
            } else {
                Logger2.error(TAG, "sendHeartByAlarm", "距离上次心跳不超过5s");
            }
        }
    }

    public void sendHeartOnExit() {
        if (TextUtils.isEmpty(serverTime)) {
            Logger2.error(TAG, "sendHeartByExit", "serverTime = 0 不进行发送");
        } else {
            Logger2.debug(TAG, "sendHeartByExit");

            // The exit heart goes out through the alarm path, so it is sent as type 0 and is still
            // held back within 5000 ms of the last success.
            sendHeartOnAlarm();
        }
    }

    final void sendHeart(final int heartType, final String servertime, final long duration) {
        final RequestParams2 params = new RequestParams2();
        params.setPassportUrl("stat/gameHeart");
        params.addTokenParams();
        params.addRoleParams();
        params.addUserParams();
        params.addCarrierParams();
        params.addNetworkTypeParam();
        params.putParam("un", SessionManager.getInstance().getUserName());
        params.putParam("mt", Build.MODEL);

        // duration carries the total online seconds, and dura_seg carries the seconds passed in by
        // the caller.
        long totalDuration = PlayTimeCounter.getInstance().getOnlineTimeTotalSeconds();

        params.putParam("duration", String.valueOf(totalDuration));
        params.putIntParam("tp", heartType);
        params.putParam("dura_seg", String.valueOf(duration));
        params.putParam("st", servertime);

        Logger2.debug(TAG, "sendHeart post", heartType, servertime, duration, totalDuration);

        HttpApi.postJson(params, new SendHeartCallback(this, heartType));
    }

    @Override
    public void dispose() {
        instance = null;
    }

}

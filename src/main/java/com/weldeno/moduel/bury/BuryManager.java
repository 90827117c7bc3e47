/*
 * Turns SDK lifecycle and UI calls into analytics records and uploads them. Each public method
 * builds a BuryEvent, and some also start or finish a TimedEventBatch held in a static field. A
 * matching later call sends the batch in the same request as its own event and then clears the
 * field. Every upload goes through postWithMode. That method caches fresh data when there is no
 * network or the post fails, and deletes cached data once it has been re-sent. The expected order
 * is init, initEnd, then one of the first-login methods, then a success method, then exit. All
 * state is static and unguarded, so calls are assumed to come from one thread.
 */
package com.weldeno.moduel.bury;

import android.os.Build;
import android.text.TextUtils;

import com.weldeno.context.ContextHolder;
import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.util.Logger2;
import com.weldeno.util.NetworkUtil2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BuryManager {
    private static final String TAG = "BuryManager";
    /**
     * Created by init and cleared by initEnd, so a second initEnd posts nothing for them.
     */
    private static BuryEvent initEvent;
    private static TimedEventBatch initTimer;
    /**
     * Started by initEnd and consumed by whichever of fastRegisterFromInit, autoLogin or
     * loginFromInit runs first. Later calls post their event alone.
     */
    private static TimedEventBatch afterInitTimer;

    private static TimedEventBatch autoLoginTimer2;

    /**
     * Started by the first-login methods. It is finished and cleared by the first
     * reportTimedEvent, so only one success reports the session.
     */
    private static TimedEventBatch sessionTimer;

    private static TimedEventBatch clickLoginTimer;
    private static TimedEventBatch fastLoginTimer;
    private static TimedEventBatch phoneLoginTimer;

    private static TimedEventBatch payTimer;

    /* key of the timeline data being posted with offline_mode:2 */
    static String pendingTimelineKey;

    public static void init() {
        Logger2.debug(TAG, "callInit");
        // Restart comes first so that initEvent gets the new start in its timelineOffset.
        Timeline.restart();

        Logger2.debug(TAG, "callInit timelint:" + Timeline.getStartTime());

        initEvent = new BuryEvent(BuryEventIds.REGISTER_INIT);
        initTimer = new TimedEventBatch(BuryEventIds.INIT_TIMER_ID);
    }

    public static void initEnd() {
        Logger2.debug(TAG, "initEnd");
        // There are four cases. Both present go in one request, either one alone is posted by
        // itself, and if neither is present nothing is sent.
        if (null != initEvent && null != initTimer) {
            postEvents(initEvent, initTimer.finish());
        } else if (null != initEvent) {
            postEvent(initEvent);
        } else if (null != initTimer) {
            postEvent(initTimer.finish());
        }

        initEvent = null;
        initTimer = null;

        // Starts timing the gap before the first login call. Cached events from earlier runs are
        // then uploaded.
        afterInitTimer = new TimedEventBatch();

        checkOfflineData();
    }

    /*
     * <首启-快速注册>
     */
    public static void fastRegisterFromInit() {
        Logger2.debug(TAG, "callFastRegisterFromInit");
        BuryEvent event = new BuryEvent(BuryEventIds.REGISTER_FAST_INIT);
        if (null != afterInitTimer) {
            // The return value is ignored, and the batch object itself is sent next to the event.
            afterInitTimer.finish(BuryEventIds.FAST_REGISTER_INIT_TIMER_ID);
            postEvents(event, afterInitTimer);
            afterInitTimer = null;
        } else {
            postEvent(event);
        }

        // Replaces any running session timer without posting it.
        sessionTimer = new TimedEventBatch(BuryEventIds.SESSION_TIMER_ID);
    }

    public static void fastRegisterFromPhone() {
        Logger2.debug(TAG, "callFastRegisterFromPhone");
        BuryEvent event = new BuryEvent(BuryEventIds.REGISTER_PHONE);
        postEvent(event);
    }

    public static void fastRegisterFromLogin() {
        Logger2.debug(TAG, "callFastRegisterFromLogin");
        BuryEvent event = new BuryEvent(BuryEventIds.REGISTER_LOGIN);
        postEvent(event);
    }

    public static void autoLogin() {
        Logger2.debug(TAG, "callAutoLogin");
        BuryEvent event = new BuryEvent(BuryEventIds.REGISTER_AUTO_LOGIN);
        if (null != afterInitTimer) {
            afterInitTimer.finish(BuryEventIds.AUTO_LOGIN_TIMER_ID);
            postEvents(event, afterInitTimer);
            afterInitTimer = null;
        } else {
            postEvent(event);
        }

        // Two timers are started here. The pending timer ends at autoLoginSuccess, and the session
        // timer ends at the first success report.
        autoLoginTimer2 = new TimedEventBatch(BuryEventIds.AUTO_LOGIN_PENDING_ID);

        sessionTimer = new TimedEventBatch(BuryEventIds.SESSION_TIMER_ID);
    }

    public static void loginFromInit() {
        Logger2.debug(TAG, "callLoginFromInit");
        BuryEvent event = new BuryEvent(BuryEventIds.LOGIN_INIT);
        if (null != afterInitTimer) {
            afterInitTimer.finish(BuryEventIds.LOGIN_INIT_TIMER_ID);
            postEvents(event, afterInitTimer);
            afterInitTimer = null;
        } else {
            postEvent(event);
        }

        sessionTimer = new TimedEventBatch(BuryEventIds.SESSION_TIMER_ID);
    }

    public static void loginFromFast() {
        Logger2.debug(TAG, "callLoginFromFast");
        BuryEvent event = new BuryEvent(BuryEventIds.LOGIN_FAST);
        postEvent(event);
    }

    public static void loginFromPhone() {
        Logger2.debug(TAG, "callLoginFromPhone");
        BuryEvent event = new BuryEvent(BuryEventIds.LOGIN_PHONE);
        postEvent(event);
    }

    public static void loginFromAuto() {
        Logger2.debug(TAG, "callLoginFromAuto");
        BuryEvent event = new BuryEvent(BuryEventIds.LOGIN_AUTO);
        postEvent(event);
    }

    public static void phoneFromFast() {
        Logger2.debug(TAG, "callPhoneFromFast");
        BuryEvent event = new BuryEvent(BuryEventIds.PHONE_FROM_FAST);
        postEvent(event);
    }

    public static void autoLoginSuccess() {
        Logger2.debug(TAG, "callAutoLoginSuccess");
        // If autoLogin was never called the batch is null, and only the success event (with any
        // session) is sent.
        reportTimedEvent(autoLoginTimer2, BuryEventIds.AUTO_LOGIN_SUCCESS);

        autoLoginTimer2 = null;
    }

    /**
     * <登录按钮点击>
     */
    public static void clickLogin() {
        Logger2.debug(TAG, "callClickLogin");
        BuryEvent event = new BuryEvent(BuryEventIds.CLICK_LOGIN);
        postEvent(event);

        // A second click before success replaces the timer, so timing restarts from the latest
        // click.
        clickLoginTimer = new TimedEventBatch(BuryEventIds.CLICK_LOGIN_TIMER_ID);
    }

    public static void loginSuccess() {
        Logger2.debug(TAG, "callLoginSuccess");
        reportTimedEvent(clickLoginTimer, BuryEventIds.LOGIN_SUCCESS);

        clickLoginTimer = null;
    }

    /**
     * <快速登录按钮点击>
     */
    public static void fastLogin() {
        Logger2.debug(TAG, "callFastLogin");
        BuryEvent event = new BuryEvent(BuryEventIds.FAST_LOGIN);
        postEvent(event);

        fastLoginTimer = new TimedEventBatch(BuryEventIds.FAST_LOGIN_TIMER_ID);
    }

    public static void fastLoginSuccess() {
        Logger2.debug(TAG, "callFastLoginSuccess");
        reportTimedEvent(fastLoginTimer, BuryEventIds.FAST_LOGIN_SUCCESS);

        fastLoginTimer = null;
    }

    /**
     * <手机号登录按钮点击>
     */
    public static void phoneLogin() {
        Logger2.debug(TAG, "callPhoneLogin");
        BuryEvent event = new BuryEvent(BuryEventIds.PHONE_LOGIN);
        postEvent(event);

        phoneLoginTimer = new TimedEventBatch(BuryEventIds.PHONE_LOGIN_TIMER_ID);
    }

    public static void phoneLoginSuccess() {
        Logger2.debug(TAG, "callPhoneLoginSuccess");
        reportTimedEvent(phoneLoginTimer, BuryEventIds.PHONE_LOGIN_SUCCESS);

        phoneLoginTimer = null;
    }

    /**
     * Posts, in one request and in this order, the finished batch, the success event and the
     * finished session, skipping whichever is null. For example, after clickLogin and
     * loginFromInit, loginSuccess sends three records. The session is then dropped, and any cached
     * data is re-sent.
     */
    private static void reportTimedEvent(TimedEventBatch batch, int targetEventId) {
        BuryEvent event = new BuryEvent(targetEventId);
        if (null != batch) {
            if (null != sessionTimer) {
                postEvents(batch.finish(), event, sessionTimer.finish());
            } else {
                postEvents(batch.finish(), event);
            }
        } else {
            if (null != sessionTimer) {
                postEvents(event, sessionTimer.finish());
            } else {
                postEvent(event);
            }
        }

        sessionTimer = null;

        checkOfflineData();
    }

    public static void phoneSendMsg() {
        Logger2.debug(TAG, "callPhoneSendMsg");
        BuryEvent event = new BuryEvent(BuryEventIds.PHONE_SEND_MSG);
        postEvent(event);
    }

    public static void phoneSendMsgSuccess() {
        Logger2.debug(TAG, "callPhoneSendMsgSuccess");
        BuryEvent event = new BuryEvent(BuryEventIds.PHONE_SEND_MSG_SUCCESS);
        postEvent(event);
    }

    public static void qqLogin() {
        Logger2.debug(TAG, "callQQ");
        BuryEvent event = new BuryEvent(BuryEventIds.QQ_LOGIN);
        postEvent(event);
    }

    public static void qqLoginSuccess() {
        Logger2.debug(TAG, "callQQLoginSuccess");
        BuryEvent event = new BuryEvent(BuryEventIds.QQ_LOGIN_SUCCESS);
        postEvent(event);
    }

    public static void weiboLogin() {
        Logger2.debug(TAG, "callWEIBO");
        BuryEvent event = new BuryEvent(BuryEventIds.WEIBO_LOGIN);
        postEvent(event);
    }

    public static void weiboLoginSuccess() {
        Logger2.debug(TAG, "callWeiboLoginSuccess");
        BuryEvent event = new BuryEvent(BuryEventIds.WEIBO_LOGIN_SUCCESS);
        postEvent(event);
    }

    public static void kfClick() {
        Logger2.debug(TAG, "callKF");
        BuryEvent event = new BuryEvent(BuryEventIds.KF_CLICK);
        postEvent(event);
    }

    public static void pushImgClick() {
        Logger2.debug(TAG, "callPushImgClick");
        BuryEvent event = new BuryEvent(BuryEventIds.PUSH_IMG_CLICK);
        postEvent(event);
    }

    public static void pay() {
        Logger2.debug(TAG, "callPay");
        BuryEvent event = new BuryEvent(BuryEventIds.PAY);
        postEvent(event);
    }

    /**
     * <支付按钮点击>
     */
    public static void payClick() {
        Logger2.debug(TAG, "callPayClick");
        BuryEvent event = new BuryEvent(BuryEventIds.PAY_CLICK);
        postEvent(event);

        // A repeat click restarts the timer. paySuccess with no click posts its event alone.
        payTimer = new TimedEventBatch(BuryEventIds.PAY_TIMER_ID);
    }

    public static void paySuccess() {
        Logger2.debug(TAG, "callPaySuccess");
        BuryEvent event = new BuryEvent(BuryEventIds.PAY_SUCCESS);
        if (null != payTimer) {
            postEvents(event, payTimer.finish());
            payTimer = null;
        } else {
            postEvent(event);
        }
    }

    public static void floatAct() {
        Logger2.debug(TAG, "callFloatAct");
        BuryEvent event = new BuryEvent(BuryEventIds.FLOAT_ACT);
        postEvent(event);
    }

    public static void floatHome() {
        Logger2.debug(TAG, "callFloatHome");
        BuryEvent event = new BuryEvent(BuryEventIds.FLOAT_HOME);
        postEvent(event);
    }

    public static void floatGift() {
        Logger2.debug(TAG, "callFloatGift");
        BuryEvent event = new BuryEvent(BuryEventIds.FLOAT_GIFT);
        postEvent(event);
    }

    public static void floatStrategy() {
        Logger2.debug(TAG, "callFloatStrategy");
        BuryEvent event = new BuryEvent(BuryEventIds.FLOAT_STRATEGY);
        postEvent(event);
    }

    public static void floatHide() {
        Logger2.debug(TAG, "callFloatHide");
        BuryEvent event = new BuryEvent(BuryEventIds.FLOAT_HIDE);
        postEvent(event);
    }

    public static void floatShake() {
        Logger2.debug(TAG, "callFloatShake");
        BuryEvent event = new BuryEvent(BuryEventIds.FLOAT_SHAKE);
        postEvent(event);
    }

    public static void floatActSecond() {
        Logger2.debug(TAG, "callFloatAct");
        BuryEvent event = new BuryEvent(BuryEventIds.FLOAT_ACT_SECOND);
        postEvent(event);
    }

    public static void actItemClick(int index) {
        Logger2.debug(TAG, "callActItemClick index:"+index);

        // An index other than 0, 1 or 2 leaves the id at 0, and an event with id 0 is still
        // posted.
        int eventId = 0;
        if (0 == index) {
            eventId = BuryEventIds.ACT_ITEM_0;
        } else if (1 == index) {
            eventId = BuryEventIds.ACT_ITEM_1;
        } else if (2 == index) {
            eventId = BuryEventIds.ACT_ITEM_2;
        }
        BuryEvent event = new BuryEvent(eventId);
        postEvent(event);
    }

    public static void actRewardGet() {
        Logger2.debug(TAG, "callActRewardGet");
        BuryEvent event = new BuryEvent(BuryEventIds.ACT_REWARD_GET);
        postEvent(event);
    }

    public static void actPayClick() {
        Logger2.debug(TAG, "callActPayClick");
        BuryEvent event = new BuryEvent(BuryEventIds.ACT_PAY_CLICK);
        postEvent(event);
    }

    public static void actPaySuccess() {
        Logger2.debug(TAG, "callActPaySuccess");
        BuryEvent event = new BuryEvent(BuryEventIds.ACT_PAY_SUCCESS);
        postEvent(event);
    }

    /**
     * <认证弹窗弹出>
     * @param forceAuth 是否强制认证
     */
    public static void showAuthDialog(boolean forceAuth, int sec) {
        Logger2.debug(TAG, "showAuthDialog, isForce:" + forceAuth);
        BuryEvent event;
        if (forceAuth) {
            // The seconds value becomes the event's extra text.
            event = new BuryEvent(BuryEventIds.AUTH_DIALOG_FORCE, String.valueOf(sec));
            postEvent(event);
        } else {
            event = new BuryEvent(BuryEventIds.AUTH_DIALOG_OPTIONAL, String.valueOf(sec));
            postEvent(event);
        }
    }

    public static void cancelAuthDialog(int sec) {
        Logger2.debug(TAG, "cancelAuthDialog");
        BuryEvent event = new BuryEvent(BuryEventIds.AUTH_DIALOG_CANCEL, String.valueOf(sec));
        postEvent(event);
    }

    /**
     * <认证成功>
     * @param forceAuth 是否强制认证
     */
    public static void authSuccess(boolean forceAuth, int sec) {
        Logger2.debug(TAG, "authSuccess, isForce:" + forceAuth);
        BuryEvent event;
        if (forceAuth) {
            event = new BuryEvent(BuryEventIds.AUTH_SUCCESS_FORCE, String.valueOf(sec));
            postEvent(event);
        } else {
            event = new BuryEvent(BuryEventIds.AUTH_SUCCESS_OPTIONAL, String.valueOf(sec));
            postEvent(event);
        }
    }

    public static void switchAccount() {
        Logger2.debug(TAG, "switchAccount");
        BuryEvent event = new BuryEvent(BuryEventIds.SWITCH_ACCOUNT);
        postEvent(event);
    }

    /**
     * Tries to upload what has been cached under the current timeline before the process goes
     * away.
     */
    public static void exit() {
        Logger2.debug(TAG, "callExit");
        checkCurrentTimeline();
    }

    /**
     * OfflineStore looks up cached data for the current timeline start text and returns it through
     * the callback. The data is posted as OFFLINE_DATA, so a successful post deletes the cache
     * files and a failure does not cache it again.
     */
    private static void checkOfflineData() {
        Logger2.debug(TAG, "checkOfflineData");
        OfflineStore.checkOffline(Timeline.getStartTimeText(), new StringCallback() {
            @Override
            public void onResult(String result) {
                postWithMode(result, BuryEventIds.OFFLINE_MODE_OFFLINE_DATA);
            }
        });
    }

    private static void checkCurrentTimeline() {
        Logger2.debug(TAG, "checkCurrentTimeLineData");
        // Cache file path for the current timeline start. It is read on another thread, and the
        // result arrives in the callback.
        final String timelineData = OfflineStore.getCacheFilePath(ContextHolder.getContext(), Timeline.getStartTimeText());
        OfflineStore.readFileAsync(timelineData, new StringCallback() {
            @Override
            public void onResult(String result) {
                // A null context means the SDK has already shut down, so the post is abandoned.
                if (null == ContextHolder.getContext()) {
                    // already exit
                    Logger2.debug(TAG, "checkCurrentTimeLineData null context,already exit, content:" + result);
                    return;
                }

                if (TextUtils.isEmpty(result)) {
                    Logger2.debug(TAG, "checkCurrentTimeLineData no content");
                    return;
                }

                // Saved so the success callback knows which file to delete.
                pendingTimelineKey = timelineData;

                postWithMode(result, BuryEventIds.OFFLINE_MODE_TIMELINE);
            }
        });
    }

    private static void postEvent(BuryEvent event) {
        if (null == event) {
            return;
        }

        postJson(event.toString());
    }

    /**
     * All events are joined into one string and sent as one request. An empty varargs array sends
     * nothing.
     */
    private static void postEvents(BuryEvent... events) {
        if (null == events || events.length == 0) {
            return;
        }

        List<BuryEvent> list = Arrays.asList(events);
        postEventList(list);
    }

    private static void postEventList(List<BuryEvent> events) {
        if (null == events || events.size() == 0) {
            return;
        }

        postJson(BuryEvent.joinEvents(events));
    }

    private static void postJson(String json) {
        postWithMode(json, BuryEventIds.OFFLINE_MODE_NONE);
    }

    /**
     * Empty data is dropped. With no network, only NONE-mode data is cached, under the timeline
     * start. Cached or timeline data that fails is left where it already is, so it is not written
     * twice.
     */
    private static void postWithMode(final String data, final int mode) {
        Logger2.debug(TAG, "post：" + data + ", offline_mode:" + mode);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (!NetworkUtil2.isNetworkAvailable(ContextHolder.getContext())) {
            Logger2.debug(TAG, "post no network, offline_mode:" + mode);
            if (mode == BuryEventIds.OFFLINE_MODE_NONE) {
                OfflineStore.saveCache(data, Timeline.getStartTime());
            }

            return;
        }

        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("stat/buryData");
        params.setTimeout(10000);   // 10 sec
        params.addUserParams();
        // The joined text is wrapped into a JSON array here, which needs its trailing comma. The
        // device model and network type are sent alongside it.
        params.putParam("", BuryEvent.wrapJsonArray(data));
        params.putParam("", Build.MODEL);
        params.putParam("", NetworkUtil2.getNetworkType(ContextHolder.getContext()));

        HttpApi.postMap(params, new HttpCallback<Map<String, String>>() {

            @Override
            public void onSuccess(Map<String, String> o) {
                Logger2.debug(TAG, "post success：" + data + ", offline_mode:" + mode);
                // On success, re-sent cache data is removed: every cache file for OFFLINE_DATA, or
                // the single file in pendingTimelineKey for TIMELINE.
                if (mode == BuryEventIds.OFFLINE_MODE_OFFLINE_DATA) {
                    OfflineStore.deleteAllCacheFiles(Timeline.getStartTimeText());
                } else if (mode == BuryEventIds.OFFLINE_MODE_TIMELINE) {
                    OfflineStore.deleteFile(pendingTimelineKey);
                    pendingTimelineKey = null;
                }

            }

            @Override
            public void onFailure(int code, String error) {
                Logger2.error(TAG, "post failed:" + data + ", offline_mode:" + mode+", error:"+error);
                if (mode == BuryEventIds.OFFLINE_MODE_NONE) {
                    // timeline bury not use offline data
                    OfflineStore.saveCache(data, Timeline.getStartTime());
                }
            }
        });
    }
}

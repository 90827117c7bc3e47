/*
 * Integer codes shared by the bury package. Codes 0–2 are upload modes for
 * BuryManager.postWithMode and decide what happens to the local cache. Codes 700–709 identify
 * timed batches. The remaining codes are event ids, grouped by hundreds for register and login,
 * social login, phone, fast login, login success, pay, floating menu, account switch, activity
 * items and authentication.
 */
package com.weldeno.moduel.bury;

public class BuryEventIds {
    /**
     * The NONE mode is for fresh events and is the only mode whose data is cached when there is no
     * network or the post fails. On success, OFFLINE_DATA deletes all cache files and TIMELINE
     * deletes only the file named by pendingTimelineKey.
     */
    public static final int OFFLINE_MODE_NONE = 0;
    public static final int OFFLINE_MODE_OFFLINE_DATA = 1;
    public static final int OFFLINE_MODE_TIMELINE = 2;

    /**
     * These ids are given to TimedEventBatch, either at creation or through finish(int).
     */
    public static final int INIT_TIMER_ID = 700;
    public static final int FAST_REGISTER_INIT_TIMER_ID = 701;
    public static final int AUTO_LOGIN_TIMER_ID = 702;
    public static final int LOGIN_INIT_TIMER_ID = 703;
    public static final int AUTO_LOGIN_PENDING_ID = 704;
    public static final int CLICK_LOGIN_TIMER_ID = 705;
    public static final int FAST_LOGIN_TIMER_ID = 706;
    public static final int PHONE_LOGIN_TIMER_ID = 707;
    public static final int PAY_TIMER_ID = 708;
    public static final int SESSION_TIMER_ID = 709;

    /**
     * Login-path ids. REGISTER_INIT is sent at init. The three codes sent with the after-init
     * batch are 102, 108 and 105, the last going to whichever of these calls runs first.
     */
    public static final int REGISTER_INIT = 101;
    // 首次启动快速注册
    public static final int REGISTER_FAST_INIT = 102;
    // 首次启动手机号注册
    public static final int REGISTER_PHONE = 103;
    public static final int REGISTER_LOGIN = 104;

    public static final int LOGIN_INIT = 105;
    public static final int LOGIN_FAST = 106;
    public static final int LOGIN_PHONE = 107;
    public static final int LOGIN_AUTO = 108;
    public static final int PHONE_FROM_FAST = 109;
    // 非首次启动自动登录
    public static final int REGISTER_AUTO_LOGIN = 110;

    public static final int QQ_LOGIN = 120;
    public static final int QQ_LOGIN_SUCCESS = 121;
    public static final int WEIBO_LOGIN = 130;
    public static final int WEIBO_LOGIN_SUCCESS = 131;

    public static final int KF_CLICK = 140;
    public static final int PUSH_IMG_CLICK = 150;

    public static final int PHONE_SEND_MSG = 200;
    public static final int PHONE_SEND_MSG_SUCCESS = 201;
    public static final int PHONE_LOGIN = 202;
    public static final int PHONE_LOGIN_SUCCESS = 203;

    public static final int FAST_LOGIN = 300;
    public static final int FAST_LOGIN_SUCCESS = 301;

    /**
     * Each button-press code is paired with a success code through a timer in BuryManager.
     * CLICK_LOGIN pairs with LOGIN_SUCCESS, FAST_LOGIN with FAST_LOGIN_SUCCESS, and so on.
     */
    public static final int CLICK_LOGIN = 400;
    public static final int LOGIN_SUCCESS = 401;
    public static final int AUTO_LOGIN_SUCCESS = 402;

    public static final int PAY = 500;
    public static final int PAY_CLICK = 501;
    public static final int PAY_SUCCESS = 502;

    public static final int FLOAT_HOME = 600;
    public static final int FLOAT_GIFT = 601;
    public static final int FLOAT_STRATEGY = 602;
    public static final int FLOAT_HIDE = 603;
    public static final int FLOAT_SHAKE = 604;
    public static final int FLOAT_ACT_SECOND = 605;
    public static final int FLOAT_ACT = 606;

    public static final int SWITCH_ACCOUNT = 801;

    /**
     * actItemClick maps index 0, 1 or 2 to these three ids.
     */
    public static final int ACT_ITEM_0 = 900;
    public static final int ACT_ITEM_1 = 901;
    public static final int ACT_ITEM_2 = 902;
    public static final int ACT_REWARD_GET = 903;
    public static final int ACT_PAY_CLICK = 904;
    public static final int ACT_PAY_SUCCESS = 905;

    /**
     * Authentication events carry a seconds value as extra text, so they use the extra format.
     */
    public static final int AUTH_DIALOG_FORCE = 1000;
    public static final int AUTH_DIALOG_OPTIONAL = 1001;
    public static final int AUTH_DIALOG_CANCEL = 1002;
    public static final int AUTH_SUCCESS_FORCE = 1003;
    public static final int AUTH_SUCCESS_OPTIONAL = 1004;
}

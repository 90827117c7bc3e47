/*
 * Thin static wrappers that read and write single SDK settings through PluginPrefs, each under a
 * fixed key or a key joined with a user name. Getters fall back to a default when nothing is
 * stored: 0, empty string, null, -1 or 150, depending on the setting. Two groups hold logic beyond
 * storage. isMsgPushAllowed and increaseMsgPushCount keep a daily push counter per user, and
 * shouldReportError throttles error reports by a stored timestamp. isMsgPushAllowed resets the
 * counter itself when the day changes, so callers check it before increasing the count.
 */
package com.weldeno.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.util.PluginPrefs;
import com.weldeno.util.TimeUtil;

/**
 * 常用的保存参数
 */
public class PrefsStore {

    // 保存并获取flowBall最后一次悬浮在左边还是右边标志
    public static final String FLOW_BALL_X_KEY = "fx_";
    /**
     * Written together with FLOW_BALL_X_KEY by saveFlowBallPosition and read with a default of
     * 150.
     */
    public static final String FLOW_BALL_Y_KEY = "fy_";
    /**
     * Several *_PREFIX constants are used alone as whole keys, while ACT_SHOW_TIME_KEY is joined
     * with a user name with no separator: user "x" gives "act_show_timex". Check each call site
     * before changing a key.
     */
    private static final String LAST_LOGIN_PLAN_PREFIX = "last_login_plan_";
    private static final String OAID_PREFIX = "oaid_";
    private static final String LAST_ERROR_REPORT_TIME_KEY = "last_error_report_time";
    private static final String PT_KEY = "pt_";
    private static final String AD_TIME_PREFIX = "ad_time_";
    private static final String AD_URL_KEY = "ad_url_";
    private static final String AD_LINK_KEY = "ad_link_";
    private static final String UPDATE_FORCE_KEY = "update_force_";
    private static final String UPDATE_URL_KEY = "update_url_";
    private static final String UPDATE_CONTENT_KEY = "update_content_";
    private static final String UPDATE_VERSION_KEY = "update_version_";
    private static final String REG_USER_PREFIX = "reg_user_";
    private static final String ACT_SHOW_TIME_KEY = "act_show_time";
    private static final String PERMISSION_DIALOG_PREFIX = "request_permission_dialog_";
    private static final String IMEI_FLAG_PREFIX = "imei_flag_";
    private static final String USER_INFO_SAVED_PREFIX = "user_info_save_internal_";
    private static final String IMEI_KEY = "imei_";
    private static final String SIM_SERIAL_KEY = "sim_serial_";
    private static final String SUBSCRIBER_ID_KEY = "subscriber_id_";
    private static final String MSG_PUSH_TIME_PREFIX = "msg_push_time_";
    private static final String MSG_PUSH_COUNT_PREFIX = "msg_push_count_";
    private static final String SEND_SMS_PERMISSION_KEY = "send_sms_permission";
    private static final String FIRST_LOGIN_PREFIX = "first_login_";
    private static final String FIRST_SHOW_BOUND_PREFIX = "first_show_bound_";
    private static final String BOUND_DAY_LIST_KEY = "bound_day_list";
    private static final String VIP_MSG_NEW_PREFIX = "vip_msg_new_";

    // 保存是否有发送短信权限
    public static void setSendSmsPermission(Context context, int send) {
        // Stored exactly as given; getSendSmsPermission reads it back with default 0.
        PluginPrefs.putInt(context, SEND_SMS_PERMISSION_KEY, send);
    }

    // 在推送事件之前更新事件 as default here , update if it`s new day
    public static boolean isMsgPushAllowed(Context context, String userName) {
        // A null or empty user name is never allowed and leaves storage unchanged.
        if (TextUtils.isEmpty(userName))
            return false;

        // Defaults to 0 when the user has never been pushed to; that is a different day from now,
        // so the first call takes the reset branch below.
        long lastTimeInMillis = PluginPrefs.getLong(context, MSG_PUSH_TIME_PREFIX + userName, 0);
        long now = System.currentTimeMillis();

        // A stored time later than now is treated like a new day. The reset writes now and a count
        // of 0 and returns true without reading the old count.
        if (now < lastTimeInMillis || !TimeUtil.isSameDay(lastTimeInMillis, now)) {
            PluginPrefs.putLong(context, MSG_PUSH_TIME_PREFIX + userName, now);
            PluginPrefs.putInt(context, MSG_PUSH_COUNT_PREFIX + userName, 0);
            return true;
        }

        // 一天提示2次
        int count = PluginPrefs.getInt(context, MSG_PUSH_COUNT_PREFIX + userName, 0);
        // Count 0 or 1 gives true and 2 gives false until the day changes. The count only rises
        // through increaseMsgPushCount.
        return count < 2;
    }

    // 推送次数加一
    public static void increaseMsgPushCount(Context context, String userName) {
        if (TextUtils.isEmpty(userName))
            return;
        int count = PluginPrefs.getInt(context, MSG_PUSH_COUNT_PREFIX + userName, 0);
        // Starts from 0 when nothing is stored, so a first call stores 1. This method never resets
        // the count; isMsgPushAllowed does.
        PluginPrefs.putInt(context, MSG_PUSH_COUNT_PREFIX + userName, ++count);

    }

    /** 是否仍在错误上报的间隔内，超过间隔则记录本次时间 */
    public static boolean shouldReportError(Context context, long limitTime) {
        // Returns true while still inside the window and false once limitTime has passed. Example:
        // stored 10000 and limit 5000; at 12000 the gap is 2000, so true and nothing is written;
        // at 16000 it is false and 16000 is stored. With nothing stored (0), a first call returns
        // false whenever now is at least limitTime.
        long reportTime = PluginPrefs.getLong(context, LAST_ERROR_REPORT_TIME_KEY, 0);
        long nowTime = System.currentTimeMillis();
        // A stored time in the future resets the mark to now and reports being inside the window.
        if (nowTime < reportTime) {
            PluginPrefs.putLong(context, LAST_ERROR_REPORT_TIME_KEY, nowTime);
            return true;
        }
        if (nowTime - reportTime < limitTime) {
            return true;
        }
        PluginPrefs.putLong(context, LAST_ERROR_REPORT_TIME_KEY, nowTime);
        return false;

    }

    /**
     * The IMEI, SIM serial and subscriber id getters all return an empty string when nothing has
     * been saved.
     */
    public static String getImei(Context context) {
        return PluginPrefs.getString(context, IMEI_KEY, "");
    }

    /** 保存imei */
    public static void saveImei(Context context, String imei) {
        PluginPrefs.putString(context, IMEI_KEY, imei);
    }

    public static String getSimSerial(Context context) {
        return PluginPrefs.getString(context, SIM_SERIAL_KEY, "");
    }

    /** 保存sim序列号 */
    public static void saveSimSerial(Context context, String imei) {
        PluginPrefs.putString(context, SIM_SERIAL_KEY, imei);
    }

    public static String getSubscriberId(Context context) {
        return PluginPrefs.getString(context, SUBSCRIBER_ID_KEY, "");
    }

    /** 保存subscriberId */
    public static void saveSubscriberId(Context context, String imei) {
        PluginPrefs.putString(context, SUBSCRIBER_ID_KEY, imei);
    }

    /**
     * The caller picks the fallback, unlike the fixed defaults used elsewhere in this class.
     */
    public static int getLastPayType(Context context, int defaultValue) {
        return PluginPrefs.getInt(context, PT_KEY, defaultValue);
    }

    /** 保存pt值 */
    public static void saveLastPayType(Context context, int payType) {
        PluginPrefs.putInt(context, PT_KEY, payType);
    }

    /**判断userInfo 是否被记录过 */
    public static boolean isUserInfoSaved(Context context) {
        // Only the value 1 counts as saved; markUserInfoSaved writes 1, and nothing in this class
        // clears it.
        int saved = PluginPrefs.getInt(context, USER_INFO_SAVED_PREFIX, 0);
        return saved == 1;
    }

    /** 记录userInfo被记录过 */
    public static void markUserInfoSaved(Context context) {
        PluginPrefs.putInt(context, USER_INFO_SAVED_PREFIX, 1);
    }

    /** 是否弹出过权限询问框 */
    public static boolean isPermissionDialogShown(Context context) {
        // Same 0/1 flag scheme as the user-info flag, under a separate key shared by all users.
        int showed = PluginPrefs.getInt(context, PERMISSION_DIALOG_PREFIX, 0);
        return showed == 1;
    }

    /**记录权限提示框弹出过 */
    public static void markPermissionDialogShown(Context context) {
        PluginPrefs.putInt(context, PERMISSION_DIALOG_PREFIX, 1);
    }

    /**
     * 0 when nothing is stored for this user. saveFirstLoginTime overwrites the value on every
     * call, so it holds the time of the latest save.
     */
    public static long getFirstLoginTime(Context context, String userName) {
        return PluginPrefs.getLong(context, FIRST_LOGIN_PREFIX + userName, 0);
    }

    public static int getImeiFlag(Context context) {
        return PluginPrefs.getInt(context, IMEI_FLAG_PREFIX, 0);
    }

    public static void saveImeiFlag(Context context, int flag) {
        PluginPrefs.putInt(context, IMEI_FLAG_PREFIX, flag);
    }

    /** 获取显示绑定手机的时间 */
    public static long getFirstShowBoundTime(Context context, String userName) {
        // markFirstShowBound and saveFirstShowBoundTime write this same key: the first with the
        // current time, the second with a time the caller supplies.
        return PluginPrefs.getLong(context, FIRST_SHOW_BOUND_PREFIX + userName, 0);
    }

    public static String getBoundDayList(Context context) {
        return PluginPrefs.getString(context, BOUND_DAY_LIST_KEY, "");
    }

    public static void saveBoundDayList(Context context, String value) {
        PluginPrefs.putString(context, BOUND_DAY_LIST_KEY, value);
    }

    /** 保存登录时间 */
    public static void saveFirstLoginTime(Context context, String userName) {
        PluginPrefs.putLong(context, FIRST_LOGIN_PREFIX + userName, System.currentTimeMillis());
    }

    /** 记录显示绑定手机的时间 */
    public static void markFirstShowBound(Context context, String userName) {
        PluginPrefs.putLong(context, FIRST_SHOW_BOUND_PREFIX + userName, System.currentTimeMillis());
    }

    public static void saveFirstShowBoundTime(Context context, String userName, long currentTimeMillis) {
        PluginPrefs.putLong(context, FIRST_SHOW_BOUND_PREFIX + userName, currentTimeMillis);
    }

    public static void saveActShowTime(Context context, String userName) {
        PluginPrefs.putLong(context, ACT_SHOW_TIME_KEY + userName, System.currentTimeMillis());
    }

    public static int getUpdateForce(Context context) {
        return PluginPrefs.getInt(context, UPDATE_FORCE_KEY, 0);
    }

    public static void saveUpdateForce(Context context, int force) {
        PluginPrefs.putInt(context, UPDATE_FORCE_KEY, force);
    }

    /**
     * Stored as a float, with a default of 0 when no update version has been saved.
     */
    public static float getUpdateVersion(Context context) {
        return PluginPrefs.getFloat(context, UPDATE_VERSION_KEY, 0);
    }

    public static void saveUpdateVersion(Context context, float version) {
        PluginPrefs.putFloat(context, UPDATE_VERSION_KEY, version);
    }

    public static long getActShowTime(Context context, String userName) {
        return PluginPrefs.getLong(context, ACT_SHOW_TIME_KEY + userName, 0);
    }

    /** 获取升级url */
    public static String getUpdateUrl(Context context) {
        return PluginPrefs.getString(context, UPDATE_URL_KEY, "");
    }

    public static void saveUpdateUrl(Context context, String url) {
        PluginPrefs.putString(context, UPDATE_URL_KEY, url);
    }

    public static String getUpdateContent(Context context) {
        return PluginPrefs.getString(context, UPDATE_CONTENT_KEY, "");
    }

    public static void saveUpdateContent(Context context, String content) {
        PluginPrefs.putString(context, UPDATE_CONTENT_KEY, content);
    }

    /** 获取广告 url */
    public static String getAdUrl(Context context) {
        // The ad url and ad link default to null, unlike the update url and content, which default
        // to an empty string.
        return PluginPrefs.getString(context, AD_URL_KEY, null);
    }

    public static void saveAdUrl(Context context, String url) {
        PluginPrefs.putString(context, AD_URL_KEY, url);
    }

    public static String getAdLink(Context context) {
        return PluginPrefs.getString(context, AD_LINK_KEY, null);
    }

    public static void saveAdLink(Context context, String link) {
        PluginPrefs.putString(context, AD_LINK_KEY, link);
    }

    /**
     * Null when nothing is saved for this name; clearRegUser removes the entry, so later reads
     * return null again.
     */
    public static String getRegUser(Context context, String toSaveName) {
        return PluginPrefs.getString(context, REG_USER_PREFIX + toSaveName, null);
    }

    public static void saveRegUser(Context context, String toSaveName, String json) {
        PluginPrefs.putString(context, REG_USER_PREFIX + toSaveName, json);
    }

    public static void clearRegUser(Context context, String toSaveName) {
        PluginPrefs.remove(context, REG_USER_PREFIX + toSaveName);
    }

    public static long getAdTime(Context context) {
        // Used as a whole key, so a single ad time is shared by all users; 0 means none has been
        // saved.
        return PluginPrefs.getLong(context, AD_TIME_PREFIX, 0);
    }

    public static void saveAdTime(Context context) {
        PluginPrefs.putLong(context, AD_TIME_PREFIX, System.currentTimeMillis());
    }

    public static int getFlowBallX(Context context) {
        return PluginPrefs.getInt(context, FLOW_BALL_X_KEY, 0);
    }

    public static int getFlowBallY(Context context) {
        // Y defaults to 150 and X to 0 when no position is saved; saveFlowBallPosition always
        // writes both, so they stay paired.
        return PluginPrefs.getInt(context, FLOW_BALL_Y_KEY, 150);
    }

    public static void saveFlowBallPosition(Context context, int x, int y) {
        PluginPrefs.putInt(context, FLOW_BALL_X_KEY, x);
        PluginPrefs.putInt(context, FLOW_BALL_Y_KEY, y);
    }

    public static String getVipMsgNew(Context context, String toSaveName) {
        return PluginPrefs.getString(context, VIP_MSG_NEW_PREFIX + toSaveName, "");
    }

    /** 保存 VIP 消息 */
    public static void saveVipMsgNew(Context context, String toSaveName, String data) {
        // Only this setter guards against a null context; every other method in this class passes
        // the context straight to PluginPrefs.
        if (context == null) {
            return;
        }
        PluginPrefs.putString(context, VIP_MSG_NEW_PREFIX + toSaveName, data);
    }

    /** 获取是否有发送短信权限 */
    public static int getSendSmsPermission(Context context) {
        return PluginPrefs.getInt(context, SEND_SMS_PERMISSION_KEY, 0);
    }

    /** 获取上一次自动登录的方式 */
    public static int getLastLoginPlan(Context context) {
        // -1 when no plan is stored, which keeps "unset" apart from a stored plan 0.
        return PluginPrefs.getInt(context, LAST_LOGIN_PLAN_PREFIX, -1);
    }

    public static void saveLastLoginPlan(Context context, int sendSmsPlan) {
        PluginPrefs.putInt(context, LAST_LOGIN_PLAN_PREFIX, sendSmsPlan);
    }

    /**  获取 及保存oaid*/
    public static String getOaid(Context context ) {
        // Used as a whole key with an empty-string default; saveOaid overwrites it.
        return PluginPrefs.getString(context,OAID_PREFIX,"");
    }
    public static void saveOaid(Context context, String value) {
         PluginPrefs.putString(context, OAID_PREFIX, value);
    }
}

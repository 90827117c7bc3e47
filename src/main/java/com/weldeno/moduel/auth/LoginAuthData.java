/*
 * Holds real-name and play-time state parsed from a login response map. The constructor reads
 * "new_user" and a JSON string "identity", which may contain a nested "authSwitch". isValidTime
 * and getUnderAgeCountDown compare the device's local clock with an "HH:mm" window held in
 * countdownStart and countdownEnd. updateFromEnterGame merges a later enter-game response.
 * shouldShowAuthTip and shouldShowAuthTipAgain decide whether to prompt from the switch, the
 * authenticated flag and showAuthTipFlag. The session's instance is also changed directly by
 * AuthTipDialog and JsAuthBridge.
 */
package com.weldeno.moduel.auth;

import android.text.TextUtils;

import com.weldeno.lifecycle.SessionManager;
import com.weldeno.util.Logger2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthData {

    public boolean newUser; // 新用户
    public boolean authenticated; // 是否实名
    public int showAuthTipFlag; // 是否显示实名弹窗

    public int underAgeStatus;
    public long lastLoginDurationMs; // 上次登录时长
    public long totalLoginDurationMs;
    public long totalLoginDuration2Ms;

    // 是否开启登录时长限制
    public boolean loginDurationLimit;
    public String countdownStart;
    public String countdownEnd;

    // 进入游戏时返回的showAuthTip
    public int authTipCount;

    public int loginAuthSwitch;
    public int paySwitch;

    public LoginAuthData(Map<String, String> authJson) {

        // A null map is treated as empty, so every field keeps its default of false, 0 or null.
        if (authJson == null) {
            authJson = new HashMap<>();
        }

        // Only the exact string "1" marks a new user.
        this.newUser = "1".equals(authJson.get("new_user"));
        String idenJson = authJson.get("identity");

        if (!TextUtils.isEmpty(idenJson)) {
            try {
                JSONObject obj = new JSONObject(idenJson);
                // optInt gives 0 for a missing key, so a missing authStatus reads as not
                // authenticated.
                this.authenticated = 1 == obj.optInt("authStatus");
                this.underAgeStatus = obj.optInt("isUnderAge");
                this.showAuthTipFlag = obj.optInt("showAuthTip");
                // The server sends seconds and the field stores milliseconds: 90 becomes 90000.
                this.lastLoginDurationMs = obj.optLong("lastLoginDuration", 0) * 1000L;
                this.totalLoginDurationMs = obj.optLong("totalLoginDuration", 0) * 1000L;
                this.totalLoginDuration2Ms = obj.optLong("totalLoginDuration2", 0) * 1000L;

                // optString gives "" for a missing key, which the time-window methods treat as no
                // window configured.
                this.countdownStart = obj.optString("totalLoginDuration3");
                this.countdownEnd = obj.optString("totalLoginDuration4");
                // 渠道开关
                String authSwitchJson = obj.optString("authSwitch");
                if (!TextUtils.isEmpty(authSwitchJson)) {
                    JSONObject switchObj = new JSONObject(authSwitchJson);
                    this.loginAuthSwitch = switchObj.optInt("login");
                    this.paySwitch = switchObj.optInt("pay");
                    this.loginDurationLimit = 1 == switchObj.optInt("loginDuration");
                }

            } catch (JSONException e) {
                // Fields assigned before the failing step keep their values; the rest keep their
                // defaults.
                Logger2.log(e, "LoginAuthData");
            }

        }

    }

    /**
     * @return true isValidTime
     */
    public boolean isValidTime() {

        Logger2.log("isInValidTime", countdownStart, countdownEnd);
        // Without both window ends every time is valid.
        if (TextUtils.isEmpty(countdownStart) || TextUtils.isEmpty(countdownEnd)) {
            return true;
        }

        try {
            String[] startArray = countdownStart.split(":");
            String[] endArray = countdownEnd.split(":");
            int startHour = Integer.parseInt(startArray[0]);
            int startMinute = Integer.parseInt(startArray[1]);
            int endHour = Integer.parseInt(endArray[0]);
            int endMinute = Integer.parseInt(endArray[1]);

            // now
            Calendar cal = Calendar.getInstance();
            int nowHour = cal.get(Calendar.HOUR_OF_DAY);
            int nowMinute = cal.get(Calendar.MINUTE);

            // Minutes left until the end. With window 08:00–22:00 at 21:30, this is 1320 − 1290 =
            // 30, and 1290 ≥ 480, so the time is valid; at 22:10 it is −10, so not valid.
            int duration = endHour * 60 + endMinute - nowHour * 60 - nowMinute;

            if (duration <= 0) {
                return false;
            }

            // An end earlier than the start, such as 22:00–02:00, yields false at every time of
            // day, because one of the two checks always fails.
            if (nowHour * 60 + nowMinute < startHour * 60 + startMinute) {
                return false;
            }

        } catch (Exception e) {
            // A malformed value, such as one with no colon or a non-number, is logged and the time
            // counts as valid.
            Logger2.log(e);
        }

        return true;
    }

    /**
     * @return returnVal return < 0 不在时段内; = 0 未配置或解析失败; > 0 剩余分钟数;
     */
    public int getUnderAgeCountDown() {

        Logger2.log("getIsUnderAgeCountDown", countdownStart, countdownEnd);
        if (TextUtils.isEmpty(countdownStart) || TextUtils.isEmpty(countdownEnd)) {
            return 0;
        }

        try {
            String[] startArray = countdownStart.split(":");
            String[] endArray = countdownEnd.split(":");
            int startHour = Integer.parseInt(startArray[0]);
            int startMinute = Integer.parseInt(startArray[1]);
            int endHour = Integer.parseInt(endArray[0]);
            int endMinute = Integer.parseInt(endArray[1]);

            // now
            Calendar cal = Calendar.getInstance();
            int nowHour = cal.get(Calendar.HOUR_OF_DAY);
            int nowMinute = cal.get(Calendar.MINUTE);

            // Same window test as isValidTime, but it returns the minutes left: 30 at 21:30 for a
            // 22:00 end. At exactly the end the result is 0, which yields −1.
            int duration = endHour * 60 + endMinute - nowHour * 60 - nowMinute;

            if (duration <= 0) {
                return -1;
            }

            if (nowHour * 60 + nowMinute < startHour * 60 + startMinute) {
                return -1;
            }

            return duration;

        } catch (Exception e) {
            Logger2.log(e);
        }

        // Reached only when parsing fails, giving 0, the same as an unconfigured window.
        return 0;
    }

    /**
     * authenticated 只能由 false -> true
     */

    public void updateFromEnterGame(String enterGameJson) {

        try {
            JSONObject obj = new JSONObject(enterGameJson);
            String auth = obj.optString("authStatus");
            // authenticated can only flip from false to true here; "0" while false leaves it
            // false, and a true value is never cleared.
            if (!TextUtils.isEmpty(auth) && !this.authenticated) {
                this.authenticated = "1".equals(auth);
            }
            // isBindMobile
            String bindMobile = obj.optString("isBindMobile");
            // Only "1" sets the session's bound-phone flag; other values leave it untouched.
            if ("1".equals(bindMobile)) {
                SessionManager.getInstance().putProperty("is_bound_phone", true);
            }

            // under age; 0 = 默认值
            String underAge = obj.optString("isUnderAge");
            // An empty or "0" value keeps the earlier status; an unparsable value sets it to 0
            // through parseIntSafe.
            if (!TextUtils.isEmpty(underAge) && !underAge.equals("0")) {
                this.underAgeStatus = parseIntSafe(underAge);
            }

            // show auth tip
            String showAuthTip = obj.optString("showAuthTip");
            if (!TextUtils.isEmpty(showAuthTip)) {
                // This fills authTipCount, while the show checks below read showAuthTipFlag from
                // the constructor.
                this.authTipCount = parseIntSafe(showAuthTip);
            }

        } catch (Exception e) {
            Logger2.log(e, "updateByEntergame");
        }

    }

    /**
     * Returns 0 for any input Integer.parseInt rejects, including null.
     */
    private int parseIntSafe(String value) {
        int outVal = 0;
        try {
            outVal = Integer.parseInt(value);
        } catch (Exception e2) {
            Logger2.log(e2);
        }
        return outVal;
    }


    /* 检查是否显示实名认证 */
    public boolean shouldShowAuthTip() {
        // Flag value 1 selects the first prompt; shouldShowAuthTipAgain covers values 2 and 3, so
        // both checks can never be true together.
        return 0 != loginAuthSwitch
                // 没有认证
                && !authenticated
                // 服务端返回选项为1
                && showAuthTipFlag == 1;
    }

    /* 检查是否以选项2,3显示实名认证 */
    public boolean shouldShowAuthTipAgain() {
        return 0 != loginAuthSwitch
                // 没有认证
                && !authenticated
                // 服务端返回选项为2,3
                && (showAuthTipFlag == 2 || showAuthTipFlag == 3);
    }


}

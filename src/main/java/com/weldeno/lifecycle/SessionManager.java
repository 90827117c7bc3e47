/*
 * Holds per-session state after login: user identity, pay config, message items, real-name auth
 * data, settings, and a free-form property map addressed by the KEY_ constants. getInstance lazily
 * creates a single instance with double-checked locking, and saveLoginResponse fills most fields
 * from a LoginInfo while carrying over earlier auth results. Getters return defaults rather than
 * null for settings, auth data and the long and boolean properties.
 */
package com.weldeno.lifecycle;

import android.text.TextUtils;

import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.gamestate.PayConfig;
import com.weldeno.moduel.login.LoginInfo;
import com.weldeno.moduel.msg.MsgCount;
import com.weldeno.util.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor registers this session with SdkLifeCycle, and dispose() drops the singleton. The
 * next getInstance() then builds an empty session, while callers still holding the old instance
 * keep its state.
 */
public class SessionManager implements Disposable {

    /**
     * volatile so that a thread seeing a non-null reference outside the lock also sees the fully
     * constructed object.
     */
    private static volatile SessionManager instance;
    public static final String KEY_ACT_IDENTY_URL = "act_identy_url";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_TOKEN_REFRESH_TIME = "token_refresh_time";
    public static final String KEY_ENTER_GAME_BEGIN_TIME = "enter_game_begin_time";

    public static final String KEY_FORE_BACK_STATE = "fore_back_state";

    //是否绑定手机
    public static final String KEY_IS_BOUND_PHONE = "is_bound_phone";
    public static final String KEY_PHONE_REGISTER_USER_ID = "phone_register_user_id";
    public static final String KEY_AUTH_TIP_SHOW = "auth_tip_show";
    public static final String KEY_AUTH_GUIDE_SHOW = "auth_guide_show";
    public static final String KEY_RED_PACK = "red_pack";
    public static final String KEY_SHOW_BOUND_BY_LOGIN = "show_bound_by_login";
    public static final String KEY_SHOW_BOUND_BY_PAY = "show_bound_by_pay";
    public static final String KEY_SHOW_BOUND_BY_LOGIN_FLAG = "show_bound_by_login_flag";
    public static final String KEY_SHOW_BOUND_BY_LOGIN_COUNT = "show_bound_by_login_count";
    public static final String KEY_SHOW_BOUND_BY_PAY_COUNT = "show_bound_by_pay_count";
    private int loginMode;
    private String userId;
    private String userName;
    private PayConfig payConfig;
    private List<MessageItem> items;
    private LoginAuthData loginAuthData;
    private Map<String, Object> properties;
    /**
     * Starts true; changed only through setEnabled.
     */
    private boolean enabled = true;
    MsgCount settings;

    private SessionManager() {
        SdkLifeCycle.getInstance().addSwitchDisposable(this);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void dispose() {
        synchronized (SessionManager.class) {
            instance = null;
        }
    }

    public void setItems(List<MessageItem> items) {
        this.items = items;
    }

    /**
     * Returns null when the list is null or empty.
     */
    public MessageItem getFirstItem() {
        if (hasItems()) {
            return this.items.get(0);
        }
        return null;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPayConfig(PayConfig payConfig) {
        this.payConfig = payConfig;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public void setSettings(MsgCount settings) {
        this.settings = settings;
    }

    /**
     * The fallback MsgCount is new on each call and never stored, so changes made to it are lost.
     */
    public MsgCount getSettings() {
        if(settings == null){
            return new MsgCount();
        }
        return this.settings;
    }

    /**
     * The map is created on the first put; keys may be any string, including "truePwd" written by
     * saveLoginResponse.
     */
    public void putProperty(String key, Object value) {
        if (properties == null) {
            properties = new HashMap<>();
        }
        properties.put(key, value);
    }

    /**
     * The cast is unchecked: a wrong T surfaces as a ClassCastException at the caller's
     * assignment, not here.
     */
    public <T> T getProperty(String key) {
        if (properties != null) {
            return (T) properties.get(key);
        }
        return null;
    }

    /**
     * Goes through String.valueOf, so a stored Long and a numeric String both work; a missing key,
     * a null value or non-numeric text yields 0.
     */
    public long getLongProperty(String key) {
        long ret = 0;
        if (properties != null && properties.containsKey(key)) {
            try {
                ret = Long.parseLong(String.valueOf(properties.get(key)));
            } catch (Exception e) {
                Logger2.log(e, "getLongProperty");
            }
        }
        return ret;
    }

    /**
     * Works only for stored Boolean values; any other type or a null value throws inside the try,
     * is logged, and gives false.
     */
    public boolean getBooleanProperty(String key) {
        boolean ret = false;
        if (properties != null && properties.containsKey(key)) {
            try {
                ret = (boolean) properties.get(key);
            } catch (Exception e) {
                Logger2.log(e, "getBooleanProperty");
            }
        }
        return ret;
    }

    public void saveLoginResponse(LoginInfo loginInfo) {
        setUserId(loginInfo.userId);
        setUserName(loginInfo.username);
        putProperty(KEY_ACT_IDENTY_URL, loginInfo.identityActUrl);
        // Stored as a Long, which getLongProperty reads back directly.
        putProperty(KEY_TOKEN_REFRESH_TIME, System.currentTimeMillis());
        putProperty(KEY_TOKEN, loginInfo.token);
        putProperty(KEY_IS_BOUND_PHONE, loginInfo.isBindMobile);
        putProperty(KEY_RED_PACK, loginInfo.floatWz);
        // Without a new password, the earlier "truePwd" entry stays in the map.
        if (!TextUtils.isEmpty(loginInfo.truePasswd)) {
            putProperty("truePwd", loginInfo.truePasswd);
        }
        // Merges with the previous auth data before replacing it: an earlier authenticated flag of
        // true is kept, and a non-zero earlier underAgeStatus overrides the new one. Example: old
        // status 2, new 0 gives 2.
        if(loginAuthData != null){
            if(loginAuthData.authenticated){
                //保留之前已实名认证的状态
                loginInfo.configInfo.authenticated = true;
            }
            if(loginAuthData.underAgeStatus != 0){
                loginInfo.configInfo.underAgeStatus = loginAuthData.underAgeStatus;
            }
        }
        loginAuthData = loginInfo.configInfo;
    }

    /**
     * Creates and caches an empty LoginAuthData so callers never get null.
     */
    public LoginAuthData getLoginAuthData() {
        if (loginAuthData == null) {
            loginAuthData = new LoginAuthData(null);
            Logger2.warn("getLoginAuthData null!!!");
        }
        return loginAuthData;
    }

    public List<MessageItem> getItems() {
        return items;
    }

    public boolean hasItems() {
        return items != null && items.isEmpty() == false;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public PayConfig getPayConfig() {
        return payConfig;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLoginMode() {
        return loginMode;
    }
}

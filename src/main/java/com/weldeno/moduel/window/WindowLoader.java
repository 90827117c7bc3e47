/*
 * Fetches user-center data for the floating window from the server, parses it into one shared
 * WindowLoader, and hands it to callers of load. load returns the cached instance at once;
 * otherwise it merges the caller's callback into pendingCallback and calls requestUserCenter,
 * whose static loading flag stops a second request from going out while one is pending. The
 * response is parsed into profile fields, a menu list, skin URLs, button links and red-dot counts.
 * Parsing also updates SessionManager, FloatBallHelper and stored preferences. The static state is
 * reset by dispose when the SDK lifecycle switches.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.weldeno.context.ContextHolder;
import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.floatball.FloatBallHelper;
import com.weldeno.moduel.live.LiveManager;
import com.weldeno.moduel.msg.MsgCount;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.util.Logger2;
import com.weldeno.util.PicUtil;
import com.weldeno.util.PluginPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WindowLoader implements Disposable {
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_AUTH = "auth";
    public static final String KEY_KF = "kf";
    public static final String KEY_MONEY = "money";
    public static final String KEY_MSG = "msg";
    public static final String KEY_PHONE_BOUND = "phone_bound";
    public static final String KEY_SET = "set";
    public static final String KEY_VIP = "vip";
    public static final String KEY_VIP_VALUE = "vip_value";
    /**
     * Set when a request is sent and cleared on failure or dispose. While it is true,
     * requestUserCenter returns without sending, so callbacks chained meanwhile wait for the
     * request already in flight.
     */
    static boolean loading;
    /**
     * The parsed result shared by all callers; null until the first successful response and again
     * after dispose.
     */
    static WindowLoader instance;
    /**
     * All callbacks waiting for the current request, merged by chain into one; it fires once and
     * is cleared when the request ends.
     */
    static HttpCallback<WindowLoader> pendingCallback;
    public String avatarLink;
    public String exLink;
    public String faceUrl;
    public String iconUrl;
    public boolean isAuthRealname;
    public boolean isBindMobile;
    public String kefuLink;
    public String landscapeUrl;
    public String messageLink;
    /**
     * Menus from the server or the built-in default entries; callers only see them through
     * getMenus, after filtering.
     */
    private List<WindowItem> menus;
    public String mobileLink;
    public String nickname;
    public String portraitUrl;
    public String realnameLink;
    public String settingLink;
    public String vipLink;
    /**
     * vipLevel, vipExp and nextExp are 0 when the response lacks their keys, since optInt and
     * optLong default to 0.
     */
    public int vipLevel;
    public long vipExp;
    public long nextExp;
    public String walletLink;

    /**
     * Every instance, including each one parse builds, registers with the SDK lifecycle so that
     * dispose runs on a switch.
     */
    public WindowLoader() {
        SdkLifeCycle.getInstance().addSwitchDisposable(WindowLoader.this);
    }

    /**
     * Maps a KEY_ constant to the matching link from the response's button object. An unknown or
     * null key gives an empty string, and a known key gives null when that object could not be
     * parsed.
     */
    public String getLink(String key) {
        if (KEY_AVATAR.equals(key)) {
            return avatarLink;
        } else if (KEY_KF.equals(key)) {
            return kefuLink;
        } else if (KEY_MSG.equals(key)) {
            return messageLink;
        } else if (KEY_MONEY.equals(key)) {
            return walletLink;
        } else if (KEY_AUTH.equals(key)) {
            return realnameLink;
        } else if (KEY_PHONE_BOUND.equals(key)) {
            return mobileLink;
        } else if (KEY_SET.equals(key)) {
            return settingLink;
        } else if (KEY_VIP.equals(key)) {
            return vipLink;
        } else if (KEY_VIP_VALUE.equals(key)) {
            return exLink;
        }
        return "";
    }

    /**
     * Replaces the menus of the shared instance; when nothing has loaded yet, or after dispose,
     * the new list is dropped.
     */
    public static void setMenus(List<WindowItem> menus) {
        if (instance == null) {
            return;
        }
        instance.updateMenus(menus);
    }

    /**
     * Builds a new list on each call, so a caller can modify it without touching the stored menus.
     */
    public List<WindowItem> getMenus() {
        List<WindowItem> result = new ArrayList<>();
        if (menus != null) {
            for (WindowItem item : menus) {
                // Live-stream entries are kept only while LiveManager reports the live menu as
                // enabled; all other entries pass through.
                if (item.isLiveItem()) {
                    if (LiveManager.getInstance().isLiveMenuEnabled()) {
                        result.add(item);
                    }
                } else {
                    result.add(item);
                }
            }
        }
        // If nothing is left, the same four default entries that parse uses are returned instead.
        // For example, when the only stored entry is a live item and the live menu is off, the
        // result is the four defaults.
        if (result.isEmpty()) {
            WindowItem item0 = new WindowItem();
            item0.title = "游戏礼包";
            item0.link = "https://wap.gamesdk.example/gift/sdkGifts";
            result.add(item0);
            WindowItem item1 = new WindowItem();
            item1.title = "任务中心";
            item1.link = "https://wap.gamesdk.example/task/taskView";
            result.add(item1);
            WindowItem item2 = new WindowItem();
            item2.title = "活动中心";
            item2.link = "https://wap.gamesdk.example/activity/activityView";
            result.add(item2);
            WindowItem item3 = new WindowItem();
            item3.title = "超级月卡";
            item3.link = "https://wap.gamesdk.example/month/monthView";
            result.add(item3);
        }
        return result;
    }

    /**
     * Swaps in a new menu list. When the new list contains an id missing from the old one, it
     * passes the value 1 to SessionManager.setLoginMode and FloatBallHelper.setState.
     */
    private void updateMenus(List<WindowItem> menus) {
        if (this.menus != null) {
            boolean changed = false;
            // Compares by id only, so removed entries or edited fields under the same ids do not
            // count. Example: old ids a, b and new ids b, c gives changed, because c is new; new
            // ids a alone does not.
            for (WindowItem data : menus) {
                boolean exist = false;
                for (WindowItem old : this.menus) {
                    if (TextUtils.equals(old.id, data.id)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    changed = true;
                    break;
                }
            }
            // The stored list object is kept and refilled with the new entries, so later edits to
            // the caller's list do not reach it.
            this.menus.clear();
            this.menus.addAll(menus);
            Logger2.debug("WindowCtrl", "updateData addAll", menus.size());
            if (changed) {
                SessionManager.getInstance().setLoginMode(1);
                FloatBallHelper.getInstance().setState(1);
            }
        } else {
            this.menus = menus;
            Logger2.debug("WindowCtrl", "updateData", menus.size());
        }
    }

    /**
     * Delivers the shared instance to callback, loading it first if needed. A cached instance is
     * handed over at once on the calling thread. The check is repeated under the class lock before
     * the callback is queued for the response.
     */
    public static void load(Activity activity, final HttpCallback<WindowLoader> callback) {
        if (instance != null) {
            if (callback != null)
                callback.onSuccess(instance);
            return;
        }
        synchronized (WindowLoader.class) {
            if (instance != null) {
                if (callback != null)
                    callback.onSuccess(instance);
                return;
            } else {
                // Each later caller is chained after the earlier ones. With callbacks A then B, a
                // result reaches A first and then B.
                pendingCallback = chain(pendingCallback, callback);
            }
        }
        // The dialog shown here is closed by either branch of the response handler.
        LoadingDialog.show(activity);

        requestUserCenter();
    }

    /**
     * Combines two callbacks into one that forwards each result to first and then to second. If
     * one side is null, the other is returned unchanged; two nulls give null.
     */
    private static HttpCallback<WindowLoader> chain(final HttpCallback<WindowLoader> first, final HttpCallback<WindowLoader> second) {
        if (first == null)
            return second;
        if (second == null)
            return first;
        return new HttpCallback<WindowLoader>() {
            @Override
            public void onSuccess(WindowLoader result) {
                first.onSuccess(result);
                second.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                first.onFailure(code, msg);
                second.onFailure(code, msg);
            }
        };
    }

    /**
     * Sends the user-center request only when none is in flight. A call while loading is true just
     * logs and returns, relying on the callback already chained in load.
     */
    private static void requestUserCenter() {
        if (loading) {
            Logger2.debug("WindowCtrl", "getCtrlData loading");
            return;
        }
        loading = true;
        RequestParams2 params = new RequestParams2();
        params.setTimeout(10000);
        params.setUrl("https://wap.gamesdk.example/sdk/userCenter");
        params.addTokenParams();
        params.addRoleParams();
        params.addFlaggedParams(true, false);
        params.addUserParams();
        params.addNetworkParams();
        params.addPlaceholderParams();
        params.prepare();

        params.addCarrierParams();
        params.addNetworkTypeParam();
        params.putParam("un", SessionManager.getInstance().getUserName());
        // Joined with '&' in the order manufacturer, brand, model, for example maker&brand&model.
        params.putParam("mt", Build.MANUFACTURER + "&" + Build.BRAND + "&" + Build.MODEL);
        params.putParam("sysv", Build.VERSION.RELEASE);
        params.putParam("mac", SdkSession.getInstance().getUserId());
        params.putIntParam("mit", SdkSession.getInstance().getOrientation());

        HttpApi.postJson(params, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The parsed result becomes the shared instance before the callbacks run, so a
                // load call made inside a callback gets it at once.
                instance = parse(result);
                LoadingDialog.close();
                // Cleared after firing, so a later load that finds a cached instance is not joined
                // to old callbacks.
                if (pendingCallback != null) {
                    pendingCallback.onSuccess(instance);
                    pendingCallback = null;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Clearing loading lets the next load send a fresh request; instance is still
                // null, so that call does not return early.
                loading = false;
                LoadingDialog.close();
                if (pendingCallback != null) {
                    pendingCallback.onFailure(code, msg);
                    pendingCallback = null;
                }
            }
        });
    }

    /**
     * Builds a new WindowLoader from the response. Each nested section (menus, skin, button,
     * reddot) is read as a string and parsed in its own try block. A missing or malformed section
     * is logged and leaves only its own fields at their defaults, while the other sections still
     * load.
     */
    private static WindowLoader parse(JSONObject json) {
        WindowLoader result = new WindowLoader();
        result.faceUrl = json.optString("face");
        result.nickname = json.optString("nickname");
        result.vipLevel = json.optInt("vip_level");
        // These flags are true only for the value 1; a missing key reads as 0 and gives false.
        result.isAuthRealname = json.optInt("is_auth_realname") == 1;
        result.isBindMobile = json.optInt("is_bind_mobile") == 1;
        result.vipExp = json.optLong("vip_exp");
        result.nextExp = json.optLong("next_exp");
        // menus arrives as a JSON string. A missing or unparsable value throws into the catch
        // below and falls through to the default menus.
        String menuStr = json.optString("menus");
        try {
            JSONArray array = new JSONArray(menuStr);
            // An empty array leaves result.menus null, so the defaults below apply. A non-empty
            // array whose entries all lack a link yields an empty list; that list is kept here,
            // and getMenus substitutes its own defaults later.
            if (array.length() > 0) {
                List<WindowItem> menus = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element throws, so the catch discards every entry read so far
                    // and the defaults apply.
                    JSONObject obj = array.getJSONObject(i);
                    WindowItem item = new WindowItem();
                    item.icon = obj.optString("icon");
                    item.link = obj.optString("link");
                    item.title = obj.optString("title");
                    item.menuDesc = obj.optString("menu_desc");
                    item.id = obj.optString("id");
                    item.openType = obj.optInt("open_type");
                    item.withoutData = obj.optInt("without_data");
                    item.showTitle = obj.optInt("show_title");
                    item.close = obj.optInt("close");
                    item.redDot = obj.optInt("is_red");
                    item.headIcon = obj.optString("head_icon");
                    if (!TextUtils.isEmpty(item.link))
                        menus.add(item);
                }
                result.menus = menus;
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        // Reached when the menus section is missing, malformed or empty, or has a non-object
        // element.
        if (result.menus == null) {
            List<WindowItem> menus = new ArrayList<>();
            WindowItem item0 = new WindowItem();
            item0.title = "游戏礼包";
            item0.link = "https://wap.gamesdk.example/gift/sdkGifts";
            menus.add(item0);
            WindowItem item1 = new WindowItem();
            item1.title = "任务中心";
            item1.link = "https://wap.gamesdk.example/task/taskView";
            menus.add(item1);
            WindowItem item2 = new WindowItem();
            item2.title = "活动中心";
            item2.link = "https://wap.gamesdk.example/activity/activityView";
            menus.add(item2);
            WindowItem item3 = new WindowItem();
            item3.title = "超级月卡";
            item3.link = "https://wap.gamesdk.example/month/monthView";
            menus.add(item3);
            result.menus = menus;
        }
        String skinStr = json.optString("skin");
        try {
            JSONObject skinObj = new JSONObject(skinStr);
            String iconUrl = skinObj.optString("icon");
            String landscapeUrl = skinObj.optString("landscape");
            String portraitUrl = skinObj.optString("portrait");
            // setSkin also writes preferences and preloads images, so parsing the skin has side
            // effects beyond this object.
            result.setSkin(iconUrl, landscapeUrl, portraitUrl);
        } catch (Exception e) {
            Logger2.error(e);
        }
        String btnStr = json.optString("button");

        try {
            JSONObject obj = new JSONObject(btnStr);

            result.kefuLink = obj.optString("kefu_link");
            result.avatarLink = obj.optString("avatar_link");
            result.messageLink = obj.optString("message_link");
            result.mobileLink = obj.optString("mobile_link");
            result.realnameLink = obj.optString("realname_link");
            result.walletLink = obj.optString("wallet_link");
            result.settingLink = obj.optString("setting_link");
            result.vipLink = obj.optString("vip_link");
            result.exLink = obj.optString("ex_link");
        } catch (Exception e) {
            Logger2.error(e);
        }
        // The walltMsg, systemMsg and serviceMsg counts go into a MsgCount stored on
        // SessionManager. flowballMsg is passed unchanged as both the login mode and the float
        // ball state. These take effect during parsing, before the instance is published.
        String dotStr = json.optString("reddot");
        try {
            JSONObject dotObj = new JSONObject(dotStr);
            MsgCount count = new MsgCount();
            count.moneyDot = dotObj.optInt("walltMsg");
            count.msgDot = dotObj.optInt("systemMsg");
            count.kfDot = dotObj.optInt("serviceMsg");
            SessionManager.getInstance().setSettings(count);

            int mode = dotObj.optInt("flowballMsg");
            SessionManager.getInstance().setLoginMode(mode);
            FloatBallHelper.getInstance().setState(mode);
        } catch (Exception e) {
            Logger2.error(e);
        }
        return result;
    }

    /**
     * Stores the three skin URLs and keeps a preference record for each orientation. A non-empty
     * URL for the current orientation is saved, with a set flag of 1, only when it differs from
     * the stored one. A URL for the other orientation is only preloaded, and an empty URL resets
     * its stored value to empty and its flag to 0. Example: in landscape with a new landscape URL
     * X, skin_last_l_url becomes X and skin_last_set_l becomes 1; a second call with X changes
     * nothing.
     */
    public void setSkin(String iconUrl, String landscapeUrl, String portraitUrl) {
        this.iconUrl = iconUrl;
        this.landscapeUrl = landscapeUrl;
        this.portraitUrl = portraitUrl;

        Context context = ContextHolder.getContext();
        if (!TextUtils.isEmpty(landscapeUrl)) {
            if (SdkSession.getInstance().isLandscape()) {
                String url = PluginPrefs.getString(context, "skin_last_l_url", "");
                if (TextUtils.isEmpty(url) || !url.equals(landscapeUrl)) {
                    PluginPrefs.putString(context, "skin_last_l_url", landscapeUrl);
                    PluginPrefs.putInt(context, "skin_last_set_l", 1);
                }
            }
            PicUtil.preloadPic(landscapeUrl);
        } else {
            PluginPrefs.putString(context, "skin_last_l_url", "");
            PluginPrefs.putInt(context, "skin_last_set_l", 0);
        }
        if (!TextUtils.isEmpty(portraitUrl)) {
            if (!SdkSession.getInstance().isLandscape()) {
                String url = PluginPrefs.getString(context, "skin_last_p_url", "");
                if (TextUtils.isEmpty(url) || !url.equals(portraitUrl)) {
                    PluginPrefs.putString(context, "skin_last_p_url", portraitUrl);
                    PluginPrefs.putInt(context, "skin_last_set_p", 1);
                }
            }
            PicUtil.preloadPic(portraitUrl);
        } else {
            PluginPrefs.putString(context, "skin_last_p_url", "");
            PluginPrefs.putInt(context, "skin_last_set_p", 0);
        }
    }

    /**
     * Applies a skin to the shared instance; ignored when nothing has loaded.
     */
    public static void applySkin(String iconUrl, String landscapeUrl, String portraitUrl) {
        if (instance == null)
            return;
        instance.setSkin(iconUrl, landscapeUrl, portraitUrl);
    }

    @Override
    public void dispose() {
        Logger2.debug("WindowCtrl", "dispose");
        pendingCallback = null;
        instance = null;
        loading = false;
    }

    /**
     * Ready only with an icon URL plus at least one background URL. For example, an icon and a
     * portrait URL with an empty landscape URL counts as ready.
     */
    public boolean isReady() {
        return !TextUtils.isEmpty(iconUrl) && (!TextUtils.isEmpty(landscapeUrl) || !TextUtils.isEmpty(portraitUrl));
    }
}

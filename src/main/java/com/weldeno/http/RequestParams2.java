/*
 * Collects the string parameters and target address for one request. The constructor already fills
 * a default set, including app id, SDK version, timestamp, channel user id and OAID, and on the
 * way may load the app id and key into the shared SdkSession. Callers then add groups through the
 * add methods and set the URL before HttpApi or OkHttpManager sign and send the map. Each value
 * goes through putParam, so a repeated key replaces the earlier value. The tokenRetried flag
 * travels with the parameters so both send paths retry a token error at most once.
 */
package com.weldeno.http;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.AppInfoProvider;
import com.weldeno.sdkinfo.AppMetaData;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.sdkinfo.SourceInfo;
import com.weldeno.moduel.gamestate.PayConfig;
import com.weldeno.moduel.init.OaidHelper;
import com.weldeno.util.DeviceUtil;
import com.weldeno.util.NetworkUtil2;
import com.weldeno.util.ServerUrl;
import com.weldeno.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestParams2 {
    private String url;
    private int timeout = 8000;
    private Map<String, String> params;
    private SdkSession config;
    private Context context;
    /** Set when the request is sent again after a token refresh; a second token error is not retried. */
    public boolean tokenRetried;

    public RequestParams2() {
        this.params = new HashMap<>();
        config = SdkSession.getInstance();
        context = ContextHolder.getContext();
        // addDefaultParams reads config and context through fillAuthParams, so both are assigned
        // before it runs.
        this.addDefaultParams();
    }

    /*设置URL相关*/
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUrl(String api) {
        this.url = api;
    }


    /**
     * 通过api设置账号中心接口地址
     */
    public void setPassportUrl(String api) {
        url = "https://passport.sdk.example/" + api;
    }

    /**
     * 直接设置将要使用的url
     */
    public void setFullUrl(String url) {
        // Concatenating with the empty string turns a null argument into the text null.
        this.url = "" + url;
    }

    /*填参数相关*/
    public void putParam(String key, String value) {
        // Null or empty values are stored as the empty string, so values put through here are
        // never null and joinParams never writes the word null for them.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }

        params.put(key, value);
    }

    public void putIntParam(String key, int value) {
        putParam(key, String.valueOf(value));
    }

    private void addDefaultParams() {
        putIntParam("", config.getApiLevel());
        putIntParam("", config.getSdkVersion());
        putParam("", "");
        // fillAuthParams runs before the app id is put, so a session whose id was still 0 sends
        // the id read from the app metadata instead of 0.
        fillAuthParams();
        putIntParam("", config.getAppId());
        putIntParam("", config.getSdkVersion());
        putParam("", TimeUtil.getTimestamp());
        SourceInfo info = config.getChannelInfo();
        // Without channel info the channel user id is sent as 0.
        if (info != null) {
            putIntParam("", info.userId);
        } else {
            putIntParam("", 0);
        }
        putParam("oaid", OaidHelper.getOaid());
    }

    private void fillAuthParams() {
        AppMetaData metaData = null;

        // Metadata is read only when the app id is 0, and the app key is filled from it only in
        // that same case, so a non-zero id with an empty key leaves the key empty.
        if (config.getAppId() == 0) {
            AppInfoProvider infoProvider = new AppInfoProvider(context);
            metaData = infoProvider.readAppMetaData();
            config.setAppId(metaData.appId);
        }

        if (TextUtils.isEmpty(config.getAppKey()) && metaData != null) {
            config.setAppKey(metaData.appKey);
        }

    }

    public void addTokenParams() {
        // A null token becomes the empty string; the cast requires the session property to be a
        // String. Calling this again after a token refresh overwrites the earlier values with the
        // new ones.
        putParam("", (String) SessionManager.getInstance().getProperty("token"));
        putParam("", SessionManager.getInstance().getUserId());
        putParam("", SessionManager.getInstance().getUserName());
    }

    public void addUserParams() {
        putParam("", config.getDeviceNo());
    }

    public void addMacParam() {
        putParam("mac", config.getUserId());
    }

    public void prepare() {

    }

    public void addPlaceholderParams() {
        putParam("", "");
        putParam("", "");
        putParam("pos", "");
    }

    public void addNetworkParams() {

        putParam("", DeviceUtil.getAndroidId(context));
        putParam("", DeviceUtil.getDeviceNo(context));
        putParam("", PrefsStore.getImei(context));
    }

    public void addCarrierParams() {
        putParam("", DeviceUtil.getOperatorName(context));
    }

    public void addNetworkTypeParam() {
        putParam("", NetworkUtil2.getNetworkType(context));
    }

    public void addLoginParams() {
        // Without a pay config or with null button text the value is 0; an empty button text is
        // sent as empty, not 0.
        PayConfig config = SessionManager.getInstance().getPayConfig();
        String isNew = null;
        if (config != null) {
            isNew = config.buttonText;
        }

        putParam("", (isNew == null ? "0" : isNew));
    }

    public void addRoleParams() {
        PayConfig config = SessionManager.getInstance().getPayConfig();
        String serverNo = null, serverName = null, roleName = null, roleId = null,
                roleLevel = null, banner = null, ssid = null, isLock = null;
        // With no pay config every role value is sent empty except the lock value, which falls
        // back to 0.
        if (config != null) {
            serverNo = config.serverNo;
            serverName = config.serverName;
            roleName = config.roleName;
            roleId = config.roleId;
            roleLevel = config.roleLevel;
            banner = config.imageUrl;
            isLock = config.buttonText;
            ssid = config.extraInfo;
        }
        putParam("", serverNo);
        putParam("", serverName);
        putParam("", roleName);
        putParam("", roleId);
        putParam("", roleLevel);
        putParam("", banner);

        putParam("", (isLock == null ? "0" : isLock));
        putParam("ssid", ssid);
    }

    public void addFlaggedParams(boolean group_id, boolean ver) {

        // The two flags pick which channel values are added; without channel info the source id is
        // 0 and the version 0.
        SourceInfo info = config.getChannelInfo();
        String game_version = null;
        int gr_id = 0;
        if (info != null) {
            game_version = String.valueOf(info.version);
            gr_id = info.sourceId;
        }
        if (group_id) {
            putIntParam("", gr_id);
        }

        if (ver) {
            putParam("", game_version == null ? "0" : game_version);
        }
    }

    public void removeBlankParam() {
        // Called by the token retry paths in BaseCallback and OkHttpManager right after
        // addTokenParams, before the request is sent again.
        params.remove("");
    }

    public String getUrl() {
        // The stored address is mapped through ServerUrl on every call and never replaced, so each
        // caller sees only the mapped form.
        return ServerUrl.map(this.url);
    }

    public Map<String, String> getParams() {
        // Returns the live map rather than a copy; signing in HttpApi writes its hash into it.
        return this.params;
    }

    public int getTimeout() {
        return this.timeout;
    }
}

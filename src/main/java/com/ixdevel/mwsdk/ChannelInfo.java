/*
 * Holds the middleware and channel settings read once from SDKParams and exposes them through
 * read-only getters. create is the only way to build an instance. It copies each CH_* key and
 * IS_SEA into the fields, and it rejects a configuration whose CH_VERSION differs from the version
 * built into this class. A null SDKParams yields an instance with only version set, null strings
 * and zero ints.
 */
package com.ixdevel.mwsdk;

import android.text.TextUtils;

import com.ixdevel.mwsdk.internal.SDKParams;

public class ChannelInfo {

    /**
     * Fixed version the config file must declare; create compares CH_VERSION against it, and
     * getVersion returns it.
     */
    private String version = "1005004";
    private String sdkVersion;

    private String channelName;
    private String channelApplyId;
    private String authUrl;
    private String appKey;
    private String batchNumber;
    private int mod;
    private int channelId;
    private int appId;
    /**
     * Stays 0 only when create gets null params; otherwise it is overwritten by the IS_SEA value.
     */
    private int isSea=0;


    /**
     * Private so that instances come only from create.
     */
    private ChannelInfo() {
    }

    public static ChannelInfo create(SDKParams sdkParams) {
        if (sdkParams == null) {
            return new ChannelInfo();
        }

        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.appId = sdkParams.getInt("CH_APPID");
        channelInfo.appKey = sdkParams.getString("CH_APPKEY");
        // 网络授权请求Url
        channelInfo.authUrl = sdkParams.getString("CH_AUTH_URL");
        // sdk版本号，检查是否和接入版本对应
        String version = sdkParams.getString("CH_VERSION");
        // String.equals returns false for null, so a missing CH_VERSION also throws, before the
        // channel fields below are read.
        if (!channelInfo.version.equals(version)) {
            throw new RuntimeException(String.format("请检查assets/ch_developer_config.properties 中的 'CH_VERSION' 是否和当前接入版本一致,当前版本为: %s", channelInfo.version));
        }

        channelInfo.sdkVersion = sdkParams.getString("CH_SDK_LOGIC_VERSION_CODE");
        // 渠道sdk信息
        channelInfo.channelId = sdkParams.getInt("CH_CHANNEL_ID");
        channelInfo.channelName = sdkParams.getString("CH_CHANNEL_NAME");
        channelInfo.channelApplyId = sdkParams.getString("CH_CHANNEL_APPLY_ID");
        channelInfo.mod = sdkParams.getInt("CH_MOD");
        channelInfo.batchNumber = sdkParams.getString("CH_BATCH_NUMBER");
        channelInfo.isSea=sdkParams.getInt("IS_SEA");

        return channelInfo;
    }

    public int getIsSea() {
        return isSea;
    }

    //是否配置了网络授权请求Url
    public boolean isAutch() {
        return !TextUtils.isEmpty(authUrl);

    }

    public String getAuthUrl() {
        return authUrl;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getVersion() {
        return version;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getMod() {
        return mod;
    }

    public String getChannelApplyId() {
        return channelApplyId;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    @Override
    public String toString() {
        return String.format("中间键信息_appId:%s, appKey:%s, version:%s;  渠道sdk信息_channelName:%s, channelId:%s, sdkVersion:%s, channelApplyId:%s, mod:%s,batchNumber:%s,isSea:%s",
                appId, appKey, version,channelName, channelId, sdkVersion, channelApplyId, mod,batchNumber,isSea);
    }

}

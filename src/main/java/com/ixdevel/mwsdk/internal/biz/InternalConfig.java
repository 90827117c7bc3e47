package com.ixdevel.mwsdk.internal.biz;

import android.content.Context;

import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.utils.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Holds the SDK params read from the assets and the ChannelInfo built from them.
 */
public class InternalConfig {

    public static final String CONFIG_FILE = "ch_developer_config.properties";

    private static final InternalConfig instance = new InternalConfig();

    private SDKParams sdkParams;
    private ChannelInfo channelInfo;

    private InternalConfig() {
    }

    public static InternalConfig getInstance() {
        return instance;
    }

    /**
     * Reads the developer config from the assets. A missing file gives empty params, which
     * ChannelInfo.create refuses for their missing CH_VERSION.
     */
    public void load(Context context) {
        Properties properties = new Properties();
        try {
            InputStream input = context.getAssets().open(CONFIG_FILE);
            properties.load(new InputStreamReader(input, "UTF-8"));
            input.close();
        } catch (Exception e) {
            LogUtil.e(e, "read " + CONFIG_FILE);
        }
        setSDKParams(new SDKParams(properties));
    }

    /**
     * Builds the ChannelInfo; a CH_VERSION other than the current one throws.
     */
    public void setSDKParams(SDKParams sdkParams) {
        this.channelInfo = ChannelInfo.create(sdkParams);
        this.sdkParams = sdkParams;
        LogUtil.debugLog(channelInfo.toString());
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public int getIsSeaSDK() {
        return channelInfo == null ? 0 : channelInfo.getIsSea();
    }
}

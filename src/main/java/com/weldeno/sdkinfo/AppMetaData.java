package com.weldeno.sdkinfo;

/**
 * The manifest meta-data CH_AppID and CH_AppKey, read by AppInfoProvider.readAppMetaData.
 */
public class AppMetaData {
    public int appId;
    public String appKey;
}

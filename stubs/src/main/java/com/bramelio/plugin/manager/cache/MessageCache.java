// Stand-in for the Bramelio pay plugin's state cache: the flags and values its entry point records.
package com.bramelio.plugin.manager.cache;

import com.bramelio.plugin.manager.route.dto.RequestParams;

public class MessageCache {

    private static MessageCache instance;

    private boolean inited;
    private boolean mainThread;
    private boolean addAllPermission;
    private boolean checkClient = true;
    private boolean wechatInstalled;
    private boolean wechatPaySupportVersion;
    private boolean qqPayInstalled;
    private boolean qqPaySupportVersion;
    private boolean wechatPluginPaySupportVersion;
    private boolean soLibraryLoaded;
    private RequestParams requestParams;
    private String apiVersion;
    private String deviceInfo;

    public static synchronized MessageCache getInstance() {
        if (instance == null) {
            instance = new MessageCache();
        }
        return instance;
    }

    /**
     * Drops the values of the last request; the init, thread, permission and library flags stay.
     */
    public void clearAll() {
        requestParams = null;
        apiVersion = null;
        wechatInstalled = false;
        wechatPaySupportVersion = false;
        qqPayInstalled = false;
        qqPaySupportVersion = false;
        wechatPluginPaySupportVersion = false;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public boolean isMainThread() {
        return mainThread;
    }

    public void setMainThreadFlag(boolean mainThread) {
        this.mainThread = mainThread;
    }

    public boolean isAddAllPermission() {
        return addAllPermission;
    }

    public void setAddAllPermissionFlag(boolean addAllPermission) {
        this.addAllPermission = addAllPermission;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public boolean isCheckClient() {
        return checkClient;
    }

    public void setWechatInstalledFlag(boolean wechatInstalled) {
        this.wechatInstalled = wechatInstalled;
    }

    public void setWechatPaySupportVersionFlag(boolean flag) {
        this.wechatPaySupportVersion = flag;
    }

    public void setQqPayInstalledFlag(boolean qqPayInstalled) {
        this.qqPayInstalled = qqPayInstalled;
    }

    public void setQqPaySupportVersionFlag(boolean flag) {
        this.qqPaySupportVersion = flag;
    }

    public void setWechatPluginPaySupportVersionFlag(boolean flag) {
        this.wechatPluginPaySupportVersion = flag;
    }

    public boolean isSoLibraryLoaded() {
        return soLibraryLoaded;
    }

    public void setSoLibraryLoaded(boolean soLibraryLoaded) {
        this.soLibraryLoaded = soLibraryLoaded;
    }
}

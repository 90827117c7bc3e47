/*
 * Update details with two checks: forceUpdate counts as forced only when it equals 1, and a url
 * counts as present only when non-empty.
 */
package com.weldeno.sdkinfo;

import android.text.TextUtils;

/**
 * 升级信息
 */
public class UpdateInfo {
    public String updateUrl;
    public String updateContent;
    public int forceUpdate;
    public int updateType;
    public long timestamp;
    public float versionCode;

    public boolean isForceUpdate() {
        return forceUpdate == 1;
    }

    public boolean hasUpdateUrl() {
        return !TextUtils.isEmpty(updateUrl);
    }

    @Override
    public String toString() {
        // Leaves out updateContent, updateType and timestamp.
        return "updateUrl:" + updateUrl + "_forceUpdate:" + forceUpdate + "_versionCode" + versionCode;
    }
}

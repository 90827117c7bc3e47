/*
 * Single callback, run once the permission request flow ends.
 */
package com.weldeno.lifecycle;

/**
 * 权限申请流程结束的回调，见PermissionRequester
 */
public interface PermissionCallback {
    void onFinished();
}

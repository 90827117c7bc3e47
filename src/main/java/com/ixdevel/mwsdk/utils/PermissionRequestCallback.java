/*
 * PermissionUtils calls this once the permission flow lets the game continue.
 */
package com.ixdevel.mwsdk.utils;

public interface PermissionRequestCallback {

    void permissionRequestFinish();
}

/*
 * Reports whether updating the role's level succeeded, with a message on failure.
 */
package com.weldeno.api;

/**
 * 更新角色等级回调
 */
public interface UpdateRoleCallBack {
    void success();

    void failed(String msg);
}

package com.weldeno.moduel.dialog;

/**
 * wz/inviteList 中的一个受邀用户，status 为 "1" 时有效。
 */
public class FriendInfo {
    public String username;
    public String status;
    public String face;
}

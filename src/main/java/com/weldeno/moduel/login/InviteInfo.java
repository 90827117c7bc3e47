package com.weldeno.moduel.login;

/**
 * One invited user of the invite list (sdk/inviteList).
 */
public class InviteInfo {
    public String nickname;
    public int twiceInvite;
    public String face;
}

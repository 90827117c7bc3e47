/*
 * Bundles what entering a live room returns: the IM login data under imUserInfo and the user's
 * mute state under prohibitInfo, each mapped by JSONField into a nested object with plain setters
 * and getters.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

/**
 * 进入直播间涉及的简要信息
 */
@Keep
public class StudioEnterProfile {

    @JSONField(name = "imUserInfo")
    private IMProfile imProfile;

    @JSONField(name = "prohibitInfo")
    private GossipState gossipState;

    public void setImProfile(IMProfile imProfile) {
        this.imProfile = imProfile;
    }

    public void setGossipState(GossipState gossipState) {
        this.gossipState = gossipState;
    }

    /**
     * 获取当前用户直播间禁言的状态信息。
     */
    public GossipState getGossipState() {
        return gossipState;
    }

    /**
     * 获取 IM 相关的资料。
     */
    public IMProfile getImProfile() {
        return imProfile;
    }

    /**
     * Nested IM credentials, a token string and a numeric uid; marked Keep like the outer class so
     * code shrinking does not remove or rename it.
     */
    @Keep
    public static class IMProfile {

        @JSONField(name = "token")
        private String token;

        @JSONField(name = "uid")
        private int uid;

        public void setToken(String token) {
            this.token = token;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public int getUid() {
            return uid;
        }
    }

}

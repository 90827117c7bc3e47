/*
 * Plain holder for the sender of a chat history item, filled by the framework's JSON reader from
 * the keys user_id and nickname; it only stores and returns the two strings.
 */
package cn.teldero.livesdk.home.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

/**
 * The sender of a chat history item.
 */
@Keep
public class HistoryUserInfo {

    @JSONField(name = "user_id")
    private String userId;

    @JSONField(name = "nickname")
    private String nickname;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}

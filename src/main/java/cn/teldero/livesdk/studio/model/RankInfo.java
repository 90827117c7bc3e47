/*
 * Carries one entry of a contribution ranking, filled from the JSON keys rank, user_id, avatar,
 * nickname, level and contribute through plain setters and read back through getters; toString
 * dumps every field for logging.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

/**
 * 贡献榜单实体
 */
@Keep
public class RankInfo {

    @JSONField(name = "rank")
    private int rank;

    @JSONField(name = "user_id")
    private String userId;

    @JSONField(name = "avatar")
    private String avatar;

    @JSONField(name = "nickname")
    private String nickname;

    @JSONField(name = "level")
    private int level;

    /**
     * Stored as contributes but exposed through setContribute and getContribute, matching the JSON
     * key rather than the field name.
     */
    @JSONField(name = "contribute")
    private int contributes;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setContribute(int fires) {
        this.contributes = fires;
    }

    /**
     * 获取用户头像的 URL 地址。
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 获取打赏的贡献值
     */
    public int getContribute() {
        return contributes;
    }

    /**
     * 获取打赏用户的等级。
     */
    public int getLevel() {
        return level;
    }

    /**
     * 获取打赏用户的昵称。
     */
    public String getNickname() {
        return nickname;
    }


    /**
     * 获取当前用户在榜单中的排名。
     */
    public int getRank() {
        return rank;
    }

    /**
     * 获取打赏用户的 ID。
     */
    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Starts from Object.toString, so the output begins with the class name and identity hash
        // code before the braced field list.
        StringBuilder builder = new StringBuilder(super.toString());
        // Each field goes on its own tab-indented line labelled with its JSON key; null strings
        // print as the text null because StringBuilder.append writes that for a null reference.
        builder.append("{\n")
                .append("\trank: ").append(rank).append('\n')
                .append("\tuser_id: ").append(userId).append('\n')
                .append("\tavatar: ").append(avatar).append('\n')
                .append("\tnickname: ").append(nickname).append('\n')
                .append("\tlevel: ").append(level).append('\n')
                .append("\tcontribute: ").append(contributes).append('\n')
                .append('}');
        return builder.toString();
    }

}

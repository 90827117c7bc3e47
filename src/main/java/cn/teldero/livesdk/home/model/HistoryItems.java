/*
 * JSON model for one history entry: its text, its type string and a nested user_info object, each
 * bound by its JSONField name. @Keep stops code shrinking from removing or renaming the class.
 */
package cn.teldero.livesdk.home.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

@Keep
public class HistoryItems {
    @JSONField(name = "text")
    private String text;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "user_info")
    private HistoryUserInfo userInfo;

    public void setText(String text) {
        this.text = text;
    }

    public void setUserInfo(HistoryUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public HistoryUserInfo getUserInfo() {
        return userInfo;
    }
}

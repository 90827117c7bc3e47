/*
 * JSON model for the icon configuration reply, holding icon, msg and the audio_play_url value, the
 * last kept in the field urlAudioPlay.
 */
package cn.teldero.livesdk.home.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

@Keep
public class IconData {
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "msg")
    private String msg;
    @JSONField(name = "audio_play_url")
    private String urlAudioPlay;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrlAudioPlay(String urlAudioPlay) {
        this.urlAudioPlay = urlAudioPlay;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIcon() {
        return icon;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrlAudioPlay() {
        return urlAudioPlay;
    }

    @Override
    public String toString() {
        // Starts with Object's default text (class name and hash), then lists each value on its
        // own tab-indented line; an unset value prints as null.
        return super.toString() + "{\n" +
                "\ticon: " + icon + "\n" +
                "\taudio_play_url: " + urlAudioPlay + "\n" +
                "\tmsg: " + msg + "\n" + "}";
    }
}

/*
 * Wraps the list found under the JSON key playback so a response carrying only playback sources
 * can be parsed into PlaybackInfo items.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

import java.util.List;

/**
 * 回放列表
 */
@Keep
public class StudioPlaybacks {

    @JSONField(name = "playback")
    private List<PlaybackInfo> playbacks;

    public void setPlaybacks(List<PlaybackInfo> playbacks) {
        this.playbacks = playbacks;
    }

    /**
     * 获取回放列表。
     *
     * @see PlaybackInfo
     */
    public List<PlaybackInfo> getPlaybacks() {
        return playbacks;
    }
}

/*
 * Holds a user's mute state for a live room as mapped from JSON: is_prohibit says whether the user
 * is muted and prohibit_time gives the global mute length, both read back through plain getters.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

/**
 * 直播间禁言状态实体
 */
@Keep
public class GossipState {

    @JSONField(name = "is_prohibit")
    private boolean prohibited;

    @JSONField(name = "prohibit_time")
    private long duration;

    public void setProhibited(boolean prohibited) {
        this.prohibited = prohibited;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 获取全局禁言的时长
     */
    public long getDuration() {
        return duration;
    }

    public boolean isProhibited() {
        return prohibited;
    }
}

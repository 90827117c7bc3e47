/*
 * Pairs a room's details with per-viewer playback state and danmaku preferences; the constructor
 * creates the State and DanmakuPrefs objects once, and the accessors hand out those same
 * instances. State keeps the gift-alert, danmaku and effect toggles, the chosen definition and
 * playback source, a zoom ratio held in (0, 1] and the mute flag with its duration. Its
 * constructor is package-private, so outside code only reaches State through state().
 */
package cn.teldero.livesdk.studio.model;

import cn.teldero.livesdk.common.util.StringUtils;

public class StudioWrapper {
    private StudioDetails studioDetails;
    private State studioState;
    private DanmakuPrefs danmakuPrefs;

    /**
     * studio is kept as the same reference without any check, so details() returns null if null
     * was passed.
     */
    public StudioWrapper(StudioDetails studio) {
        this.studioDetails = studio;
        this.studioState = new State();
        this.danmakuPrefs = new DanmakuPrefs();
    }

    public DanmakuPrefs danmakuPrefs() {
        return danmakuPrefs;
    }

    public StudioDetails details() {
        return studioDetails;
    }

    public State state() {
        return studioState;
    }

    public static final class State {
        /**
         * All three toggles start on, so a new wrapper shows gift alerts, danmaku and effects
         * until they are toggled.
         */
        boolean alertGift = true;
        boolean showDanmaku = true;
        /**
         * 当前图片特效是否可用
         */
        boolean effectEnable = true;

        /**
         * 当前的分辨率
         */
        String curDefinition;
        /**
         * 当前的回放源
         */
        String curPlayback;

        /**
         * 可见区域的画面占比(比重)，动态范围：(0, 1]
         */
        float zoomedRatio = 1f;

        /**
         * 是否允许发送消息
         */
        boolean gossipEnable = true;
        /**
         * 全局禁言的时长，0 表示未被禁言
         */
        long gossipProhibit = 0;

        State() {
        }

        public boolean toggleEffects() {
            this.effectEnable = !this.effectEnable;
            return this.effectEnable;
        }

        public void toggleGiftAlert() {
            this.alertGift = !this.alertGift;
        }


        public void toggleDanmakuDisplay() {
            this.showDanmaku = !this.showDanmaku;
        }

        /**
         * 设置缩小比重
         *
         * @param ratio 需大于0，且小于1
         */
        public void setZoomedOut(float ratio) {
            // Out-of-range values are coerced rather than rejected: zero or negative resets to 1,
            // meaning not zoomed, and anything above 1 clamps to 1. So 0.5 stays 0.5, -0.2 becomes
            // 1 and 1.3 becomes 1, and isZoomedOut reports whether the stored ratio is below 1.
            this.zoomedRatio = ratio <= 0 ? 1 : Math.min(1, ratio);
        }

        public void setCurDefinition(String curDefinition) {
            this.curDefinition = curDefinition;
        }

        public void setCurPlayback(String curPlayback) {
            // The playback source goes through StringUtils.value, while curDefinition is stored as
            // given and may stay null.
            this.curPlayback = StringUtils.value(curPlayback);
        }

        public void enableGossip(boolean enable, long prohibitDuration) {
            this.gossipEnable = enable;
            // Enabling resets the duration to 0 whatever prohibitDuration says, so
            // getGossipProhibit is nonzero only while gossip is disabled with a nonzero duration.
            this.gossipProhibit = enable ? 0 : prohibitDuration;
        }

        ///////////////////////////////////////////////////////////////////////////
        // Getters
        ///////////////////////////////////////////////////////////////////////////

        public String getCurDefinition() {
            return curDefinition;
        }

        public String getCurPlayback() {
            return curPlayback;
        }

        public long getGossipProhibit() {
            return gossipProhibit;
        }

        public float getZoomedRatio() {
            return zoomedRatio;
        }

        public boolean isAlertGift() {
            return alertGift;
        }

        public boolean isEffectEnable() {
            return effectEnable;
        }

        public boolean isGossipEnable() {
            return gossipEnable;
        }

        public boolean isShowDanmaku() {
            return showDanmaku;
        }

        public boolean isZoomedOut() {
            return this.zoomedRatio < 1;
        }
    }
}

/*
 * Icon float ball with a tip layout; it waits 5000 ms, not 3000, before onShowEnd tries to slide.
 */
package com.weldeno.moduel.banner;

import com.weldeno.res.LayoutRes;

/**
 * 带提示气泡的悬浮球，提示停留 5 秒；松手后换成默认悬浮球。
 */
public class TipView extends IconView {

    public TipView(FloatBallLayout layout) {
        super(layout);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_layout_float_ball_tip");
    }

    @Override
    long showMillis() {
        return 5000;
    }
}

/*
 * Icon float ball with its own layout that stays 8000 ms, instead of 3000, before onShowEnd tries
 * to slide it.
 */
package com.weldeno.moduel.banner;

import com.weldeno.res.LayoutRes;

/**
 * 首次登录显示的悬浮球：样式更醒目，停留 8 秒后才半隐藏；松手后换成默认悬浮球。
 */
public class SpecialView extends IconView {

    public SpecialView(FloatBallLayout layout) {
        super(layout);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_layout_float_ball_special");
    }

    @Override
    long showMillis() {
        return 8000;
    }
}

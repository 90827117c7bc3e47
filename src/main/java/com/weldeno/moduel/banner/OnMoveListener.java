package com.weldeno.moduel.banner;

/**
 *
 * Function:   监听移动
 */
public interface OnMoveListener {

    /**
     * Sent as y during the edge slide, where only x changes.
     */
    int NO_LIMIT = 999999;

    /**
     * 移动位置更新
     *
     * @param x X轴
     * @param y Y轴
     */
    void onPositionChanged(int x, int y);

}

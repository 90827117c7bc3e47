/*
 * Float ball window contract: show with a type and push data, swap content, refresh, dismiss, take
 * a click listener.
 */
package com.weldeno.moduel.banner;

import android.app.Activity;

/**
 * 悬浮球窗口：显示、切换内容类型、关闭、唤醒与点击回调。
 */
public interface FloatBallApi {
    void show(Activity activity, int type, PushData pushData);

    void updateFloat(int type, PushData pushData);

    void dismiss();

    void refresh();

    void setCallback(ActionClickListener listener);
}

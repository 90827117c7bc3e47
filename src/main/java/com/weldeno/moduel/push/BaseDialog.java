/*
 * Contract shared by push popups, so callers can show, dismiss and observe either kind through one
 * type.
 */
package com.weldeno.moduel.push;

import android.app.Activity;

import com.weldeno.moduel.click.PushMessage;

/**
 * 推送弹窗：类型 1 图片弹窗，类型 2 消息横幅。
 */
public interface BaseDialog {
    void setPushData(PushMessage data);

    void show(Activity activity);

    void dismiss();

    void setDismissListener(DismissListener listener);

    boolean isShowing();

    int getType();
}

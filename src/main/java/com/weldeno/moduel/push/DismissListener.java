/*
 * Callback told which push popup closed and the reason code.
 */
package com.weldeno.moduel.push;

/**
 * 推送弹窗关闭，why 为关闭原因。
 */
public interface DismissListener {
    void onDismiss(BaseDialog pushWindow, int why);
}

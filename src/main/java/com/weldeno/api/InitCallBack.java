/*
 * Being a SdkCallBack, it can be stored and retrieved by name.
 */
package com.weldeno.api;

/**
 * 初始化回调
 */
public interface InitCallBack extends SdkCallBack {
    /**
     * @param needUpdate 有新版本时为true，随后会弹出更新框
     */
    void initFinished(boolean needUpdate);

    void updateDialogClosed();

    void exit();
}

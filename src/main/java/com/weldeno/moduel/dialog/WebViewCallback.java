/*
 * Callback for page updates: title, load progress with URL, and loading indicator.
 */
package com.weldeno.moduel.dialog;

/**
 * WebModule 报告页面状态：标题、进度与加载提示。
 */
public interface WebViewCallback {
    /** 页面标题变化 */
    void onUrlChanged(String title);

    void onProgress(int progress, String url);

    /** 加载提示显示或隐藏 */
    void onLoading(boolean loading);
}

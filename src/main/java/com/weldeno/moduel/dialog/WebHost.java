package com.weldeno.moduel.dialog;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 承载 WebViewMgr 的界面（web 弹窗、用户中心、全屏页面）。
 */
public interface WebHost {
    Context getContext();

    /** WebView 加入的容器 */
    ViewGroup getContainer();

    /** 重新显示 */
    void onResume();

    /** 隐藏 */
    void onPause();

    /** 关闭 */
    void onStop();

    /** 页面通过 JS 设置的系统消息红点状态 */
    void onProgress(int state);

    /** 页面加载进度 */
    void onProgressChanged(int progress, String url);
}

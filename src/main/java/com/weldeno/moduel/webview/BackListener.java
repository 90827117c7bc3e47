package com.weldeno.moduel.webview;

/**
 * WebModule 没有可后退的历史时处理返回键，返回 true 表示已处理。
 */
public interface BackListener {
    boolean onBack();
}

package com.weldeno.moduel.webview;

import android.webkit.WebView;

/**
 * 拦截 WebModule 将要打开的地址，返回 true 时不再加载。
 */
public interface UrlInterceptor {
    boolean shouldOverrideUrl(WebView view, String url);
}

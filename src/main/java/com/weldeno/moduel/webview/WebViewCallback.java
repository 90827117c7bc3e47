package com.weldeno.moduel.webview;

import com.weldeno.http.RequestParams2;

/**
 * web 页面的业务回调：拦截地址、处理返回、页面关闭、提供请求参数。
 */
public interface WebViewCallback extends UrlInterceptor, BackListener {
    /** 承载页面的弹窗关闭、WebView 销毁时调用 */
    void onDismiss();

    /** 打开页面时带上的参数，null 表示直接打开 */
    RequestParams2 getRequestParams();
}

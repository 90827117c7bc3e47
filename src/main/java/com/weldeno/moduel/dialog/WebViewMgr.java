/*
 * Owns one WebModule placed full size in the host's container and routes loading, back handling
 * and lifecycle calls between that view and the WebHost. The constructor creates the web view and
 * wires a JavaScript interface, a JsBridge, a WebViewCallbackImpl and a BackPressHandler onto it,
 * so every other method assumes webView is set. loadRequest records the PageRequest, and that
 * record decides whether back presses are handled here or stop the host. destroyWebView detaches
 * and releases the view but leaves the field set.
 */
package com.weldeno.moduel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldeno.http.AuthRequestParams;
import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.moduel.webview.JsInterface;
import com.weldeno.moduel.webview.WebModule;
import com.weldeno.moduel.webbridge.JsBridge;
import com.weldeno.ui.widget.BackHandler;
import com.weldeno.ui.widget.RefreshLayout;
import com.weldeno.ui.widget.TitleListener;
import com.weldeno.util.Logger2;

public class WebViewMgr implements BackHandler, TitleListener {

    static final String TAG = "WebViewMgr";

    public Context getContext() {
        return host.getContext();
    }

    WebHost host;
    WebModule webView;
    private ViewGroup container;
    private Context context;
    WebViewCallback callback;
    private com.weldeno.moduel.webview.WebViewCallback listener;

    private PageRequest request;
    private RefreshLayout refreshLayout;

    /**
     * 创建参数控制器
     *
     * @param host WebHost 相关方法
     */
    public WebViewMgr(WebHost host, WebViewCallback callback) {
        this.context = host.getContext();
        this.host = host;
        this.callback = callback;
        // 添加WebView
        attachView();
    }

    @Override
    public boolean canGoBack() {
        return webView.hasHistory();
    }

    public void resumeWebView() {
        host.onResume();
    }

    public void pauseWebView() {
        host.onPause();
    }

    public void stopWebView() {
        host.onStop();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    /**
     * 加载 Url
     */
    public void loadRequest(PageRequest request, RequestParams2 postRequest) {
        if (request == null || TextUtils.isEmpty(request.url)) {
            return;
        }
        if (webView == null) {
            return;
        }
        // Requesting the page already shown does nothing, so repeated calls do not reload it.
        if (request.url.equals(webView.getUrl())) {
            return;
        }
        if (!TextUtils.isEmpty(webView.getUrl())) {
            // With a post request, its address is compared instead. Example: a current page
            // "a/x?p=1" contains "a/x", so the old page is kept rather than cleared.
            boolean stopReplace = postRequest == null ? !webView.getUrl().contains(request.url) : !webView.getUrl().contains(postRequest.getUrl());
            if (stopReplace) {
                webView.stopLoading();
                webView.removeAllViews();
                webView.clearView();
            }
        }
        // Recorded before loading; from here on hasNoRequest is false and onBackPressed starts
        // handling back presses.
        this.request = request;
        if (callback != null) {
            callback.onUrlChanged("");
            callback.onProgress(100, null);
        }
        webView.setLoadingVisible(true);
        if (postRequest == null) {
            loadUrl(request.url);
        } else {
            loadByMethod(postRequest, request.method);
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrlAsync(String url) {
        webView.post(new LoadUrlTask(this, url));
    }

    public void loadByMethod(RequestParams2 request, String method) {
        // Only the exact lowercase "get" and "post" are matched; any other value, null included,
        // falls back to a plain load of the request's url.
        if ("get".equals(method)) {
            HttpApi.loadDataInWebView(webView, request);
        } else if ("post".equals(method)) {
            HttpApi.postDataToWebView(webView, request);
        } else {
            loadUrl(request.getUrl());
        }
    }

    /**
     * 加载 Url
     */
    public void loadUrlByGet(String url) {
        String urlCurrent = webView.getUrl();
        Logger2.debug(TAG, "openUrlByGetWithParams", url, urlCurrent);
        // The old page is cleared only when its address does not contain the new one.
        if (!TextUtils.isEmpty(urlCurrent) && !urlCurrent.contains(url)) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.clearView();
        }
        // The loading indicator is shown only when a page was already loaded.
        if (!TextUtils.isEmpty(urlCurrent)) {
            webView.setLoadingVisible(true);
        }

        HttpApi.loadDataInWebView(this.webView, new AuthRequestParams(url));
    }

    public void setListener(com.weldeno.moduel.webview.WebViewCallback listener) {
        this.listener = listener;
        // The same listener both intercepts urls in the web view and receives onDismiss from
        // destroyWebView.
        this.webView.setUrlInterceptor(listener);
    }

    private void attachView() {
        this.container = host.getContainer();
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index 0 puts the web view beneath any children the container already has.
        this.container.addView(createWebView(), 0, params);
    }

    public void destroyWebView() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            if (container != null) {
                container.removeView(webView);
            }
            webView.release();
        }

        // The listener is told about the dismiss even when there was no web view to release.
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (TextUtils.isEmpty(webView.getUrl())) {
            return false;
        }
        // Without a recorded request, back is not handled here, so onBackClick stops the host.
        if (hasNoRequest()) {
            return false;
        }

        // Back does not walk the history: on the home page it loads the home url, elsewhere it
        // reloads the current page, and either way it reports the press as handled.
        if (webView.isOnHome()) {
            webView.loadUrl(webView.getHomeUrl());
        } else {
            webView.reload();
        }
        return true;
    }

    public void onOffsetChanged(int horizontalOffset) {
    }

    @Override
    public void onBackClick() {
        if (!onBackPressed()) {
            stopWebView();
        }
    }

    public void notifyProgress(int totalProgress) {
        if (host != null) {
            host.onProgress(totalProgress);
        }
    }

    private View createWebView() {
        webView = new WebModule(context);
        webView.addJavascriptInterface(new JsInterface(webView, this), "JSInterface");
        webView.setJsBridge(new JsBridge(webView, this), null);
        webView.setPageListener(new WebViewCallbackImpl(this));
        webView.setBackPressHandler(new BackPressHandler(this));
        return webView;
    }

    public boolean hasNoRequest() {
        return request == null;
    }

    public String getUrl() {
        return this.webView.getUrl();
    }

}

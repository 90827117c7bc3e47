/*
 * Page listener that WebViewMgr installs on the WebModule. It forwards progress and loading events
 * to the manager's callback and host. It passes on only url strings that do not look like a web
 * address.
 */
package com.weldeno.moduel.dialog;

import android.text.TextUtils;

class WebViewCallbackImpl implements WebViewCallback {
    final WebViewMgr owner;

    @Override
    public void onUrlChanged(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        boolean urlAddress = looksLikeUrl(url);

        if (!urlAddress && this.owner.callback != null) {
            this.owner.callback.onUrlChanged(url);
        }
    }

    // 在现有的地址上做个容错处理是否是一个网址
    private boolean looksLikeUrl(String url) {
        return url.contains(".com")
                || url.contains(".cn") ||
                url.contains("www.")
                || url.contains("wap.")
                || url.contains("sdkvendor.")
                || url.contains("http")
                || url.contains("https");
    }

    @Override
    public void onProgress(int totalProgress, String title) {
        if (this.owner.callback != null) {
            this.owner.callback.onProgress(totalProgress, title);
        }
        // Progress goes to both the callback and the host, each only if it is set.
        if (this.owner.host != null) {
            this.owner.host.onProgressChanged(totalProgress, title);
        }
    }

    @Override
    public void onLoading(boolean loading) {
        if (this.owner.callback != null) {
            this.owner.callback.onLoading(loading);
        }
    }

    WebViewCallbackImpl(WebViewMgr owner) {
        this.owner = owner;
    }
}

/*
 * Runnable posted by WebViewMgr.loadUrlAsync; it reads owner.webView when it runs, not when it is
 * posted.
 */
package com.weldeno.moduel.dialog;

class LoadUrlTask implements Runnable {
    final WebViewMgr owner;
    final String url;

    @Override
    public void run() {
        owner.webView.loadUrl(url);
    }

    LoadUrlTask(WebViewMgr owner, String url) {
        this.owner = owner;
        this.url = url;
    }
}

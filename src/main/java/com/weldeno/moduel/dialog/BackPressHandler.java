/*
 * Back listener for the WebModule: every back event stops the WebViewMgr's host and is always
 * reported as handled.
 */
package com.weldeno.moduel.dialog;

import com.weldeno.moduel.webview.BackListener;

class BackPressHandler implements BackListener {
    final WebViewMgr owner;

    @Override
    public boolean onBack() {
        owner.host.onStop();
        return true;
    }

    BackPressHandler(WebViewMgr owner) {
        this.owner = owner;
    }
}

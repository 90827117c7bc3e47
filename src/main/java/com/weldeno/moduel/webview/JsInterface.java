/*
 * Exposes the JsBridge methods to pages as a plain JavaScript interface and turns the
 * callback-based getBaseInfo into a synchronous return value.
 */
package com.weldeno.moduel.webview;

import android.webkit.JavascriptInterface;

import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.moduel.webbridge.JsBridge;
import com.weldeno.moduel.webbridge.JsCallback;

/**
 * 以 window.JSInterface 直接调用的 JS 桥：与 JsBridge 相同的方法，getBaseInfo 同步返回。
 */
public class JsInterface extends JsBridge {

    public JsInterface(WebModule owner, WebViewMgr host) {
        super(owner, host);
    }

    @JavascriptInterface
    public String getBaseInfo() {
        // The one-element array lets the anonymous callback write into a local; the value is
        // returned only if getBaseInfo calls back before it returns, otherwise null.
        final String[] info = new String[1];
        getBaseInfo(new JsCallback<String>() {
            @Override
            public void onResult(String result) {
                info[0] = result;
            }
        });
        return info[0];
    }
}

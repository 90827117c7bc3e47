package com.weldeno.moduel.pay.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.weldeno.http.RequestParams2;
import com.weldeno.moduel.webview.WebViewCallback;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.AppInstallChecker;
import com.weldeno.util.Logger2;

import java.util.HashMap;
import java.util.Map;

class PayWebViewClient implements WebViewCallback {
    final WeixinH5PayDialog owner;

    @Override
    public boolean onBack() {
        // Returning true consumes the back press, so the page does not navigate back.
        owner.onCloseClicked();
        return true;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public RequestParams2 getRequestParams() {
        return null;
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        if (url.startsWith("weixin://")) {
            if (!AppInstallChecker.isWechatInstalled(owner.activity)) {
                ToastUtils.show(owner.activity, "未安装微信");
                return true;
            }
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                owner.  activity.startActivity(i);
            } catch (Exception ex) {
                Logger2.error(ex, "WeixinH5Dialog");
                ToastUtils.show(owner.activity, "打开微信异常");
            }
            return true;
        }
        if (url.equals(owner.gameUserId)) {
            // on Android 4.4.3 / 4.4.4 the Referer header is set through a base URL instead
            if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                owner.webView.loadDataWithBaseURL("https://pay-sdk.example", "<script>" +
                        "window.location.href=\"" + url + "\";</script>", "text/html", "utf-8", null);
            } else {
                Map<String, String> extra = new HashMap<>();
                extra.put("Referer", "https://pay-sdk.example");
                webView.loadUrl(url, extra);
            }
            // Returning true stops the original load, since the URL has just been reloaded here
            // with the Referer.
            return true;
        }
        // false lets the web view load the URL as usual.
        return false;
    }

    PayWebViewClient(WeixinH5PayDialog owner) {
        this.owner = owner;
    }
}

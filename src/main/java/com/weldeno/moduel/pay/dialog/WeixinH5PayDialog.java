/*
 * Shows an order page inside a WebModule and turns its outcome into a PayCallBack result. After
 * the dialog shows, the order URL is posted with the gameUserId 500 ms later, and the page is
 * revealed once loading reaches 100. PayJsBridge records the page's reported result in payResult,
 * and PayWebViewClient routes links and the back key. Closing fails at once when the page reported
 * failure; otherwise it asks the server for the order state. finish reports to the callback and
 * then dismisses, which also releases the web view.
 */
package com.weldeno.moduel.pay.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldeno.api.PayCallBack;
import com.weldeno.dialog.BaseDialog;
import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.Callback2;
import com.weldeno.moduel.dialog.WebViewCallback;
import com.weldeno.moduel.pay.ConfirmDialog;
import com.weldeno.moduel.pay.PayApi;
import com.weldeno.moduel.webview.UrlInterceptor;
import com.weldeno.moduel.webview.WebModule;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.util.Logger2;

public class WeixinH5PayDialog extends BaseDialog {
    /**
     * Used as the URL the order page is posted to.
     */
    String orderId;
    /**
     * Passed to the success callback and used to query the pay state.
     */
    String sdkOrder;
    String gameUserId;
    private ViewGroup container;
    private View closeButton;
    WebModule webView;
    View loadingView;
    private PayCallBack payCallback;
    /**
     * Null until the page calls the bridge; true after paySuccess and false after payFailed.
     */
    Boolean payResult;

    private static final String TAG = "WeixinH5Dialog";

    public WeixinH5PayDialog(Activity activity, String orderId, String gameUserId, String sdkOrder) {
        super(activity);
        this.orderId = orderId;
        this.sdkOrder = sdkOrder;
        this.gameUserId = gameUserId;

        Logger2.log(TAG, "sdkOrder", sdkOrder);
    }

    public void setPayCallback(PayCallBack payCallback) {
        this.payCallback = payCallback;
    }

    final void onCloseClicked() {
        // Only a reported failure ends without a server check. Both a missing report and a
        // reported success go through queryPayState.
        if (payResult == null || payResult) {
            queryPayState();
        } else {
            finish(false);
        }
    }

    /**
     * Reports to the callback, if one is set, before dismissing; a success result carries
     * sdkOrder.
     */
    final void finish(boolean isPaySuccess) {
        if (payCallback != null) {
            if (isPaySuccess) {
                payCallback.success(sdkOrder);
            } else {
                payCallback.failed("支付未完成");
            }
        }
        dismiss();
    }

    @Override
    protected void onShown() {
        loadingView = findViewById(IdRes.weixinH5Loading);
        container = (ViewGroup) findViewById(IdRes.weixinH5Container);
        closeButton = findViewById(IdRes.weixinH5Close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeixinH5PayDialog.this.onCloseClicked();
            }
        });
        // setupWebView adds the web view to container, so it must follow the view lookups above.
        setupWebView();
        webView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // The request goes through the web view's own handler 500 ms after showing. It posts to
        // orderId with the field "gu" set to gameUserId.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestParams2 params = new RequestParams2();
                params.setUrl(orderId);
                params.putParam("gu", gameUserId);

                HttpApi.postDataToWebView(webView, params);
            }
        }, 500);
    }

    private void setupWebView() {
        webView = new WebModule(activity);
        PayJsBridge bridge = new PayJsBridge(this);
        // The page reaches the bridge under the name JsInterface.
        webView.addJavascriptInterface(bridge, "JsInterface");
        webView.setPageListener(new WebViewCallback() {
            @Override
            public void onProgress(int progress, String message) {
                // Every progress update shows the loader, and only progress 100 hides it and
                // reveals the page. A later page load therefore brings the loader back until that
                // load completes.
                loadingView.setVisibility(View.VISIBLE);
                if (progress == 100) {
                    loadingView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onUrlChanged(String title) {

            }

            @Override
            public void onLoading(boolean isProgressShowing) {

            }
        });
        PayWebViewClient webViewClient = new PayWebViewClient(this);
        // One PayWebViewClient serves as both the URL interceptor and the back handler, and both
        // act on this dialog's state.
        webView.setUrlInterceptor((UrlInterceptor) webViewClient);
        webView.setBackPressHandler(webViewClient);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(webView, params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger2.log(TAG, "dismiss");
        // webView is still null if the dialog is dismissed before onShown has built it.
        if (webView != null) {
            webView.release();
        }
    }


    private void queryPayState() {
        LoadingDialog.show(activity);
        PayApi.queryTenpayStatus(sdkOrder, new Callback2<Integer>() {
            @Override
            public void onResult(Integer payState) {
                LoadingDialog.close();
                Logger2.log(TAG, "getWeixinH5PayState", payState);
                // 200: paid, 256: failed, anything else: not finished yet
                if (payState == 200) {
                    finish(true);
                } else if (payState == 256) {
                    finish(false);
                } else {
                    // An unfinished order is reported as failed, and then ConfirmDialog is opened
                    // for sdkOrder.
                    finish(false);
                    ConfirmDialog.show(sdkOrder);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.weixinH5PayDialog;
    }
}

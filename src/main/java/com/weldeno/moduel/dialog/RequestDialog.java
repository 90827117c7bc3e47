/*
 * A web dialog that loads a PageRequest, built either from a caller's request or from a bare URL.
 * When loading, it asks an optional WebViewCallback for extra request parameters, and switches to
 * POST if parameters exist and no method was set. It then hands the same callback to the
 * controller as its listener.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.http.RequestParams2;
import com.weldeno.moduel.webview.WebViewCallback;

public class RequestDialog extends BaseWebDialog {
    private PageRequest shareParams;
    private WebViewCallback requestProvider;

    public RequestDialog(Activity activity, PageRequest params) {
        super(activity);
        shareParams = params;
    }

    /**
     * The method is left unset here, so loadUrl chooses it based on whether parameters are
     * supplied.
     */
    public RequestDialog(Activity activity, String url) {
        super(activity);
        shareParams = new PageRequest();
        shareParams.url = url;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitleShown(true);
    }

    @Override
    protected void loadUrl() {
        // setRequestProvider must be called before loading starts for its parameters and listener
        // to be used. Without a provider, params stays null and the request keeps its own method.
        RequestParams2 params = null;
        if(requestProvider != null){
            params = requestProvider.getRequestParams();
        }
        // requests carrying parameters default to POST
        if(params != null && TextUtils.isEmpty(shareParams.method)){
            // This writes into shareParams, so the chosen method stays set on the request object.
            shareParams.method = "post";
        }
        controller.loadRequest(shareParams, params);
        controller.setListener(requestProvider);
    }

    public void setRequestProvider(WebViewCallback provider){
        requestProvider = provider;
    }

}

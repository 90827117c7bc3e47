/*
 * Intercepts the web view's navigation to the find-account result page, takes the username from
 * that URL and hands it to the listener, then sends the web view to the close-window page.
 * getRequestParams supplies the starting page with the user params added, and back presses and
 * dismissal are not handled here.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.weldeno.http.RequestParams2;
import com.weldeno.moduel.webview.WebViewCallback;
import com.weldeno.util.FileUtil;

public class FindAccountWebHandler implements WebViewCallback {

	Activity activity;
	FindAccountListener callback;

	public FindAccountWebHandler(Activity activity, FindAccountListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Returns null when the parameter is absent or when parsing throws.
	 */
	private String parseQueryParam(String url, String param) {
		try {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				return uri.getQueryParameter(param);
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	public boolean shouldOverrideUrl(WebView webView, String url) {
		boolean isFindAccount = false;
		// Any URL without this marker is left to the web view by returning false.
		if (url.contains("http://file/findAccountList.html")) {
			isFindAccount = true;
		} else {
			return false;
		}
		// With isForget=1 the username comes from the query parameter; otherwise
		// FileUtil.extractAccount takes it from the whole URL. The listener is called only while
		// the activity is not finishing and the listener reports itself active.
		boolean isForget = "1".equals(parseQueryParam(url, "isForget"));
		String username = "";
		if (isForget == true) {
			username = parseQueryParam(url, "username");
		} else {
			username = FileUtil.extractAccount(url);
		}
		if (activity != null && !activity.isFinishing() && callback.isActive()) {
			callback.onAccountFound(username, isForget);
		}
		webView.loadUrl("https://passport-sdk.example/sdk/closeWindow");
		return isFindAccount;
	}

	@Override
	public RequestParams2 getRequestParams() {
		RequestParams2 params = new RequestParams2();
		params.setUrl("https://passport-sdk.example/wap/accountPasswdByGet");
		params.addUserParams();
		return params;
	}

	@Override
	public boolean onBack() {
		return false;
	}

	@Override
	public void onDismiss() {

	}
}

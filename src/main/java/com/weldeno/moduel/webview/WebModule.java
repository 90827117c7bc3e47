/*
 * Configures a WebView for the SDK pages and routes its events to listeners set after
 * construction: URL loads to the UrlInterceptor, unhandled back presses to the BackListener, page
 * state through StateForwarder to the page listener. The first non-javascript URL loaded or posted
 * becomes the home URL that isOnHome compares against. File chooser requests start a system
 * chooser for result and register a listener that hands the picked URI to whichever callback is
 * pending. JavascriptBridge dispatches _dsbridge.call by reflection to @JavascriptInterface
 * methods of the object given to setJsBridge and returns asynchronous results by running a script
 * on the main thread.
 */
package com.weldeno.moduel.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldeno.lifecycle.ActivityResultListener;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.webbridge.JsCallback;
import com.weldeno.util.Logger2;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * SDK 的 WebView：地址拦截、返回键、页面状态回调、文件选择，以及 JS 桥（_dsbridge.call(method, args)）。
 */
public class WebModule extends WebView {
    private static final String TAG = "WebModule";
    /**
     * Request code the activity result listener uses to recognise the chooser's result.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x5701;

    /** 为 true 时 JS 的 alert/confirm/prompt 交给 WebView 默认处理 */
    boolean dialogBlocking;
    /**
     * Exists from construction, so the registered interface object never changes; setJsBridge only
     * fills in its target and namespace.
     */
    final JavascriptBridge javascriptBridge = new JavascriptBridge();
    /**
     * Stays fixed while pageListener changes; with no page listener set, the events are dropped.
     */
    final com.weldeno.moduel.dialog.WebViewCallback webStateListener = new StateForwarder();

    private com.weldeno.moduel.dialog.WebViewCallback pageListener;
    private UrlInterceptor urlInterceptor;
    private BackListener backListener;
    private String homeUrl;
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;

    public WebModule(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebChromeClient(new BridgeChromeClient(this));
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no interceptor, false lets the WebView load every URL itself.
                return urlInterceptor != null && urlInterceptor.shouldOverrideUrl(view, url);
            }
        });
        // The interface is added only above API 16; on older versions pages have no _dsbridge
        // object.
        if (Build.VERSION.SDK_INT > 16) {
            addJavascriptInterface(javascriptBridge, "_dsbridge");
        }
    }

    public static void openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a non-activity context start the browser.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A link with no app to handle it throws; the error is only logged.
            Logger2.exception(e, TAG, "openInBrowser", url);
        }
    }

    @Override
    public void loadUrl(String url) {
        // Only the first real page counts; javascript: URLs, including the bridge's result
        // scripts, never become the home URL.
        if (homeUrl == null && url != null && !url.startsWith("javascript:")) {
            homeUrl = url;
        }
        super.loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // A POST that comes first sets the home URL the same way.
        if (homeUrl == null) {
            homeUrl = url;
        }
        super.postUrl(url, postData);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Page history comes first; the back listener is asked only when there is nothing to
            // go back to, and a false from it passes the key on.
            if (canGoBack()) {
                goBack();
                return true;
            }
            if (backListener != null && backListener.onBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean hasHistory() {
        return canGoBack();
    }

    /** 当前页面是第一次打开的页面 */
    public boolean isOnHome() {
        // Exact string match, so a redirect or an added query makes this false.
        return homeUrl != null && homeUrl.equals(getUrl());
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setLoadingVisible(boolean visible) {
        webStateListener.onLoading(visible);
    }

    public void setPageListener(com.weldeno.moduel.dialog.WebViewCallback listener) {
        this.pageListener = listener;
    }

    public void setUrlInterceptor(UrlInterceptor interceptor) {
        this.urlInterceptor = interceptor;
    }

    public void setBackPressHandler(BackListener listener) {
        this.backListener = listener;
    }

    /**
     * 注册 JS 桥对象，页面通过 _dsbridge.call 调用其 @JavascriptInterface 方法。namespace 为空时方法名不带前缀。
     */
    public void setJsBridge(Object bridge, String namespace) {
        javascriptBridge.bridge = bridge;
        javascriptBridge.namespace = namespace;
    }

    public void release() {
        try {
            stopLoading();
            removeJavascriptInterface("_dsbridge");
            setWebChromeClient(null);
            removeAllViews();
            destroy();
        } catch (Exception e) {
            Logger2.exception(e, TAG, "release");
        }
        // Cleared outside the try, so the listeners are dropped even if tearing the WebView down
        // throws.
        pageListener = null;
        urlInterceptor = null;
        backListener = null;
    }

    final boolean showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // Without params a plain content picker for any type is used.
        Intent intent = params != null ? params.createIntent() : createContentIntent(null);
        if (!startFileChooser(intent)) {
            return false;
        }
        filePathCallback = callback;
        return true;
    }

    final void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // If no chooser starts, the callback is answered with null right away instead of being
        // kept.
        if (startFileChooser(createContentIntent(acceptType))) {
            uploadMessage = callback;
        } else if (callback != null) {
            callback.onReceiveValue(null);
        }
    }

    private static Intent createContentIntent(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        return intent;
    }

    private boolean startFileChooser(Intent intent) {
        Context context = getContext();
        // startActivityForResult needs an Activity; any other context makes this return false.
        if (!(context instanceof Activity)) {
            Logger2.warn(TAG, "file chooser needs an activity", context);
            return false;
        }
        try {
            ((Activity) context).startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            Logger2.exception(e, TAG, "startFileChooser");
            return false;
        }
        // A listener is added on each launch; it takes every result with this request code and
        // returns true even when no callback is pending.
        SdkLifeCycle.getInstance().addActivityResultListener(new ActivityResultListener() {
            @Override
            public boolean onActivityResult(Activity activity, Intent data, int requestCode, int resultCode) {
                if (requestCode != REQUEST_FILE_CHOOSER) {
                    return false;
                }
                // A cancel or missing data gives null, passed on as a null array or URI.
                Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                    // Each callback is cleared after use, so it receives at most one value.
                    filePathCallback = null;
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(uri);
                    uploadMessage = null;
                }
                return true;
            }
        });
        return true;
    }

    /**
     * 页面状态先经过这里再交给 setPageListener 设置的监听。
     */
    private class StateForwarder implements com.weldeno.moduel.dialog.WebViewCallback {
        @Override
        public void onUrlChanged(String title) {
            if (pageListener != null) {
                pageListener.onUrlChanged(title);
            }
        }

        @Override
        public void onProgress(int progress, String url) {
            if (pageListener != null) {
                pageListener.onProgress(progress, url);
            }
        }

        @Override
        public void onLoading(boolean loading) {
            if (pageListener != null) {
                pageListener.onLoading(loading);
            }
        }
    }

    /**
     * 页面调用 _dsbridge.call(method, args)，args 为 {"data": 参数, "_dscbstub": 回调函数名}，
     * 返回 {"code": 0, "data": 结果}；方法不存在时 code 为 -1。参数为 JsCallback 的方法异步回传结果。
     */
    public final class JavascriptBridge {
        Object bridge;
        String namespace;

        @JavascriptInterface
        public String call(String method, String args) {
            JSONObject ret = new JSONObject();
            try {
                // code starts at -1 and becomes 0 only after a matching method was invoked, so a
                // null bridge, a missing method, bad JSON or an exception all return {"code":-1}.
                ret.put("code", -1);
                if (bridge == null || method == null) {
                    return ret.toString();
                }
                // Example: namespace "sdk" turns "sdk.getBaseInfo" into "getBaseInfo"; a name
                // without the prefix is looked up as given.
                if (!TextUtils.isEmpty(namespace) && method.startsWith(namespace + ".")) {
                    method = method.substring(namespace.length() + 1);
                }
                // Null or empty args mean no data and no callback name.
                JSONObject json = TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args);
                Object data = json.opt("data");
                // optString gives an empty name when _dscbstub is absent, and returnToPage then
                // drops the async result.
                final String callbackName = json.optString("_dscbstub");
                // getMethods lists public methods including inherited ones, so methods a bridge
                // inherits, as JsInterface does from JsBridge, can match.
                for (Method m : bridge.getClass().getMethods()) {
                    if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                        continue;
                    }
                    Class<?>[] types = m.getParameterTypes();
                    Object result;
                    // A callback method gets a JsCallback that sends its value back to the page;
                    // its own return value still goes out as data.
                    if (types.length == 1 && types[0] == JsCallback.class) {
                        result = m.invoke(bridge, new JsCallback<Object>() {
                            @Override
                            public void onResult(Object value) {
                                returnToPage(callbackName, value);
                            }
                        });
                    } else if (types.length == 1) {
                        // Any other one-argument method gets data as text; a JSON object arrives
                        // as its string form, and an absent data as null.
                        result = m.invoke(bridge, data == null ? null : String.valueOf(data));
                    } else if (types.length == 0) {
                        result = m.invoke(bridge);
                    } else {
                        // Methods with two or more parameters are skipped and the search goes on
                        // to other methods of the same name.
                        continue;
                    }
                    ret.put("code", 0);
                    ret.put("data", result);
                    // Stops at the first match, so among overloads the order of getMethods decides
                    // which runs.
                    break;
                }
            } catch (Exception e) {
                Logger2.exception(e, TAG, "call", method);
            }
            return ret.toString();
        }

        private void returnToPage(String callbackName, Object value) {
            if (TextUtils.isEmpty(callbackName)) {
                return;
            }
            // The value is quoted as a JSON string and the global callback is deleted after one
            // call; errors in the page function are swallowed. Example: name "cb1" and value 5 run
            // cb1("5").
            final String script = "javascript:try{" + callbackName + "(" + JSONObject.quote(String.valueOf(value))
                    + ");delete window." + callbackName + ";}catch(e){}";
            // JavaScript interface calls arrive on a WebView background thread, so loadUrl is
            // posted to the main thread.
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
        }
    }
}

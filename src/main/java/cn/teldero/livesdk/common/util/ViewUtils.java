/*
 * View, thread and WebView helpers shared across the SDK's UI code. Lookups of resources by name
 * go through ResUtil, and version-dependent calls branch on DeviceUtils.fitSysVersion.
 * runOnUiThread moves work onto the main thread, and ToastUtil relies on it. Click debouncing and
 * the main Handler are static state shared by every caller in the process.
 */
package cn.teldero.livesdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

public class ViewUtils {

    /**
     * Minimum gap in milliseconds between two accepted clicks.
     */
    private static final int FAST_CLICK_DURATION = 250;

    /**
     * Time of the last accepted click, shared by all callers, so a tap on one view can suppress a
     * tap on another within the window.
     */
    private static long sClickTime = 0;

    /**
     * Returns true when the tap should be ignored. Only accepted taps move sClickTime: after an
     * accepted tap at 0 ms, a tap at 200 ms is rejected and one at 300 ms is accepted, measured
     * from 0 ms rather than 200 ms.
     */
    public static boolean isFastClick() {
        // 判断点击的时间间隔
        long curTime = System.currentTimeMillis();
        long dt = curTime - sClickTime;
        boolean tapValid = dt >= FAST_CLICK_DURATION;
        Logger.e("btn click", String.format(Locale.SIMPLIFIED_CHINESE, "curTime =%d, sClickTime = %d, dt = %d, tapValid = %b", curTime, sClickTime, dt, tapValid));
        if(tapValid)
            sClickTime = curTime;
        return !tapValid;
    }

    private static Handler mainHandler;

    public static void runOnUiThread(Runnable run) {
        runOnUiThread(run, 0);
    }

    /**
     * Runs inline only on the main thread with no delay; otherwise it posts to a Handler on the
     * main Looper, created on first need, so a zero or negative delay from a background thread
     * becomes a plain post.
     */
    public static void runOnUiThread(Runnable run, long delayMillis) {
        boolean hasDelay = delayMillis > 0L;
        if (isCurrUIThread() && !hasDelay)
            run.run();
        else {
            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());
            if (hasDelay)
                mainHandler.postDelayed(run, delayMillis);
            else
                mainHandler.post(run);
        }
    }

    public static void visible(View view, boolean isVisible) {
        visible(view, isVisible, false);
    }

    /**
     * Decides from the view's own visibility, regardless of ancestors or attachment. When
     * hiding, isGone picks GONE over INVISIBLE.
     */
    public static void visible(View view, boolean isVisible, boolean isGone) {
        if (view != null) {
            boolean isShown = view.getVisibility() == View.VISIBLE;
            if (isVisible && !isShown)
                view.setVisibility(View.VISIBLE);
            else if (!isVisible && isShown)
                view.setVisibility(isGone ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * One shared no-op listener; every call to emptyClick returns this same instance.
     */
    private final static OnClickListener EMPTY_CLICK = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public static OnClickListener emptyClick() {
        return EMPTY_CLICK;
    }

    /**
     * Removes the view from its parent and returns that parent, or null when it had none; the cast
     * assumes the parent is a ViewGroup.
     */
    public static ViewGroup detachParent(View view) {
        if (view == null)
            return null;
        ViewParent parent = view.getParent();
        if(parent != null)
            ((ViewGroup) parent).removeView(view);
        return parent != null ? (ViewGroup) parent : null;
    }

    /**
     * Resolves the layout by name in the context's package and throws IllegalArgumentException
     * when getIdentifier returns 0; a non-null parent receives the inflated view, as View.inflate
     * attaches to its root.
     */
    public static View inflate(@NonNull Context context, String layoutRes, ViewGroup parent) {
        int layoutId = ResUtil.getLayoutId(context, layoutRes);
        if(layoutId == 0)
            throw new IllegalArgumentException("Layout resource not found: " + layoutRes);
        return View.inflate(context, layoutId, parent);
    }

    /**
     * Unchecked cast to the caller's expected type, so a mismatched view type surfaces as
     * ClassCastException at the call site.
     */
    public static <T extends View> T findViewById(@NonNull View view, String idName) {
        return (T) view.findViewById(ResUtil.getViewId(view.getContext(), idName));
    }

    public static void setBackground(View view, @NonNull String drawableRes) {
        if (view == null || TextUtils.isEmpty(drawableRes))
            return;
        // An unknown drawable name (id 0) leaves the current background unchanged.
        int drawableId = ResUtil.getDrawableId(view.getContext(), drawableRes);
        if (drawableId != 0)
            setBackground(view, ContextCompat.getDrawable(view.getContext(), drawableId));
    }

    public static void setBackground(View view, Drawable drawable) {
        if(view == null) return;
        // View.setBackground exists from JELLY_BEAN on; older versions take setBackgroundDrawable.
        if (DeviceUtils.fitSysVersion(Build.VERSION_CODES.JELLY_BEAN))
            view.setBackground(drawable);
        else
            view.setBackgroundDrawable(drawable);
    }

    public static void setImageDrawable(ImageView view, String drawableRes) {
        if(view == null) return;
        view.setImageDrawable(ContextUtils.getDrawable(view.getContext(), drawableRes));
    }

    public static void setProgress(ProgressBar progressBar, int value) {
        setProgress(progressBar, value, false);
    }

    public static void setProgress(ProgressBar progressBar, int value, boolean animate) {
        if(progressBar == null)
            return ;
        // Clamps into 0..max, e.g. 150 with max 100 sets 100 and -5 sets 0; the animated overload
        // is used when fitSysVersion(N) holds, and the bar is then made visible.
        int tempVal = Math.max(value, 0);
        tempVal = Math.min(tempVal, progressBar.getMax());
        if (DeviceUtils.fitSysVersion(Build.VERSION_CODES.N))
            progressBar.setProgress(tempVal, animate);
        else progressBar.setProgress(tempVal);
        visible(progressBar, true);
    }

    public static CharSequence getText(TextView label) {
        return label != null ? label.getText() : "";
    }

    /**
     * Enables JavaScript, DOM storage, file access and an 8 MiB application cache in the
     * application's cache directory, with a wide viewport and overview layout.
     */
    public static void configLiveWebView(@NonNull WebView wv) {
        WebSettings ws = wv.getSettings();
        // 自定义处理webView请求之前的加载模式
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持javascript
        ws.setJavaScriptEnabled(true);
        // localStorage
        ws.setDomStorageEnabled(true);
        // 应用缓存
        ws.setAppCacheEnabled(true);
        // 缓存大小
        ws.setAppCacheMaxSize(8 * 1024 * 1024);
        // 设置缓存路径
        Context ctx = wv.getContext().getApplicationContext();
        String cacheDirPath = ctx.getCacheDir().getAbsolutePath();
        ws.setAppCachePath(cacheDirPath);
        // 允许文件
        ws.setAllowFileAccess(true);
    }

    public static void putWebLocalStorage(@NonNull WebView wv, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            return;
        // Both parts are escaped so quotes or line breaks cannot end the single-quoted literal
        // early, e.g. the key it's becomes it\'s.
        String safeKey = escapeJsString(key);
        String safeValue = escapeJsString(value);
        if (DeviceUtils.fitSysVersion(Build.VERSION_CODES.KITKAT)){
            wv.evaluateJavascript(String.format("window.localStorage.setItem('%s','%s');", safeKey, safeValue), null);
        } else wv.loadUrl(String.format("javascript:localStorage.setItem('%s', '%s');", safeKey, safeValue));
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String text) {
        // Backslashes are doubled first; doing it after the other replacements would also double
        // the backslashes they add, turning \' into \\'.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void evaluateJavascriptCompat(@NonNull WebView webview, String script,
                                                @Nullable final ValueCallback<String> resultCallback){
        // script must be non-null. On the loadUrl path resultCallback is never called.
        if(script.isEmpty()) return;
        if(DeviceUtils.fitSysVersion(Build.VERSION_CODES.KITKAT))
            webview.evaluateJavascript(script, resultCallback);
        else webview.loadUrl(String.format("javascript:%s", script));
    }

    /**
     * 设置PopupWindow背景阴影
     * @param popupWindow
     * @param alpha 设置阴影的透明度
     */
    public static void dimBehind(PopupWindow popupWindow, float alpha) {
        View container;
        // Picks the view treated as the popup window's root: the content view's parent from M on,
        // otherwise the content view itself, each one level higher when a background is set; its
        // layout params must be WindowManager.LayoutParams for the cast below.
        if (popupWindow.getBackground() == null) {
            container = DeviceUtils.fitSysVersion(Build.VERSION_CODES.M) ?
                    (View) popupWindow.getContentView().getParent() :
                    popupWindow.getContentView();
        } else {
            container = DeviceUtils.fitSysVersion(Build.VERSION_CODES.M) ?
                    (View) popupWindow.getContentView().getParent().getParent() :
                    (View) popupWindow.getContentView().getParent();
        }
        WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // Adds FLAG_DIM_BEHIND to the window's existing flags.
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // dimAmount runs from 0, no dimming, to 1, fully dark; updateViewLayout applies the
            // changed params to the window.
            p.dimAmount = alpha;
            wm.updateViewLayout(container, p);
        }
    }

    public static @Nullable
    View findWindowContent(Activity activity) {
        if (activity == null)
            return null;
        Window window = activity.getWindow();
        if (window == null)
            return null;
        // Returns the android.R.id.content container that holds the activity's set content view,
        // or null for a null activity or window.
        return window.getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Compares threads rather than loopers, so it is true only on the process's main thread.
     */
    public static boolean isCurrUIThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}

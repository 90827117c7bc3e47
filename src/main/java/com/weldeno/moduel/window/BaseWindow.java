/*
 * Base dialog for the user-center window: the constructor picks the starting tab, onStart creates
 * the WebViewMgr that renders pages into the subclass's container, and show and dismiss register
 * and unregister the window with WindowMgr. The chosen tab sets startUrl and the page name, and
 * progress updates from the web manager pass that name to the subclass's onProgressChanged.
 * WindowWebHost maps the web manager's lifecycle calls onto showing, hiding and dismissing this
 * dialog, and turns its state value into the message red dot and the session's msgDot setting.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.dialog.WebHost;
import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.util.PluginPrefs;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 用户中心悬浮窗（竖屏 PortraitWindow、横屏 LandWindow）：菜单、初始页签与内嵌网页。
 * 初始页签取 extra，没有时取 window_last_visit_url_type（菜单 id 或链接），都没有时为第一个。
 */
public abstract class BaseWindow extends Dialog {
    protected final Activity context;
    protected final WeakReference<Activity> activityRef;
    protected final WindowLoader data;
    protected final List<WindowItem> dataList;
    protected int currentIndex;
    protected String startUrl;

    protected View messageRedDot;
    protected View moneyRedDot;
    protected View kfRedDot;
    protected View moreRedDot;

    private String pageName;
    private WebViewMgr webViewMgr;

    public BaseWindow(Activity activity, int themeResId, WindowLoader data, String extra) {
        super(activity, themeResId);
        this.context = activity;
        this.activityRef = new WeakReference<>(activity);
        this.data = data;
        this.dataList = data.getMenus();
        // An empty extra falls back to the saved value, which itself defaults to empty.
        String target = TextUtils.isEmpty(extra)
                ? PluginPrefs.getString(activity, "window_last_visit_url_type", "") : extra;
        // An empty target skips the search and leaves currentIndex at 0; a target that matches no
        // item's id or link does the same.
        for (int i = 0; i < dataList.size() && !TextUtils.isEmpty(target); i++) {
            WindowItem item = dataList.get(i);
            if (target.equals(item.id) || target.equals(item.link)) {
                currentIndex = i;
                break;
            }
        }
        // With no menus, startUrl and pageName stay null.
        if (!dataList.isEmpty()) {
            startUrl = dataList.get(currentIndex).link;
            pageName = dataList.get(currentIndex).title;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Built once per showing; dismiss sets it back to null, so a window shown again after
        // dismissal gets a fresh manager.
        if (webViewMgr == null) {
            webViewMgr = new WebViewMgr(new WindowWebHost(), null);
            webViewMgr.setListener(new WebViewUrlHandler(this));
        }
    }

    @Override
    public void show() {
        super.show();
        WindowMgr.getInstance().setWindow(this);
        WindowMgr.getInstance().cancelTimer();
    }

    @Override
    public void dismiss() {
        // The web view is torn down before the dialog goes away, and loadUrl does nothing
        // afterwards because webViewMgr is null.
        if (webViewMgr != null) {
            webViewMgr.stopLoading();
            webViewMgr.destroyWebView();
            webViewMgr = null;
        }
        super.dismiss();
        WindowMgr mgr = WindowMgr.getInstance();
        // WindowMgr is cleared only while it still points at this window, so dismissing an older
        // window does not unregister a newer one.
        if (mgr.window == this) {
            mgr.cancelTimer();
            mgr.setWindow(null);
        }
    }

    public void close() {
        dismiss();
    }

    /**
     * 在内嵌网页中打开，带上用户数据。
     */
    public void loadUrl(String url) {
        // Ignored before onStart, after dismiss, or for an empty URL.
        if (webViewMgr == null || TextUtils.isEmpty(url)) {
            return;
        }
        webViewMgr.loadUrlByGet(url);
    }

    /**
     * 当前页面的名称（页签标题或按钮名），随加载进度交给 onProgressChanged。
     */
    protected void setPageName(String name) {
        pageName = name;
    }

    protected abstract void onProgressChanged(int progress, String pageName);

    protected abstract ViewGroup getWebContainer();

    private class WindowWebHost implements WebHost {
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public ViewGroup getContainer() {
            return getWebContainer();
        }

        /**
         * The web manager's resume, pause and stop map to showing, hiding and dismissing this
         * window.
         */
        @Override
        public void onResume() {
            show();
        }

        @Override
        public void onPause() {
            hide();
        }

        @Override
        public void onStop() {
            dismiss();
        }

        @Override
        public void onProgress(int state) {
            // The state is stored in the session settings even when no red-dot view is bound; 1
            // shows the dot and any other value hides it.
            SessionManager.getInstance().getSettings().msgDot = state;
            if (messageRedDot != null) {
                messageRedDot.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onProgressChanged(int progress, String url) {
            // The URL is dropped; the subclass receives the name from setPageName or the initial
            // tab title.
            BaseWindow.this.onProgressChanged(progress, pageName);
        }
    }
}

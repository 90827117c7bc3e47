/*
 * Full-screen page hosting a web view managed by WebViewMgr. start packs the URL and two int flags
 * into an Intent; onCreate reads them back, builds a vertical layout of an optional title bar, a
 * thin progress bar and a container filling the rest, then gives WebViewMgr an ActivityHost that
 * exposes this activity and the container, and loads the URL with loadUrlByGet or loadUrl by the
 * data flag. onDestroy destroys the web view, and the host's onStop closes the page.
 */
package com.weldeno.ui.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.weldeno.dialog.BaseActivity;
import com.weldeno.moduel.dialog.WebHost;
import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.ui.widget.TitleView;
import com.weldeno.util.Logger2;
import com.weldeno.util.ViewUtil;

/**
 * 全屏网页。with_data 为 1 时带上用户数据打开（get），show_title 为 1 时显示标题栏。
 */
@Keep
public class WebActivity extends BaseActivity {
    private static final String TAG = "WebActivity";
    static final String EXTRA_URL = "url";
    static final String EXTRA_WITH_DATA = "with_data";
    static final String EXTRA_SHOW_TITLE = "show_title";

    private WebViewMgr webViewMgr;
    private FrameLayout container;
    private ProgressBar progressBar;

    public static void start(Activity activity, String url) {
        // Sends 0 for both flags, so the page opens with no title bar and loads with loadUrl.
        start(activity, url, 0, 0);
    }

    public static void start(Activity activity, String url, int withData, int showTitle) {
        Logger2.debug(TAG, "start", url, withData, showTitle);
        // A null activity or empty URL starts nothing; the log line above still records the call.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_WITH_DATA, withData);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        // An Intent without the url extra closes the page before any layout, leaving webViewMgr
        // null, which onDestroy checks.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleView titleView = null;
        // Only exactly 1 shows the bar; a missing extra reads as 0.
        if (intent.getIntExtra(EXTRA_SHOW_TITLE, 0) == 1) {
            titleView = new TitleView(this);
            root.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dpToPx(this, 50));
        }
        // Horizontal style with maximum 100, so onProgressChanged can set the percentage as given.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dpToPx(this, 2));
        container = new FrameLayout(this);
        // Height 0 with weight 1 gives the container all height left after the title bar and
        // progress bar.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // container and progressBar are assigned above, before WebViewMgr gets the host that
        // returns them.
        webViewMgr = new WebViewMgr(new ActivityHost(), titleView);
        if (titleView != null) {
            titleView.setListener(webViewMgr);
        }
        if (intent.getIntExtra(EXTRA_WITH_DATA, 0) == 1) {
            webViewMgr.loadUrlByGet(url);
        } else {
            webViewMgr.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (webViewMgr != null) {
            webViewMgr.destroyWebView();
        }
        super.onDestroy();
    }

    private class ActivityHost implements WebHost {
        @Override
        public Context getContext() {
            return WebActivity.this;
        }

        @Override
        public ViewGroup getContainer() {
            return container;
        }

        /** 被其它 Activity（如支付）盖住后，回到前台时由系统重新显示 */
        @Override
        public void onResume() {
        }

        /** 打开其它 Activity 时由系统盖住本页 */
        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
            // The page finishes whenever WebViewMgr reports stop through the host.
            finish();
        }

        @Override
        public void onProgress(int state) {
            Logger2.debug(TAG, "system msg red state", state);
        }

        @Override
        public void onProgressChanged(int progress, String url) {
            progressBar.setProgress(progress);
            // Hidden at 100 or more and shown again for any lower value, so a later load brings
            // the bar back.
            progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}

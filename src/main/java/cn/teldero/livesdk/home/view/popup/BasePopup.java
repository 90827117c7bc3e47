/*
 * Base for popups laid over an activity's window content. show inflates the subclass layout, then
 * on the UI thread wraps it in a HomeContainerView, sizes and centers it, adds it to the window
 * content and calls init. close unregisters the close broadcast, calls release, removes the views
 * on the UI thread, drops the handler and resets LiveHomePage.exits. The activity sits in a static
 * field, so it is shared by every popup and holds whichever activity was shown last.
 */
package cn.teldero.livesdk.home.view.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.teldero.livesdk.common.util.InnerBroadcastManager;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.generic.view.IPopupPage;
import cn.teldero.livesdk.home.LiveHomePage;
import cn.teldero.livesdk.home.view.widget.HomeContainerView;

public abstract class BasePopup implements IPopupPage {

    /**
     * Static, so each show overwrites it for every BasePopup. Closing, sizing and isShowing use
     * the activity from the latest show.
     */
    protected static Activity mActivity;

    protected HomeContainerView mPopupView;
    protected View              mContentView;
    protected Handler homeHandler;
    private BroadcastReceiver popupBroadcastReceiver;

    public BasePopup(Handler homeHandler) {
        this.homeHandler = homeHandler;
    }

    @Override
    public void show(final Activity activity) {
        // This is stored before the null check, so a null activity also clears the shared field.
        mActivity = activity;
        if (activity == null) {
            return;
        }

        // 加载contentview
        final int contentLayoutRes = setContentLayout(activity);
        // A layout id of -1 or 0 means the subclass builds the view in code through
        // setContentView.
        if (contentLayoutRes == -1 || contentLayoutRes == 0) {
            this.mContentView = setContentView(activity);
        } else {
            this.mContentView = View.inflate(activity, contentLayoutRes, null);
        }

        if (this.mContentView != null) {
            this.mContentView.setTag("wml_view");

            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View contentParent = ViewUtils.findWindowContent(activity);
                    if (contentParent == null)
                        return;

                    // 添加view
                    if (BasePopup.this.mContentView != null && BasePopup.this.mContentView.getParent() == null) {
                        mPopupView = new HomeContainerView(activity);
                        mPopupView.setOnBackKeyListener(new HomeContainerView.OnBackKeyListener() {
                            @Override
                            public void onBackKey() {
                                BasePopup.this.close();
                            }
                        });
                        // Both calls need mContentView and mActivity, which are set before this
                        // runnable is posted.
                        initContentViewSize();
                        setContentViewCloseListener();

                        mPopupView.addView(BasePopup.this.mContentView);
                        ((FrameLayout) contentParent).addView(mPopupView);
                    }

                    BasePopup.this.init(activity);

                    if (hasMask()) {
                        // Black at alpha 128, about half opaque.
                        mPopupView.setBackgroundColor(0x80000000);
                    }

                    // Taking focus lets the container receive key events, such as the back key
                    // handled by its OnBackKeyListener.
                    mPopupView.setFocusable(true);
                    mPopupView.setFocusableInTouchMode(true);
                    mPopupView.requestFocus();
                }
            });
        } else {
            // Without a content view nothing is attached and no receiver is registered.
            Logger.e("this Popup get null layout View !!!");
            return;
        }

        // 注册退出广播
        registerBroadcast();
    }

    @Override
    public void close() {
        // Unregistering first means a close broadcast that arrives later cannot run close again.
        unregisterBroadcast();

        closeKeepFocus();
        if (homeHandler != null)
            homeHandler = null;
        LiveHomePage.exits.set(false);
    }

    public void closeKeepFocus() {
        // release runs at once on the calling thread. The views are removed later on the UI
        // thread, and mContentView stays set until then.
        release();

        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContentView != null && mActivity != null) {
                    View contentParent = ViewUtils.findWindowContent(mActivity);
                    if (contentParent == null)
                        return;

                    // Checked first because the container may never have been attached, for
                    // example when no window content was found during show.
                    if (((ViewGroup) contentParent).indexOfChild(mPopupView) != -1) {
                        ((ViewGroup) contentParent).removeView(mPopupView);
                    }
                }

                mContentView = null;
            }
        });

    }


    private void unregisterBroadcast() {
        if (popupBroadcastReceiver != null) {
            // Exceptions are swallowed. The field is cleared when unregistering succeeds or when
            // there is no activity, but it stays set if unregistering throws.
            try {
                if (mActivity != null)
                    InnerBroadcastManager.unregisterReceiver(mActivity.getApplicationContext(), popupBroadcastReceiver);
                popupBroadcastReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 注册退出广播
     */
    protected void registerBroadcast() {
        // Dropping any earlier receiver first keeps repeated show calls from stacking receivers.
        unregisterBroadcast();
        popupBroadcastReceiver = new InnerBroadcastManager.InnerBroadcastReceiver() {

            @Override
            protected void onReceiveBroadcast(Context context, @NonNull Intent intent) {

                // Only a popup that is still attached closes, so the broadcast does nothing to one
                // already removed.
                if (isShowing()) {
                    close();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.teldero.sdk.live.action.CLOSE_HOME_POPUPS");
        // Reached only from show after mContentView is set, which this line depends on.
        InnerBroadcastManager.registerReceiver(mContentView.getContext(), popupBroadcastReceiver, filter);
    }

    private void initContentViewSize() {
        // Sizes are in dp. A missing or non-positive dimension falls back to MATCH_PARENT.
        // Example: Point(300, 0) gives a width of 300 dp in pixels and the full parent height.
        Point winSize = setContentSize();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                winSize != null && winSize.x > 0 ? (int) ScreenUtil.fromDip(mActivity, winSize.x) : RelativeLayout.LayoutParams.MATCH_PARENT,
                winSize != null && winSize.y > 0 ? (int) ScreenUtil.fromDip(mActivity, winSize.y) : RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContentView.setLayoutParams(lp);
    }

    protected void setContentViewSize(int width, int height) {
        if (mContentView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp;

        // Existing params are edited in place and cast to RelativeLayout params, the kind that
        // initContentViewSize creates.
        if ((lp = (RelativeLayout.LayoutParams) mContentView.getLayoutParams()) == null) {
            lp = new RelativeLayout.LayoutParams(getLayoutP(width), getLayoutP(height));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mContentView.setLayoutParams(lp);
        } else {
            lp.width = getLayoutP(width);
            lp.height = getLayoutP(height);
        }
    }

    /**
     * True only when the container is in the window content and still holds the content view.
     */
    public boolean isShowing() {
        View contentParent = ViewUtils.findWindowContent(mActivity);
        if (contentParent == null)
            return false;
        return ((FrameLayout) contentParent).indexOfChild(this.mPopupView) > -1
                && mPopupView.indexOfChild(this.mContentView) > -1;
    }

    /**
     * Negative values pass through only for MATCH_PARENT (-1) and WRAP_CONTENT (-2). Any other
     * negative, such as -5, becomes MATCH_PARENT. Zero and positive values are dp converted to
     * pixels, so 0 gives 0.
     */
    private int getLayoutP(int w) {
        if (w < 0) {
            switch (w) {
            case RelativeLayout.LayoutParams.MATCH_PARENT:
            case RelativeLayout.LayoutParams.WRAP_CONTENT:
                return w;
            default:
                return RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        } else {
            return ScreenUtil.dpToPx(w);
        }
    }

    private void setContentViewCloseListener() {

        // An empty listener still makes the container clickable, so taps on the mask are consumed
        // instead of reaching views below.
        mPopupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // A view named wml_contentview, if the layout has one, also gets a click listener. This
        // makes it clickable, so it consumes its own taps.
        View focusView = mContentView.findViewById(
            ResUtil.getViewId(mActivity, "wml_contentview"));
        if (focusView != null)
            focusView.setOnClickListener(ViewUtils.emptyClick());
    }

    protected int getViewId(String viewResStr) {
        return ResUtil.getViewId(mContentView.getContext(), viewResStr);
    }

    /**
     * Subclasses return false to skip the half-opaque backdrop.
     */
    public boolean hasMask() {
        return true;
    }

    abstract public void init(Context context);

    abstract public void release();

    abstract public int setContentLayout(Context context);

    /**
     * Values are dp. A null point or non-positive parts mean MATCH_PARENT.
     */
    abstract public Point setContentSize();

    /**
     * Used only when setContentLayout returns -1 or 0. Returning null here makes show log an error
     * and stop.
     */
    public View setContentView(Context context) {

        return null;
    }
}

/*
 * An abstract full-screen dialog that shows a web page through a WebViewMgr inside a
 * LeftSlideLayout pinned to the left edge. onCreate inflates the layout and calls initViews, which
 * builds the controller with a WebHost whose callbacks drive the progress views and hide, show or
 * dismiss the dialog. The first onStart then calls the subclass's loadUrl. Back presses go to the
 * controller first and then to handleBackPress. That method either hides the dialog and schedules
 * a dismiss through WebDialogMgr, or plays the exit animation and dismisses. dismiss tears down
 * the web view and releases the dialog from WebDialogMgr.
 */
package com.weldeno.moduel.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.weldeno.sdkinfo.ScreenParams;
import com.weldeno.moduel.webview.LayoutAwareView;
import com.weldeno.res.AnimRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LeftSlideLayout;
import com.weldeno.ui.widget.TitleView;
import com.weldeno.util.Logger2;

public abstract class BaseWebDialog extends Dialog {
    private static final String TAG = "BaseWebDialog";

    /**
     * Holds the same object as activity; it is used to inflate the layout, load animations and
     * read the touch slop.
     */
    Context context;
    LeftSlideLayout slideLayout;
    protected WebViewMgr controller;

    protected ProgressBar progressBar;
    protected View progressContainer;
    private Activity activity;

    public BaseWebDialog(Activity activity) {
        // The translucent, no-title full-screen theme lets the window be sized to the whole screen
        // in setWindowSize.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Set on the first onStart so that loadUrl runs once even if onStart runs again later.
     */
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The Android window must get this feature before setContentView is called below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the window size comes from setWindowSize rather than from
        // parent layout params.
        slideLayout = (LeftSlideLayout) View.inflate(context, LayoutRes.webDialog, null);
        // initViews must run after slideLayout exists, because findView searches it, and before
        // anything uses controller or titleView.
        initViews();
        setWindowSize();
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTranslucentStatus();
        setContentView(slideLayout);
        LayoutAwareView.adjust(slideLayout);

        // setAnimation only attaches the enter animation, which starts the next time the layout is
        // drawn.
        slideLayout.setAnimation(AnimationUtils.loadAnimation(context, AnimRes.dialogEnter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down outside the window is handled like back, but it skips the controller's own
        // back handling and goes straight to handleBackPress.
        if(event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(context, event)){
            handleBackPress();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The coordinates are relative to the window, so anything beyond the decor view's bounds by
     * more than the slop counts as outside. With a slop of 16 and a width of 1080, x = 1097 is
     * outside and x = 1090 is not.
     */
    private boolean isOutsideTouch(Context context, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth()+slop))
                || (y > (decorView.getHeight()+slop));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!started){
            // load only on the first start
            started = true;
            loadUrl();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A true result means the controller consumed the back press, for example by going
            // back in the page. Only a false result falls through to handleBackPress.
            boolean backSave = controller.onBackPressed();
            if (!backSave){
                handleBackPress();
            }
            // Returning true in both cases keeps Dialog's default back behaviour, which would
            // cancel the dialog, from running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        // Teardown sits in a try block so that a failing web view still lets super.dismiss and the
        // release from WebDialogMgr run.
        try {
            controller.stopLoading();
            controller.destroyWebView();
        } catch (Exception e){
            Logger2.debug(TAG + " dismiss_error:" + (e==null?"":e.getCause()));
        }
        super.dismiss();
        // The release runs after the window is gone, so WebDialogMgr sees a dismissed dialog.
        WebDialogMgr.getInstance().releaseDialog(this);
    }

    protected void setTitleShown(boolean show) {
        titleView.setBarVisible(show);
    }

    /**
     * Subclasses that override this must call super first, because controller and titleView are
     * assigned here.
     */
    protected void initViews() {
        // Sliding the layout closed dismisses at once, without the exit animation used by
        // handleBackPress.
        slideLayout.setOnSlideClose(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
        progressBar = (ProgressBar) findView(IdRes.progressBar);
        progressContainer = findView(IdRes.progressContainer);

        // titleView must be looked up before the WebViewMgr is built, because it is passed to
        // that constructor and then gets the controller as its listener.
        titleView = (TitleView) findView(IdRes.titleView);
        controller = new WebViewMgr(new WebHost() {
            @Override
            public void onProgressChanged(int newProgress, String url) {
                // The container appears only for pages whose URL contains the configured page URL,
                // for example that address followed by a query. Other pages show only the bar.
                if (!progressContainer.isShown()) {
                    PageRequest config = UrlConfig.getConfig();
                    if (!TextUtils.isEmpty(url) && config != null && url.contains(config.url)) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                }
                progressBar.setProgress(newProgress);
                if (!progressBar.isShown()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // At 100 both views are hidden. A later progress event with a lower value makes
                // the bar visible again.
                if (newProgress == 100) {
                    progressContainer.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStop() {
                // Dismisses only a dialog that is showing, so a hidden dialog stays alive when the
                // host stops.
                if (isShowing()){
                    dismiss();
                }
            }

            @Override
            public void onPause() {
                // A host pause and resume map to hide and show, which keep the web view and its
                // page instead of recreating them.
                hide();
            }

            @Override
            public void onResume() {
                show();
            }

            @Override
            public ViewGroup getContainer() {
                // The web container is looked up on every call, not cached.
                return (ViewGroup) findView(IdRes.webContainer);
            }

            @Override
            public void onProgress(int offset) {
            }

            @Override
            public Context getContext() {
                // Hands the controller the Activity rather than the dialog's own context.
                return getActivity();
            }
        }, titleView);
        // The listener can only be set now, because the controller did not exist when titleView
        // was found.
        titleView.setListener(controller);
    }

    private void setWindowSize() {
        int width = ScreenParams.getScreenWidth(getContext());
        int height = ScreenParams.getScreenHeight(getContext());
        // Uses the full screen size; together with the left gravity, the sliding layout fills the
        // screen.
        getWindow().setLayout(width, height);
    }

    protected void handleBackPress() {
        // When shouldInterceptBack returns true, the dialog is only hidden and its page is kept,
        // and WebDialogMgr schedules a dismiss. InviteDialog cancels that dismiss when it is shown
        // again or dismissed.
        if (shouldInterceptBack()){
            Logger2.debug("handleBackpress hide");
            hide();
            WebDialogMgr.getInstance().scheduleDismiss();
        } else {
            Logger2.debug("handleBackpress dismiss");
            // A non-null exitAnimation means an exit is already running, so repeated back presses
            // or outside touches are ignored.
            if (exitAnimation != null){
                return;
            }
            // Stops the enter animation if it is still running, so the exit starts from the
            // current position.
            slideLayout.clearAnimation();
            exitAnimation = AnimationUtils.loadAnimation(context, AnimRes.dialogExit);
            // fillAfter keeps the layout in its slid-out state until dismiss runs, instead of
            // snapping back for a frame.
            exitAnimation.setFillAfter(true);
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Cleared before dismissing, so a dialog that is reused can animate out again.
                    exitAnimation = null;
                    if (slideLayout != null){
                        // Posting runs dismiss after this animation callback has returned rather
                        // than inside it.
                        slideLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    } else {
                        BaseWebDialog.this.dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            slideLayout.startAnimation(exitAnimation);
        }
    }

    /**
     * Non-null only while the exit animation is running; it serves as the guard in
     * handleBackPress.
     */
    Animation exitAnimation;
    private TitleView titleView;

    /**
     * Does nothing until initViews has found the title view.
     */
    public void postTitleDelayed(Runnable runnable, long delayMills){
        if (titleView != null){
            titleView.postDelayed(runnable, delayMills);
        }
    }
    public void removeTitleCallbacks(Runnable runnable){
        if (titleView != null){
            titleView.removeCallbacks(runnable);
        }
    }

    /**
     * Valid only after onCreate has inflated slideLayout.
     */
    protected View findView(int id){
        return slideLayout.findViewById(id);
    }

    protected Activity getActivity() {
        return activity;
    }

    /**
     * The default always dismisses with the animation; subclasses return true to hide the dialog
     * and keep it instead.
     */
    protected boolean shouldInterceptBack() {
        return false;
    }

    /**
     * Called once from the first onStart, when controller is already built.
     */
    protected abstract void loadUrl();
}

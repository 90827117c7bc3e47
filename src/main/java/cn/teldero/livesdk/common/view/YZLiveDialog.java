/*
 * Base dialog whose onCreate fixes the build order for subclasses. The window gets a transparent
 * background and is passed to onConfigWindow. The content comes from provideContentLayout if it
 * returns nonzero, otherwise from provideContentView. The children are then set up, and a
 * background is filled in for the view named "wml_content" if it has none. If no content view
 * results, the dialog cancels itself.
 */
package cn.teldero.livesdk.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.config.SdkState;

/**
 * Dialog 基类，方便自定义Dialog实现
 */
abstract public class YZLiveDialog extends Dialog {

    private View mContentView;

    /** enable in debug mode, fill the background when content view background is null. */
    protected boolean fillBackgroundForDebug = false;

    protected YZLiveDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected YZLiveDialog(Context context) {
        // The theme is looked up by resource name at runtime.
        this(context, ResUtil.getStyleId(context, "Yzl.Dialog"));
    }

    @Override protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Transparent so only the content's own background is visible around the layout.
            window.setBackgroundDrawableResource(android.R.color.transparent); // 透明背景
            onConfigWindow(window);
        }

        int layoutRes = provideContentLayout();
        Context context = getContext();

        // A nonzero layout resource wins; provideContentView is consulted only when it returns 0.
        if(layoutRes !=0){
            setContentView(layoutRes);
            // The inflated layout's root is the first child of the android.R.id.content container.
            mContentView = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        }else{
            mContentView = provideContentView(context);
            if (mContentView != null) {
                setContentView(mContentView); // set content-view
            }
        }

        if (mContentView != null) {
            initContentView(context, mContentView); // init children
            Drawable bg = provideContentBackground();
            // The view is found by name and is filled only when it has no background: the provided
            // drawable first, white if fillBackgroundForDebug is set, otherwise null.
            View content = findViewById(ResUtil.getViewId(context, "wml_content"));
            if (content != null && content.getBackground() == null) { // 设置背景
                ViewUtils.setBackground(content, bg != null ? bg :
                        fillBackgroundForDebug ? new ColorDrawable(0xffffffff) : null);
            }
        } else {
            // Neither a layout nor a content view was provided, so the dialog cannot show
            // anything.
            cancel(); // can't create content view
        }
    }

    /**
     * 配置Window
     * @param window 此Dialog的{@link Window}实例
     */
    protected void onConfigWindow(@NonNull Window window) {
        // With hideUiNavigation set globally, system UI is hidden on this dialog's decor view too.
        if(SdkState.instance().hideUiNavigation){
            ScreenUtil.hideSystemUi(window.getDecorView(),true);
        }
    }

    protected View getContentView() {
        return mContentView;
    }

    /** @see #setContentView(View) */
    protected View provideContentView(Context context) {
        return null;
    }
    protected abstract int provideContentLayout();

    /** if content-view has been created, init it's children. */
    protected void initContentView(Context context, View contentView) { }

    /** provide a background for view {"wml_content"}, if it's background = null */
    @Nullable protected Drawable provideContentBackground() {
        return null;
    }

    /**
     * Holds options with a protected constructor, so only subclasses or code in this package can
     * create one.
     */
    public static class P {
        /** default is true. */
        public boolean autoDismiss = true;

        protected P() {
        }
    }

}

/*
 * Shows a landscape side panel dialog that slides in from the left edge, holding an embedded web
 * area, a vertical tab list and a row of header icons (avatar, VIP badge, phone binding,
 * real-name, theme, settings, messages, wallet, customer service). open loads the window data
 * through WindowLoader, and showWindow then builds and shows the dialog. onCreate inflates and
 * wires the views through initViews and bindData, while onStart waits 500 ms before the first page
 * load and sets the loaded flag. Tab clicks open an external WebActivity, start live, or load into
 * the embedded area while scrollToTab slides selectionIndicator to the row. currentIndex,
 * selectedIndex, loaded and the skin preferences are shared across these paths.
 */
package com.weldeno.moduel.window;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.weldeno.context.ContextHolder;
import com.weldeno.http.HttpCallback;
import com.weldeno.lifecycle.Callback2;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.ScreenParams;
import com.weldeno.moduel.bury.LoginTracker;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.live.LiveManager;
import com.weldeno.moduel.msg.MsgCount;
import com.weldeno.moduel.click.ClickReporter;
import com.weldeno.moduel.webview.LayoutAwareView;
import com.weldeno.res.AnimRes;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.res.StyleRes;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.ui.widget.LeftSlideLayout;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.SafeClickListener;
import com.weldeno.util.ViewUtil;

/**
 * 横屏悬浮窗
 */
public class LandWindow extends BaseWindow {
    private static final String TAG = "LandWindow";

    // 主框架view
    LeftSlideLayout rootLayout;
    /**
     * Set to true only inside the delayed runnable from onStart; until then selectTab and list
     * clicks that would load into the embedded web area do nothing.
     */
    boolean loaded;
    // 点击进入悬浮窗列表时下标
    int selectedIndex;

    /**
     * Only used by adjustLayoutWidth, which sets its width; pages are loaded into the container
     * from getWebContainer.
     */
    View webView;

    // 页面加载进度
    ProgressBar progressBar;
    // 全局加载
    View loadingView;
    /**
     * Made visible only when the display cutout has a left safe inset above zero, covering the
     * cutout side.
     */
    View blackZone;
    // slt tab 列表
    ListView listView;
    // slt 切换动画view
    View selectionIndicator;

    /**
     * Created in bindData, so it is null before that; resetTab checks for this before using it.
     */
    WindowTabAdapter tabAdapter;

    /**
     * Non-null only while the exit animation runs; handleBackPress uses this to ignore repeated
     * back presses, and onAnimationEnd clears it.
     */
    Animation exitAnimation;
    // 第一次加载皮肤标志
    boolean shown;
    /**
     * Last scroll offset reported by the list, so the indicator moves only by the change since the
     * previous callback.
     */
    float lastScrollY;
    /**
     * Height of one tab row in pixels, set lazily to 45 dp in scrollToTab; it stays zero until the
     * first tab animation.
     */
    float itemOffset;
    /**
     * Read once at construction; when true, the customer-service entry starts live instead, and
     * the settings icon opens a "more" menu.
     */
    boolean liveMode = LiveManager.getInstance().isLiveIconEnabled();

    /**
     * Passes a translucent fullscreen theme to BaseWindow along with the loaded window data and
     * the start URL.
     */
    public LandWindow(Activity activity, WindowLoader ctrl,
            String url) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, ctrl, url);
    }

    /**
     * initViews must run first because bindData and adjustLayoutWidth use the views it finds in
     * rootLayout. The window is configured (gravity, flags, animation, size) before the content
     * view is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();

        bindData();

        adjustLayoutWidth();

        // On API 28+ with a notch reported by SdkSession, the window may extend into the
        // short-edge cutout area.
        if (Build.VERSION.SDK_INT >= 28 && SdkSession.getInstance().isNotchScreen()) {
            //允许浮现在刘海区域面
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        getWindow().setGravity(Gravity.LEFT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        enableTranslucentStatus();

        getWindow().setWindowAnimations(StyleRes.get("dialog_anim_left_to_right"));
        // The panel takes its content width and the full screen height; with left gravity it sits
        // against the left edge.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setContentView(rootLayout);
        LayoutAwareView.adjust(rootLayout);

        // Both callbacks only hide icons. The first hides boundImage once the data or the session
        // property shows a bound phone, and the second hides authImage once real-name
        // authentication is reported. Neither one shows an icon again.
        CallbackManager.getInstance().setCallbacks(
                new Callback2() {

                    @Override
                    public void onResult(Object o) {
                        boolean cb = SessionManager.getInstance().getBooleanProperty(
                                "is_bound_phone");

                        if (data.isBindMobile || cb) {
                            boundImage.setVisibility(View.GONE);
                        }
                    }
                }, new Callback2() {

                    @Override
                    public void onResult(Object o) {
                        boolean authed = SessionManager.getInstance().getLoginAuthData().authenticated;

                        if (data.isAuthRealname || authed) {
                            authImage.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Only the first start schedules loading; later starts skip this because the runnable sets
        // loaded.
        if (!loaded) {
            MainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    loaded = true;
                    // A preselected tab above 0 is reached through scrollToTab with reset=true, so
                    // the indicator moves in 10 ms and becomes visible at the end. Index 0 or -1
                    // loads startUrl directly and leaves the indicator where bindData placed it.
                    if (currentIndex > 0) {
                        scrollToTab(currentIndex, startUrl, true);
                    } else {
                        loadUrl(startUrl);
                    }
                }
            }, 500L);

            // For an index above 4 the list is also scrolled so the selected row comes into view.
            // The scroll is posted to the list so it runs on the list's message queue.
            if (currentIndex > 4) {
                MainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listView.post(new Runnable() {

                            public void run() {
                                listView.smoothScrollToPosition(currentIndex);
                            }
                        });
                    }
                }, 500L);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // The skin is applied on the first show only; later show calls leave the background as it
        // is.
        if (!shown) {
            shown = true;
            applySkin();
        }
    }

    /**
     * Used by the header icons: currentIndex becomes -1 so no tab is highlighted and the indicator
     * is hidden. selectedIndex is kept, so a later click on that same tab takes the direct-load
     * branch in onItemClick without animating.
     */
    private void resetTab(final String url, String statName) {
        currentIndex = -1;
        if (tabAdapter != null) {
            tabAdapter.setSelected(currentIndex);
        }
        selectionIndicator.setVisibility(View.INVISIBLE);
        selectTab(url, statName);
    }

    /**
     * Returns false and loads nothing before onStart's delayed runnable has set loaded; otherwise
     * it records the page name and loads the URL.
     */
    private boolean selectTab(String url, String statName) {
        if (!loaded) {
            return false;
        }
        setPageName(statName);
        loadUrl(url);
        return true;
    }

    @Override
    protected void onProgressChanged(int newProgress, String statName) {
        if (!loadingView.isShown()) {
            loadingView.setVisibility(View.VISIBLE);
        }

        progressBar.setProgress(newProgress);

        progressBar.isShown();

        if (newProgress == 100) {
            loadingView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    View themeImage;
    View backgroundImage;
    ImageView iconImage;
    View vipImage;
    View boundImage;
    View authImage;
    View setImage;

    /**
     * The "skin" preference chooses the background: 0, 1 and 2 are local drawables and 3 is the
     * remote image at data.landscapeUrl. A stored 3 falls back to 0 when the data is not ready. A
     * pending "skin_last_set_l" flag of 1 with ready data switches to 3 and loads the image, then
     * clears the flag and returns early.
     */
    private void applySkin() {
        int skin = PluginPrefs.getInt(context, "skin", 0);
        if (skin == 3) {
            if (!data.isReady()) {
                PluginPrefs.putInt(context, "skin", 0);
                skin = 0;
            } else {
                PluginPrefs.putInt(context, "skin_last_set_l", 0);
                loadSkinImage();
            }
        } else {
            int lastSet = PluginPrefs.getInt(context, "skin_last_set_l", 0);
            if (data.isReady()
                    && lastSet == 1) {
                PluginPrefs.putInt(context, "skin", 3);
                PluginPrefs.putInt(context, "skin_last_set_l", 0);
                loadSkinImage();
                return;
            }
        }

        // Only the values 0, 1 and 2 set a local drawable. Value 3 is left to the asynchronous
        // image load, and any other value leaves the background unchanged.
        if (skin == 0) {
            backgroundImage
                    .setBackgroundResource(DrawableRes.get("ch_skin_green_bg_l"));
        }

        if (skin == 1) {
            backgroundImage
                    .setBackgroundResource(DrawableRes.get("ch_skin_black_bg_l"));
        }

        if (skin == 2) {
            backgroundImage
                    .setBackgroundResource(DrawableRes.get(""));
        }
    }

    /**
     * Preloads the remote skin with the context from ContextHolder, so the request does not depend
     * on this dialog. On success the skin preference is saved as 3 even if the dialog has closed,
     * but the drawable is applied only while the dialog is showing. Returning false leaves Glide's
     * normal handling in place.
     */
    final void loadSkinImage() {
        final Context context = ContextHolder.getContext();
        final String url = data.landscapeUrl;
        RequestListener<String, GlideDrawable> l = new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                    boolean isFirstResource) {
                Logger2.error(e, TAG, "load skin onException", model);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model,
                    Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                Logger2.debug(TAG, "load skin onResourceReady", resource);
                if (resource != null) {
                    PluginPrefs.putInt(context, "skin", 3);

                    if (!LandWindow.this.isShowing()) {
                        Logger2.debug(TAG, "load skin Drawable success, dialog not showing");
                        return false;
                    }

                    // View.setBackground exists from API 16; older versions use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        backgroundImage.setBackground(resource);
                    } else {
                        backgroundImage.setBackgroundDrawable(resource);
                    }
                }
                return false;
            }
        };
        Glide.with(context).load(url).listener(l).preload();
    }

    /**
     * Picks the notch or normal layout variant, then finds every view in rootLayout; findView
     * needs rootLayout, so it is assigned first. Red dots appear when their MsgCount flag equals
     * 1, and the customer-service dot is never shown in live mode.
     */
    private void initViews() {
        int id = SdkSession.getInstance().isNotchScreen() ? LayoutRes.get("ch_dialog_window_ll")
                : LayoutRes.get("ch_dialog_window_l");
        rootLayout = (LeftSlideLayout) View.inflate(context, id, null);
        webView = findView("window_web");
        messageRedDot = findView("message_red");

        final MsgCount msgCount = SessionManager.getInstance().getSettings();

        if (msgCount.msgDot == 1) {
            messageRedDot.setVisibility(View.VISIBLE);
        }

        moneyRedDot = findView("money_red");
        if (msgCount.moneyDot == 1) {
            moneyRedDot.setVisibility(View.VISIBLE);
        }
        kfRedDot = findView("kf_red");

        if (!liveMode && msgCount.kfDot == 1) {
            kfRedDot.setVisibility(View.VISIBLE);
        }

        // Sliding the layout closed dismisses the dialog, just as the close button does.
        rootLayout.setOnSlideClose(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        });
        progressBar = (ProgressBar) findView("ch_float_web_dot_progress2");

        loadingView = findView("ch_float_web_dot_progress");
        blackZone = findView("black_zone");

        listView = (ListView) findView("window_tab_listview");
        selectionIndicator = findView("");

        backgroundImage = findView("bg_image");
        iconImage = (ImageView) findView("icon_image");
        vipImage = findView("vip_image");
        boundImage = findView("bound_image");
        authImage = findView("auth_image");
        setImage = findView("set_image");
        themeImage = findView("theme_image");

        final View decorView = getWindow().getDecorView();
        findView("window_close").setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                dismiss();
            }
        });

        // The message image, its label and its red dot share one debounced listener that opens the
        // message page through resetTab. This listener does not clear the message dot.
        SafeClickListener eventDebouncer = new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                LoginTracker.reportErrorEvent(1);
                resetTab(data.messageLink, "msg");
            }
        };
        findView("msg_image").setOnClickListener(eventDebouncer);
        findView("msg_text").setOnClickListener(eventDebouncer);
        messageRedDot.setOnClickListener(eventDebouncer);


        // If moneyDot is 1, it becomes 2 on the MsgCount object from SessionManager and the dot is
        // hidden before the wallet page opens, so a second click does not report the dot again.
        SafeClickListener eventDebouncer2 = new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                if (msgCount.moneyDot == 1) {
                    msgCount.moneyDot = 2;
                    ClickReporter.reportRedDot("");
                    moneyRedDot.setVisibility(View.GONE);
                }
                LoginTracker.reportErrorEvent(2);

                resetTab(data.walletLink, "money");
            }
        };
        findView("packet_image").setOnClickListener(eventDebouncer2);
        findView("packet_text").setOnClickListener(eventDebouncer2);


        // In live mode the panel closes and live starts. Otherwise the customer-service dot is
        // cleared in the same 1→2 way as the wallet dot and the customer-service link opens in the
        // panel.
        SafeClickListener eventDebouncer3 = new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                if (liveMode) {
                    dismiss();
                    LoginTracker.reportErrorEvent(10);
                    LiveManager.getInstance().startLive(context, 2);
                    return;
                }

                if (msgCount.kfDot == 1) {
                    msgCount.kfDot = 2;
                    ClickReporter.reportRedDot("");
                    kfRedDot.setVisibility(View.GONE);
                }
                LoginTracker.reportErrorEvent(3);
                String url = "http://gm.example/function/getCustomer.do?gameId="
                        + SdkSession.getInstance().getAppId() + "&os=Android";

                resetTab(data.kefuLink, "");
            }
        };
        findView("kf_image").setOnClickListener(eventDebouncer3);
        TextView kf = (TextView) findView("kf_text");
        kf.setOnClickListener(eventDebouncer3);

        View v = findView("kf_icon");
        // In live mode the customer-service label is emptied and its icon is swapped for the live
        // icon, to match the changed click behaviour.
        if (liveMode) {
            kf.setText("");
            v.setBackgroundResource(DrawableRes.get("ch_window_live_l"));
        }

        if (decorView != null) {
            if (blackZone != null) {
                // Posted to the decor view because root window insets are only available once the
                // view is attached. Before API 28, or when the insets are null, blackZone keeps
                // its layout visibility. A missing cutout hides it.
                decorView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 28) {
                            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                            if (rootWindowInsets != null) {
                                DisplayCutout cutout = rootWindowInsets.getDisplayCutout();
                                if (cutout != null) {
                                    Logger2.info(TAG, "displayCutout getSafeInsetTop",
                                            cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
                                    if (cutout.getSafeInsetLeft() > 0) {
                                        blackZone.setVisibility(View.VISIBLE);
                                    } else {
                                        blackZone.setVisibility(View.GONE);
                                    }
                                } else {
                                    blackZone.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads the avatar with a default image as both placeholder and error image, then sets up the
     * header icons and the tab list. The auth and phone icons get click listeners only when they
     * are shown.
     */
    private void bindData() {
        // 一进来就加载
        int defaultImage = DrawableRes.get("ch_default_avatar");
        Glide.with(context).load(data.faceUrl)
                .placeholder(defaultImage).error(defaultImage).dontAnimate()
                .into(iconImage);
        iconImage.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                LoginTracker.reportErrorEvent(6);
                resetTab(data.avatarLink, "avatar");
            }
        });

        vipImage.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                resetTab(data.vipLink, "vip");
            }
        });

        // Clamps the VIP level to the drawables ch_vip_0 to ch_vip_12, so level 5 uses ch_vip_5, 0
        // or below uses ch_vip_0, and 15 uses ch_vip_12.
        if (data.vipLevel < 1) {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(DrawableRes.get("ch_vip_0"));
        } else if (data.vipLevel > 11) {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(DrawableRes.get("ch_vip_12"));
        } else {
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(
                    DrawableRes.get("ch_vip_" + data.vipLevel));
        }

        boolean authed = SessionManager.getInstance().getLoginAuthData().authenticated;
        if (data.isAuthRealname || authed) {
            authImage.setVisibility(View.GONE);
        } else {
            authImage.setVisibility(View.VISIBLE);
            authImage.setOnClickListener(new SafeClickListener() {

                @Override
                public void onSafeClick(View view) {
                    LoginTracker.reportErrorEvent(8);
                    resetTab(data.realnameLink, "auth");
                }
            });
        }

        boolean cb = SessionManager.getInstance().getBooleanProperty("is_bound_phone");
        if (data.isBindMobile || cb) {
            boundImage.setVisibility(View.GONE);
        } else {
            boundImage.setVisibility(View.VISIBLE);
            boundImage.setOnClickListener(new SafeClickListener() {

                @Override
                public void onSafeClick(View view) {
                    LoginTracker.reportErrorEvent(9);
                    resetTab(data.mobileLink, "phone_bound");
                }
            });
        }

        // For a preselected tab inside the list bounds, its red dot is cleared (1→2) and a menu
        // click is reported. Both -1 and an index past the end are skipped.
        if (currentIndex != -1 && dataList.size() > currentIndex) {
            final WindowItem item = dataList.get(currentIndex);
            if (item.redDot == 1) {
                item.redDot = 2;
                if ("".equals(item.id)) {
                    ClickReporter.reportRedDot("");
                } else if ("".equals(item.id)) {
                    ClickReporter.reportRedDot("");
                } else {
                    ClickReporter.reportRedDot(item.title);
                }
            }
            StatReporter.reportMenuClick(item.title, item.id);
        }

        tabAdapter = new WindowTabAdapter(context, dataList);
        tabAdapter.setSelected(currentIndex);
        // The indicator stays hidden unless tab 0 is preselected. For a higher index, onStart's
        // reset animation reveals it, and for -1 it waits for a list click.
        if (currentIndex != 0) {
            selectionIndicator.setVisibility(View.INVISIBLE);
        }
        listView.setAdapter(tabAdapter);

        // Runs once on the first layout, putting the indicator 13 dp above the list's top edge.
        // The listener then removes itself so later layouts don't overwrite translations set by
        // scrolling or animation. The removal method was renamed in API 16.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    public void onGlobalLayout() {
                        float f = listView.getY() - ViewUtil.dpToPx(context, 13);
                        selectionIndicator.setTranslationY(f);
                        if (Build.VERSION.SDK_INT >= 16) {
                            listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });

        // Moves the indicator opposite to the scroll by the change in offset so it follows its
        // row. For example, going from offset 30 to 50 shifts it 20 px up, and from 0 to 40 shifts
        // it 40 px up.
        listView.setOnScrollListener(new ListViewScrollListener(listView) {

            @Override
            protected void onScrollOffsetChanged(int offset) {
                float f = selectionIndicator.getTranslationY();
                if (lastScrollY == 0) {
                    selectionIndicator.setTranslationY(f - offset);
                    lastScrollY = offset;
                } else {
                    selectionIndicator.setTranslationY(f - (offset - lastScrollY));
                    lastScrollY = offset;
                }
            }
        });

        // Each click first clears the row's red dot (1→2) and reports it. Web-link and live rows
        // leave the panel and return early. Other rows are ignored if they are already current or
        // before loaded is set, and otherwise load into the embedded web area.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                    long id) {
                boolean needUpdate = false;

                final WindowItem item = dataList.get(position);
                if (item.redDot == 1) {
                    item.redDot = 2;
                    if ("".equals(item.id)) {
                        ClickReporter.reportRedDot("");
                    } else if ("".equals(item.id)) {
                        ClickReporter.reportRedDot("");
                    } else {
                        ClickReporter.reportRedDot(item.title);
                    }
                    needUpdate = true;
                }

                // openType 1 is passed to WebActivity as 0 and any other value as 1. With close ==
                // 1 the panel is dismissed first, and the activity starts 500 ms later.
                if (item.isWebLink()) {
                    if (needUpdate) {
                        tabAdapter.notifyDataSetChanged();
                    }

                    StatReporter.reportMenuClick(item.title, item.id);
                    if (item.close == 1) {
                        dismiss();
                        MainHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // 在新页面中打开
                                WebActivity.start((Activity) activityRef.get(),
                                        item.link, item.openType == 1 ? 0 : 1, item.showTitle);
                            }
                        }, 500);
                    } else {
                        WebActivity.start((Activity) activityRef.get(),
                                item.link,
                                item.openType == 1 ? 0 : 1,
                                item.showTitle);
                    }
                    return;
                }

                // Live rows always close the panel, then start live after 500 ms.
                if (item.isLiveItem()) {
                    if (needUpdate) {
                        tabAdapter.notifyDataSetChanged();
                    }
                    StatReporter.reportMenuClick(item.title, item.id);
                    dismiss();
                    MainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            LiveManager.getInstance().startLive(context, 3);
                        }
                    }, 500);
                    return;
                }

                if (currentIndex == position) {
                    return;
                }

                if (!loaded) {
                    return;
                }

                StatReporter.reportMenuClick(item.title, item.id);
                selectionIndicator.setVisibility(View.VISIBLE);
                final String url = item.link;
                String statName = item.title;
                setPageName(statName);
                // The indicator already sits on selectedIndex (for example after resetTab set
                // currentIndex to -1), so the row is highlighted and loaded without animating.
                if (position == selectedIndex) {
                    tabAdapter.setSelected(position);
                    loadUrl(url);
                    return;
                }
                if (needUpdate) {
                    tabAdapter.notifyDataSetChanged();
                }
                // Any other row animates the indicator from selectedIndex, and the URL is loaded
                // when the animation starts.
                scrollToTab(position, url, false);
            }
        });

        // The skin dialog receives the background view and data. Its callback reloads the remote
        // skin image when that skin is chosen.
        themeImage.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                LoginTracker.reportErrorEvent(5);
                SkinSelectDialogLandscape dialog = new SkinSelectDialogLandscape(
                        context, backgroundImage, data);
                dialog.setCallback(new Runnable() {

                    @Override
                    public void run() {
                        loadSkinImage();
                    }
                });
                dialog.show();
            }
        });

        if (liveMode) {
            setImage.setBackgroundResource(DrawableRes.get("ch_window_more_l"));
        }

        // In live mode the settings icon opens a menu with customer-service and settings actions,
        // where customer service clears the kf dot just as the list entry does. Otherwise the
        // settings page opens directly.
        setImage.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                if (liveMode) {
                    MoreMenuDialog.withKfAndSet(context, setImage, false, new Runnable() {

                        @Override
                        public void run() {
                            final MsgCount msgCount =
                                    SessionManager.getInstance().getSettings();
                            if (msgCount.kfDot == 1) {
                                msgCount.kfDot = 2;
                                ClickReporter.reportRedDot("");
                                kfRedDot.setVisibility(View.GONE);
                            }
                            LoginTracker.reportErrorEvent(3);
                            String url =
                                    "http://gm.example/function/getCustomer.do?gameId="
                                            + SdkSession.getInstance()
                                            .getAppId() + "&os=Android";

                            resetTab(data.kefuLink, "");
                        }
                    }, new Runnable() {

                        @Override
                        public void run() {
                            LoginTracker.reportErrorEvent(4);

                            resetTab(data.settingLink, "set");
                        }
                    }).show();
                    return;
                }

                LoginTracker.reportErrorEvent(4);
                resetTab(data.settingLink, "set");
            }
        });
    }

    /**
     * Sets the embedded web area's width from the screen height that ScreenParams reports, for a
     * landscape panel whose width tracks the shorter screen side.
     */
    private void adjustLayoutWidth() {
        ScreenParams.getScreenWidth(getContext());
        int dimensionHeight = ScreenParams.getScreenHeight(getContext());

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        display.getMetrics(dm);
        int largestHeight = dm.heightPixels;
        int largestWidth = dm.widthPixels;

        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(dm);
            if (largestHeight < dm.heightPixels) {
                largestHeight = dm.heightPixels;
            }

            if (largestWidth < dm.widthPixels) {
                largestWidth = dm.widthPixels;
            }
        }

        ViewUtil.dpToPx(getContext(), 400);
        int maxWidth = ViewUtil.dpToPx(getContext(), 560);
        if (dm.widthPixels <= maxWidth) {
            largestWidth = dm.widthPixels;
        }

        // The width is the ScreenParams height plus 5 dp. For example, a 1080 px tall screen at
        // density 3 gives 1080 + 15 = 1095 px. Nothing changes if the view has no layout params.
        ViewGroup.LayoutParams param = webView.getLayoutParams();
        if (param != null) {
            param.width = dimensionHeight + ViewUtil.dpToPx(getContext(), 5);
            webView.setLayoutParams(param);
        }
    }

    /**
     * FLAG_TRANSLUCENT_STATUS exists from API 19, so older versions are skipped.
     */
    @TargetApi(19)
    private void enableTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Moves the indicator by (index - selectedIndex) rows of 45 dp. For example, from row 1 to row
     * 4 at density 2 it moves 3 × 90 = 270 px down. The reset path takes 10 ms and a normal click
     * 500 ms. The list is disabled from animation start to end so clicks can't start overlapping
     * animations, and currentIndex and selectedIndex are updated right after start.
     */
    final void scrollToTab(final int index, final String url, final boolean reset) {

        float f = selectionIndicator.getTranslationY();
        if (itemOffset == 0) {
            itemOffset = ViewUtil.dpToPx(context, 45);
        }

        f += (index - selectedIndex) * itemOffset;

        ObjectAnimator animator = ObjectAnimator.ofFloat(selectionIndicator, "translationY",
                selectionIndicator.getTranslationY(), f);

        animator.setDuration(reset ? 10 : 500);

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                tabAdapter.setSelected(index);
                listView.setEnabled(false);
                loadUrl(url);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listView.setEnabled(true);
                if (reset) {
                    selectionIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();

        currentIndex = index;
        selectedIndex = index;
    }

    /**
     * canHide returns false, so back always takes the dismiss path. The exit animation keeps its
     * final state through fillAfter, and dismiss is posted to rootLayout so it runs after the
     * animation callback has returned.
     */
    protected void handleBackPress() {
        if (canHide()) {
            Logger2.debug("handleBackpress hide");
            hide();
            WindowMgr.getInstance().startTimer();
        } else {
            Logger2.debug("handleBackpress dismiss");
            if (exitAnimation != null) {
                return;
            }
            rootLayout.clearAnimation();
            exitAnimation = AnimationUtils
                    .loadAnimation(context, AnimRes.windowExit);
            exitAnimation.setFillAfter(true);
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    exitAnimation = null;
                    if (rootLayout != null) {
                        rootLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    } else {
                        dismiss();
                    }
                }
            });
            rootLayout.startAnimation(exitAnimation);
        }
    }

    /**
     * A touch counts as outside when it lies beyond the decor view's bounds widened by the window
     * touch slop. For example, with slop 16 and width 800, x = 817 is outside and x = 816 is
     * inside.
     */
    private boolean isOutsideTouch(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Logs the nanoseconds spent building and showing the dialog.
     */
    static void showWindow(Activity activity, WindowLoader ctrl, String url) {
        final long t = System.nanoTime();
        Logger2.info("showWindow", t);
        new LandWindow(activity, ctrl, url).show();
        Logger2.info("showWindow end", System.nanoTime() - t);
    }

    /**
     * Resolves a view ID from its resource name and casts it without a check, so the caller's type
     * must match the view. It works only after initViews has inflated rootLayout.
     */
    private <T extends View> T findView(String name) {
        return (T) rootLayout.findViewById(IdRes.getId(name));
    }

    /**
     * The loading dialog is closed on both success and failure. A null loader shows a toast
     * instead of the panel, and a failure shows the error text.
     */
    public static void open(final Activity activity, final String url) {
        WindowLoader.load(activity, new HttpCallback<WindowLoader>() {

            @Override
            public void onSuccess(WindowLoader ctrl) {
                LoadingDialog.close();

                if (ctrl != null) {
                    showWindow(activity, ctrl, url);
                } else {
                    ToastUtils.show(activity, "");
                }
            }

            @Override
            public void onFailure(int code, String error) {
                LoadingDialog.close();
                ToastUtils.show(activity, error);
            }
        });
    }

    /**
     * 返回 true 时按返回键只隐藏窗口，否则关闭窗口
     */
    private boolean canHide() {
        return false;
    }

    @Override
    protected ViewGroup getWebContainer() {
        // Gives BaseWindow the container that holds the page view.
        return findView("ch_float_web_container");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}

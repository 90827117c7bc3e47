/*
 * Stacks the studio screen in one FrameLayout, bottom to top: video panel, danmaku view, gift
 * alert, navigation bar and tools bar. The last two are inflated from portrait or landscape
 * layouts, chosen by the CONF_ORIENTATION config value. The mini, toolbarPinned and studio fields
 * are shared by the click, touch and key handlers and by the main-thread pageHandler. pageHandler
 * hides the tools through a delayed MSG_HIDE_TOOLBAR message, which showToolbar re-arms. Button
 * clicks go to the listeners set on NavigationPanel and ToolsPanel, while the screen's own
 * mini-tap and back events go to the listener given to subscribeLiveStudio.
 */
package cn.teldero.livesdk.studio.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.config.Caches;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.config.SdkState;
import cn.teldero.livesdk.studio.model.Danmaku;
import cn.teldero.livesdk.studio.model.GiftInfo;
import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.model.StudioWrapper;
import cn.teldero.livesdk.studio.view.widget.GiftPresentAlert;

import com.squareup.picasso.Picasso;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The studio screen laid over the host activity: video, danmaku, gift alerts, the navigation bar
 * on top and the tools at the bottom. In mini mode it shrinks to the video in a corner; a tap
 * there asks to restore it. The tools hide 5 s after the last touch unless pinned (message 750).
 */
public class LiveStudioView extends FrameLayout implements IStudioPage {

    /**
     * Codes passed to NavigationListener.onNavigationItemClick. NAV_RESTORE comes from a tap on
     * the mini window, and NAV_CLOSE comes from both the close button and the back key.
     */
    public static final int NAV_MINIMIZE = 1;
    public static final int NAV_CLOSE = 2;
    public static final int NAV_RESTORE = 3;
    public static final int NAV_FOLLOW = 4;

    /**
     * Codes passed to ToolbarListener.onToolbarItemClick, one for each bottom button.
     */
    public static final int TOOL_DANMAKU = 1;
    public static final int TOOL_GIFT = 2;
    public static final int TOOL_RANKINGS = 3;
    public static final int TOOL_REPORT = 4;
    public static final int TOOL_RECHANGE = 5;

    /** StudioDetails.status of a room that is live now. */
    public static final int STATUS_LIVE = 1;

    /**
     * For MSG_TOOLBAR_PINNED, an obj of Boolean.TRUE pins the tools. Any other obj, null included,
     * unpins them.
     */
    static final int MSG_TOOLBAR_PINNED = 750;
    static final int MSG_HIDE_TOOLBAR = 751;
    static final long TOOLBAR_HIDE_DELAY = 5000;

    /**
     * A 192 × 108 dp window, which is 16:9.
     */
    private static final int MINI_WIDTH_DP = 192;
    private static final int MINI_HEIGHT_DP = 108;

    private final Activity activity;
    private final LiveVideoPanel videoPanel;
    private final DanmakuView danmakuView;
    private final GiftPresentAlert giftAlert;
    private final NavigationPanel navigation;
    private final ToolsPanel tools;
    /**
     * Null until subscribeLiveStudio is called, so every use checks it first.
     */
    private NavigationListener studio;
    private boolean mini;
    /**
     * While true, showToolbar schedules no hide and the tools stay up.
     */
    private boolean toolbarPinned;

    /**
     * Bound to the main looper, so messages sent from any thread reach the views on the UI thread.
     */
    private final Handler pageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TOOLBAR_PINNED) {
                // Comparing against Boolean.TRUE makes a null or non-Boolean obj count as
                // unpinned.
                toolbarPinned = Boolean.TRUE.equals(msg.obj);
                // Pinning cancels any pending hide at once. Unpinning starts a fresh 5 s timer.
                showToolbar();
            } else if (msg.what == MSG_HIDE_TOOLBAR && !mini) {
                tools.view.setVisibility(GONE);
            }
        }
    };

    public LiveStudioView(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.BLACK);
        // Being clickable lets the screen consume taps, so the mini-mode click listener fires.
        setClickable(true);
        // Needed so the requestFocus in show succeeds and dispatchKeyEvent receives the back key.
        setFocusableInTouchMode(true);
        // Only the exact value "portrait" picks the portrait layouts. A missing or different value
        // gives the landscape ones.
        boolean portrait = "portrait".equals(Config.get().value("cn.teldero.sdk.live.CONF_ORIENTATION"));
        videoPanel = new LiveVideoPanel(activity);
        // The order of addView sets the drawing order: each later view draws above the earlier
        // ones.
        addView(videoPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        danmakuView = new DanmakuView(activity);
        addView(danmakuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        giftAlert = new GiftPresentAlert(activity);
        addView(giftAlert, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        navigation = new NavigationPanel(inflatePanel(portrait ? "wml_studio_navigation_portrait" : "wml_studio_navigation"));
        addView(navigation.view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        tools = new ToolsPanel(inflatePanel(portrait ? "wml_studio_tools_bottom_portrait" : "wml_studio_tools_bottom"));
        addView(tools.view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In full mode a tap does nothing here; touches there show the tools through
                // onInterceptTouchEvent instead.
                if (mini && studio != null) {
                    studio.onNavigationItemClick(NAV_RESTORE);
                }
            }
        });
    }

    private View inflatePanel(String layout) {
        // Inflating against this parent without attaching reads the layout's root attributes as
        // FrameLayout params. The caller then adds the view with its own params.
        return LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, layout), this, false);
    }

    public void show() {
        setVisibility(VISIBLE);
        // The system bars are hidden only when the SDK state asks for it. dismiss later restores
        // the host's flags.
        if (SdkState.instance().hideUiNavigation) {
            ScreenUtil.hideSystemUi(activity.getWindow().getDecorView(), true);
        }
        // Taking focus routes the back key to dispatchKeyEvent.
        requestFocus();
        showToolbar();
    }

    /** Stops playback and takes the screen off the activity, giving back the host's bar flags. */
    public void dismiss(boolean keepPlayback) {
        // Dropping every pending message keeps a delayed hide or pin from touching a detached
        // view.
        pageHandler.removeCallbacksAndMessages(null);
        // With keepPlayback true the player is left running and keeps its resources.
        if (!keepPlayback) {
            videoPanel.release();
        }
        giftAlert.recycle();
        ViewUtils.detachParent(this);
        // Puts back the host's cached system UI flags, which undoes the hiding done in show.
        activity.getWindow().getDecorView().setSystemUiVisibility(Caches.get().hostSysUIVisibility);
    }

    /** The studio told of the screen's own events: a tap on the mini window, the back key. */
    public void subscribeLiveStudio(NavigationListener studio) {
        this.studio = studio;
    }

    public NavigationPanel navigationPanel() {
        return navigation;
    }

    public ToolsPanel bottomToolsPanel() {
        return tools;
    }

    public IDanmakuView danmakuPanel() {
        return danmakuView;
    }

    /**
     * Copies the danmaku's fields into a new BaseDanmaku. The priority is narrowed to a byte, so a
     * value outside -128..127 wraps; for example, 200 becomes -56.
     */
    public void addDanmaku(Danmaku danmaku) {
        BaseDanmaku item = new BaseDanmaku();
        item.text = danmaku.getContent();
        item.textSize = danmaku.getSize();
        item.textColor = danmaku.getColor();
        item.textShadowColor = danmaku.getTextShadowColor();
        item.underlineColor = danmaku.getUnderline();
        item.priority = (byte) danmaku.getPriority();
        item.isLive = danmaku.isLive();
        danmakuView.addDanmaku(item);
    }

    public void addGiftPresent(GiftInfo gift) {
        // Status 1 shows the gift with its effect.
        addGiftPresent(gift, 1);
    }

    /** giftPlayStatus 0 shows the gift without its effect animation. */
    public void addGiftPresent(GiftInfo gift, int giftPlayStatus) {
        // For status 0, a fresh GiftInfo gets only the id, name, picture, count and sender fields.
        // Every other field stays at the new object's default, and the caller's gift is left
        // unchanged.
        if (giftPlayStatus == 0) {
            GiftInfo still = new GiftInfo();
            still.setId(gift.getId());
            still.setName(gift.getName());
            still.setPic(gift.getPic());
            still.setCount(gift.getCount());
            still.setUserId(gift.getUserId());
            still.setUserName(gift.getUserName());
            still.setUserAvatar(gift.getUserAvatar());
            gift = still;
        }
        giftAlert.prompt(gift);
    }

    /** status 1 is live: the stream plays; otherwise the cover and the offline notice show. */
    public void preparePlayback(int status, String thumbnail, String url) {
        // The cover is set first in both cases, so it shows behind the player or the offline
        // notice.
        videoPanel.setCover(thumbnail);
        if (status == STATUS_LIVE) {
            videoPanel.play(url);
        } else {
            // Any status other than 1 also stops current playback through showOffline.
            videoPanel.showOffline();
        }
    }

    public LiveVideoPanel liveVideoPanel() {
        return videoPanel;
    }

    /**
     * Hides or shows the overlay layers and resizes the whole screen, then tells the callback the
     * new mode. In mini mode the screen becomes a 192 × 108 dp window at the top end corner, 8 dp
     * from the edges.
     */
    public void changeUiModeMini(boolean toMini, IUiModeCallback callback) {
        mini = toMini;
        int panels = toMini ? GONE : VISIBLE;
        navigation.view.setVisibility(panels);
        tools.view.setVisibility(panels);
        danmakuView.setVisibility(panels);
        giftAlert.setVisibility(panels);
        LayoutParams lp;
        if (toMini) {
            lp = new LayoutParams((int) ScreenUtil.fromDip(activity, MINI_WIDTH_DP),
                    (int) ScreenUtil.fromDip(activity, MINI_HEIGHT_DP), Gravity.TOP | Gravity.END);
            lp.topMargin = lp.rightMargin = (int) ScreenUtil.fromDip(activity, 8);
            // The hide timer is cancelled because the tools are already gone. Leaving mini mode
            // calls showToolbar, which starts the timer again.
            pageHandler.removeMessages(MSG_HIDE_TOOLBAR);
        } else {
            lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Restores the tools, which were hidden together with the other layers above.
            showToolbar();
        }
        setLayoutParams(lp);
        if (callback != null) {
            callback.onUiModeChanged(toMini);
        }
    }

    public void stop() {
        // Pauses the player without releasing it. resume starts it again.
        videoPanel.stop();
    }

    public void resume() {
        videoPanel.resume();
    }

    public Handler studioPageHandler() {
        // Exposed so other code can send MSG_TOOLBAR_PINNED with a Boolean obj.
        return pageHandler;
    }

    @Override
    public void onStudioChanged(StudioWrapper studio) {
        // Binds only the navigation bar. ToolsPanel is a separate IStudioPage and is not notified
        // from here.
        navigation.bindStudioInfo(studio.details());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new gesture in full mode shows the tools and restarts the 5 s timer. The super
        // result is returned, so children still receive the touch.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !mini) {
            showToolbar();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In full mode while shown, the back key is consumed on both down and up, but NAV_CLOSE is
        // sent only on up, so one press closes once. In mini mode or when hidden, the key passes
        // through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !mini && isShown()) {
            if (event.getAction() == KeyEvent.ACTION_UP && studio != null) {
                studio.onNavigationItemClick(NAV_CLOSE);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void showToolbar() {
        // The pending hide is always cancelled first, so repeated calls re-arm one timer instead
        // of stacking hides. In mini mode nothing more happens.
        pageHandler.removeMessages(MSG_HIDE_TOOLBAR);
        if (mini) {
            return;
        }
        tools.view.setVisibility(VISIBLE);
        if (!toolbarPinned) {
            pageHandler.sendEmptyMessageDelayed(MSG_HIDE_TOOLBAR, TOOLBAR_HIDE_DELAY);
        }
    }

    /**
     * Views not found in the inflated layout are skipped, so a layout may leave a button out.
     */
    private static void onClick(View v, OnClickListener listener) {
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public interface NavigationListener {
        void onNavigationItemClick(int item);
    }

    public interface ToolbarListener {
        void onToolbarItemClick(int item);
    }

    /** The top bar: minimize, close, follow and the anchor's name, avatar, room title and viewers. */
    public static class NavigationPanel {
        final View view;
        NavigationListener listener;

        NavigationPanel(View view) {
            this.view = view;
            onClick(ViewUtils.findViewById(view, "wml_btn_nav_back"), item(NAV_MINIMIZE));
            onClick(ViewUtils.findViewById(view, "wml_btn_nav_close"), item(NAV_CLOSE));
            onClick(ViewUtils.findViewById(view, "wml_btn_nav_follow"), item(NAV_FOLLOW));
        }

        private OnClickListener item(final int item) {
            return new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNavigationItemClick(item);
                    }
                }
            };
        }

        public void setNavigationListener(NavigationListener listener) {
            this.listener = listener;
        }

        public void bindStudioInfo(StudioDetails details) {
            if (details == null) {
                return;
            }
            // The anchor's nickname is used when an anchor is present; otherwise the details' own
            // nickname is used.
            String nick = details.getAnchor() != null ? details.getAnchor().getNickname() : details.getNickname();
            setText("wml_tv_name", StringUtils.value(nick, details.getNickname()));
            setText("wml_title", details.getTitle());
            setText("wml_tv_watch_count", String.valueOf(details.getWatchCount()));
            // Picks between the two fixed labels by the anchor's following flag. With no anchor,
            // the second label shows.
            setText("wml_btn_nav_follow", details.getAnchor() != null && details.getAnchor().isFollowing() ? "已关注" : "关注");
            ImageView avatar = ViewUtils.findViewById(view, "wml_iv_avatar");
            // The avatar is loaded only for a non-empty URL. Otherwise the image keeps what it
            // showed before.
            if (avatar != null && !TextUtils.isEmpty(details.getAvatar())) {
                Picasso.with(view.getContext()).load(details.getAvatar()).into(avatar);
            }
        }

        /**
         * Text views missing from the layout are skipped, and the text passes through
         * StringUtils.value before it is shown.
         */
        private void setText(String id, String text) {
            TextView tv = ViewUtils.findViewById(view, id);
            if (tv != null) {
                tv.setText(StringUtils.value(text));
            }
        }
    }

    /**
     * The bottom tools: chat, gifts, rankings, report and recharge. While the user's chat is
     * banned, the chat button is off and the ban notice shows.
     */
    public static class ToolsPanel implements IStudioPage {
        static final String NOTICE_GOSSIP_BANNED = "你已被禁言";

        final View view;
        private final View danmakuButton;
        private final TextView gossipNotice;
        ToolbarListener listener;

        ToolsPanel(View view) {
            this.view = view;
            danmakuButton = ViewUtils.findViewById(view, "wml_btn_live_danmaku_send");
            gossipNotice = ViewUtils.findViewById(view, "wml_tv_gossip_holder");
            onClick(danmakuButton, item(TOOL_DANMAKU));
            onClick(ViewUtils.findViewById(view, "wml_btn_live_present_gift"), item(TOOL_GIFT));
            onClick(ViewUtils.findViewById(view, "wml_btn_live_rankings"), item(TOOL_RANKINGS));
            onClick(ViewUtils.findViewById(view, "wml_btn_live_report"), item(TOOL_REPORT));
            onClick(ViewUtils.findViewById(view, "wml_btn_live_rechange"), item(TOOL_RECHANGE));
        }

        private OnClickListener item(final int item) {
            return new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onToolbarItemClick(item);
                    }
                }
            };
        }

        public void setToolbarListener(ToolbarListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStudioChanged(StudioWrapper studio) {
            // The gossip flag drives both the chat button's enabled state and the notice's
            // visibility. The notice text is set on every change.
            boolean enabled = studio.state().isGossipEnable();
            if (danmakuButton != null) {
                danmakuButton.setEnabled(enabled);
            }
            if (gossipNotice != null) {
                gossipNotice.setText(NOTICE_GOSSIP_BANNED);
                gossipNotice.setVisibility(enabled ? GONE : VISIBLE);
            }
        }
    }
}

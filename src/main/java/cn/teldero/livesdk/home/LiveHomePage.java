/*
 * Builds the live home over the host activity and drives it from show to close. show inflates the
 * layout into the window content, reports visibility over the module bridge and requests page 1;
 * the response fills the adapter and offers the first live to preview, which checks auto-play,
 * live status and Wi-Fi before playing. close releases the player, dismisses the Wi-Fi alert,
 * broadcasts to the home's popups and detaches the view. The static exits flag is set while a
 * popup is open and cleared through homeHandler, and the back key closes the home only while it is
 * false.
 */
package cn.teldero.livesdk.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.android.framework.JsonUtils;
import cn.teldero.android.framework.json.TypeReference;
import cn.teldero.livesdk.ILiveModuleBridge;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.InnerBroadcastManager;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.util.persistence.preference.PreferencesHelper;
import cn.teldero.livesdk.common.view.BaseRecyclerAdapter;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.generic.view.IYZLiveModule;
import cn.teldero.livesdk.home.view.controller.ConnChangeAlertCallback;
import cn.teldero.livesdk.home.view.controller.YzVideoPlayerManager;
import cn.teldero.livesdk.home.view.dialog.NetAlertDialog;
import cn.teldero.livesdk.home.view.popup.ChangeNamePopup;
import cn.teldero.livesdk.home.view.popup.CloseAutoAlertPopup;
import cn.teldero.livesdk.home.view.widget.HomeContainerView;
import cn.teldero.livesdk.home.view.widget.TopNavBar;
import cn.teldero.livesdk.studio.LiveStudioManagerProxy;
import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.util.NetWork.NetworkUtil;
import cn.teldero.livesdk.studio.view.LiveStudioView;
import cn.teldero.livesdk.support.v7.widget.LinearLayoutManager;
import cn.teldero.livesdk.support.v7.widget.RecyclerView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The live home over the host activity: the top bar with the coin count, the list of lives of
 * the game's server, the nickname and auto-play buttons, and a preview of the first live when
 * auto-play is on (asking first when not on Wi-Fi). A tap on a live opens its studio.
 */
public class LiveHomePage implements ILiveHome, IYZLiveModule, TopNavBar.OnNavBarClickListener {

    /** True while a popup or dialog opened from the live screens is up. */
    public static final AtomicBoolean exits = new AtomicBoolean(false);

    /** Bundle key of the StudioDetails sent with OPEN_LIVE_STUDIO. */
    public static final String EXTRA_STUDIO_DETAILS = "cn.teldero.sdk.live.EXTRA_STUDIO_DETAILS";

    /**
     * Local broadcast action that close sends when the home is torn down.
     */
    static final String ACTION_CLOSE_HOME_POPUPS = "cn.teldero.sdk.live.action.CLOSE_HOME_POPUPS";
    static final String PREF_AUTO_PLAY = "auto_play";
    /**
     * Number of lives requested per page by loadLives.
     */
    static final int PAGE_SIZE = 20;
    /**
     * homeHandler clears exits only for this what value and ignores every other message.
     */
    static final int MSG_DIALOG_CLOSED = 753;

    private final Activity activity;
    /**
     * Main-looper handler given to the name and auto-play popups; on MSG_DIALOG_CLOSED it resets
     * exits so the back key can close the home again.
     */
    private final Handler homeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DIALOG_CLOSED) {
                exits.set(false);
            }
        }
    };
    /**
     * Null until a bridge is injected; without one, openStudio opens the studio directly and
     * syncVisible sends nothing.
     */
    private ILiveModuleBridge moduleBridge;
    /**
     * Non-null only between show and close; isShowing also requires it to still have a parent.
     */
    private HomeContainerView container;
    private TopNavBar navBar;
    private TextView autoPlayLabel;
    private View emptyNotice;
    /**
     * Set in show and nulled in close, so a page response or a Wi-Fi answer that arrives after
     * close plays nothing.
     */
    private PLVideoTextureView preview;
    /**
     * Kept across close and show, so a reopened home shows the previous rows until loadLives
     * replaces them.
     */
    private final LivesAdapter adapter = new LivesAdapter();

    LiveHomePage(Activity activity) {
        this.activity = activity;
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StudioDetails>() {
            @Override
            public void onItemClicked(StudioDetails details, int position, View itemView) {
                openStudio(details);
            }
        });
    }

    /** The user's auto-play choice, on until turned off. */
    public static boolean isAutoPlay(Context context) {
        // Defaults to true when the choice was never saved.
        return PreferencesHelper.getSharedPreferences(context, "settings").getBoolean(PREF_AUTO_PLAY, true);
    }

    static void setAutoPlay(Context context, boolean autoPlay) {
        PreferencesHelper.savePref(PreferencesHelper.getSharedPreferences(context, "settings"),
                PreferencesHelper.PrefType.BOOL, PREF_AUTO_PLAY, autoPlay);
    }

    @Override
    public void injectModuleBridge(ILiveModuleBridge moduleBridge) {
        this.moduleBridge = moduleBridge;
    }

    @Override
    public void show() {
        // Keeps a second container from being added while one is attached.
        if (isShowing()) {
            return;
        }
        View content = ViewUtils.findWindowContent(activity);
        // With no window content view the home stays closed and no request is made.
        if (content == null) {
            return;
        }
        // Any CONF_ORIENTATION other than "portrait", including an unset key, selects the
        // landscape layout.
        boolean portrait = "portrait".equals(Config.get().value("cn.teldero.sdk.live.CONF_ORIENTATION"));
        container = new HomeContainerView(activity);
        container.setOnBackKeyListener(new HomeContainerView.OnBackKeyListener() {
            @Override
            public void onBackKey() {
                // While a popup is up, back does nothing here rather than closing the home
                // underneath it.
                if (!exits.get()) {
                    close();
                }
            }
        });
        LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity,
                portrait ? "wml_live_homepage_portrait" : "wml_live_homepage"), container, true);
        navBar = ViewUtils.findViewById(container, "wml_home_top_nav");
        navBar.setNavBarListener(this);
        UserInfo profile = (UserInfo) Config.get().configuration(Config.CONF_USER_PROFILE);
        if (profile != null) {
            // A negative coin count shows as 0.
            navBar.setUmiCoin(Math.max(0, profile.getCoin()));
        }
        RecyclerView list = ViewUtils.findViewById(container, "wml_rcy_home_all_recyclerview");
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        emptyNotice = ViewUtils.findViewById(container, "wml_empty_notice");
        preview = ViewUtils.findViewById(container, "wml_qiniu_video");
        autoPlayLabel = ViewUtils.findViewById(container, "wml_tx_autoPlay");
        updateAutoPlayLabel();
        ViewUtils.findViewById(container, "wml_btn_name_change").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeName();
            }
        });
        ViewUtils.findViewById(container, "wml_btn_autoplay").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAutoPlay();
            }
        });
        ((FrameLayout) content).addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Taking focus lets key events, including back, reach the container and its listener.
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        // Reports the home as visible before the first page arrives.
        syncVisible(true);
        loadLives(1);
    }

    @Override
    public void close() {
        if (container == null) {
            return;
        }
        // The player is released and the alert dismissed before the container is removed, so no
        // preview keeps playing behind a closed home.
        YzVideoPlayerManager.instance().releaseVideoPlayer();
        NetAlertDialog.dismissAlert();
        InnerBroadcastManager.sendBroadcast(activity, new Intent(ACTION_CLOSE_HOME_POPUPS));
        ViewUtils.detachParent(container);
        // With container null, isShowing is false, so a pending page response returns without
        // touching any views.
        container = null;
        preview = null;
        // Resets exits in case a popup was still open, so back works normally after the next show.
        exits.set(false);
        syncVisible(false);
    }

    @Override
    public boolean isShowing() {
        return container != null && container.getParent() != null;
    }

    @Override
    public void onNavBarItemClickListener(View v, int navbarItemCode) {
        if (navbarItemCode == TopNavBar.NAVBAR_ITEM_CLOSE) {
            close();
        }
    }

    /** A shown studio pauses the preview; it resumes once no studio plays (a minimized one still does). */
    @Override
    public void onModuleMessage(int what, Bundle data) {
        // Ignores other message types, messages without data, actions other than studio
        // visibility, and every message while the home is hidden.
        if (what != ILiveModuleBridge.NOTIFICATION_STATE_CHANGED || data == null || !isShowing()
                || !ILiveModuleBridge.NOTI_ACTION_LIVE_STUDIO_VISIBILITY.equals(data.getString(ILiveModuleBridge.NOTIFICATION_ACTION))) {
            return;
        }
        // Missing keys read as 0. For example, visible=1 pauses the preview; visible=0 with
        // playing=0 restarts it; visible=0 with playing=1, a minimized studio still playing,
        // leaves it paused.
        if (data.getInt(ILiveModuleBridge.STATE_LIVE_STUDIO_VISIBLE) == 1) {
            YzVideoPlayerManager.instance().pauseCurrentVideo();
        } else if (data.getInt(ILiveModuleBridge.STATE_LIVE_STUDIO_PLAYING) == 0) {
            YzVideoPlayerManager.instance().startCurrentVideo();
        }
    }

    private void openStudio(StudioDetails details) {
        // With a bridge, whatever handles OPEN_LIVE_STUDIO opens the studio from the parcelled
        // details; without one, the proxy creates it and opens it on this activity.
        if (moduleBridge != null) {
            Bundle data = new Bundle();
            data.putParcelable(EXTRA_STUDIO_DETAILS, details);
            moduleBridge.sendMessage(ILiveModuleBridge.OPEN_LIVE_STUDIO, data);
        } else {
            LiveStudioManagerProxy.getInstance().create(details).open(activity);
        }
    }

    private void loadLives(int page) {
        // An unset server id is sent as "".
        LiveHomeManagerProxy.getInstance().homeRepo().allLives(
                Config.get().value("cn.teldero.sdk.live.CONF_SERVER_ID"), page, PAGE_SIZE,
                new HttpHelper.HttpCallbackAdapter<List<StudioDetails>>() {
                    @Override
                    public void onSucceed(List<StudioDetails> lives) {
                        // The home may have closed while the request was running.
                        if (!isShowing()) {
                            return;
                        }
                        boolean empty = lives == null || lives.isEmpty();
                        // A null or empty list clears the rows and shows the empty notice, and no
                        // preview starts.
                        if (empty) {
                            adapter.clear(true);
                        } else {
                            adapter.setData(lives);
                            adapter.notifyDataSetChanged();
                            // Only the first live in the page is offered for preview.
                            preview(lives.get(0));
                        }
                        if (emptyNotice != null) {
                            emptyNotice.setVisibility(empty ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public View progressAttachTo() {
                        // The loading indicator is centred over the window content that holds the
                        // home.
                        return container;
                    }

                    @Override
                    protected YZLiveHttpParser<List<StudioDetails>> provideContentParser() {
                        return new YZLiveHttpParser<List<StudioDetails>>() {
                            @Override
                            public BaseResp<List<StudioDetails>> parse(String response) {
                                return JsonUtils.parseObject(response,
                                        new TypeReference<BaseResp<List<StudioDetails>>>() {}.getType());
                            }
                        };
                    }
                });
    }

    /**
     * Plays a live in the preview when auto-play is on and it is live. Off Wi-Fi, the user is asked
     * first unless they already chose to play without Wi-Fi.
     */
    private void preview(StudioDetails live) {
        // Uses the first playback URL in the map's iteration order.
        Iterator<String> urls = live.getPlaybackVideos().values().iterator();
        // Nothing plays if the home is closed, auto-play is off, the live is not currently live,
        // or it has no playback URL.
        if (preview == null || !isAutoPlay(activity) || live.getStatus() != LiveStudioView.STATUS_LIVE || !urls.hasNext()) {
            return;
        }
        final String url = urls.next();
        // A CONF_IS_PLAY_WITHOUT_WIFI value of "1" skips the question; any other value, including
        // an unset key, asks.
        if (!NetworkUtil.isWifi(activity)
                && !"1".equals(Config.get().value("cn.teldero.sdk.live.CONF_IS_PLAY_WITHOUT_WIFI"))) {
            // While an alert is already showing, this call neither asks again nor plays.
            if (!NetAlertDialog.hasAlertShowing()) {
                new NetAlertDialog.Builder(activity).setOnNetAlertListener(new ConnChangeAlertCallback() {
                    @Override
                    public void onStopPlayVideo() {
                        YzVideoPlayerManager.instance().stopCurrentVideo();
                    }

                    @Override
                    public void onKeepPlaying() {
                        playPreview(url);
                    }
                }).show();
            }
            // Off Wi-Fi, playback starts only from the alert's keep-playing choice.
            return;
        }
        playPreview(url);
    }

    private void playPreview(String url) {
        if (preview == null) {
            return;
        }
        // The preview becomes the manager's current player before it starts, so later pause, start
        // and stop calls act on it.
        preview.setVideoPath(url);
        YzVideoPlayerManager.instance().setCurrentVideoPlayer(preview);
        YzVideoPlayerManager.instance().startCurrentVideo();
    }

    private void changeName() {
        final UserInfo profile = (UserInfo) Config.get().configuration(Config.CONF_USER_PROFILE);
        if (profile == null) {
            return;
        }
        // Marks a popup as open so back does not close the home; homeHandler clears the flag on
        // MSG_DIALOG_CLOSED.
        exits.set(true);
        new ChangeNamePopup(homeHandler).show(activity, profile.getModifyNameTime(), new ChangeNamePopup.ChangeNameListener() {
            @Override
            public void onChanged(String name) {
                // Updates the held profile object in place, so later reads of CONF_USER_PROFILE
                // see the new nickname.
                profile.setNickname(name);
            }
        });
    }

    /** Turning auto-play off asks first; turning it on starts the preview of the first live. */
    private void toggleAutoPlay() {
        if (isAutoPlay(activity)) {
            // As with the name popup, back is blocked until homeHandler hears that the popup has
            // closed.
            exits.set(true);
            new CloseAutoAlertPopup(homeHandler).show(activity, new CloseAutoAlertPopup.CloseConfirmListener() {
                @Override
                public void confirm() {
                    // Saves the choice before the label update, since updateAutoPlayLabel reads it
                    // back from preferences.
                    setAutoPlay(activity, false);
                    YzVideoPlayerManager.instance().stopCurrentVideo();
                    updateAutoPlayLabel();
                }
            });
        } else {
            setAutoPlay(activity, true);
            updateAutoPlayLabel();
            // Turning auto-play on previews the first row right away if there is one; preview
            // still applies its live-status and Wi-Fi checks.
            if (!adapter.isEmpty()) {
                preview(adapter.getItem(0));
            }
        }
    }

    private void updateAutoPlayLabel() {
        if (autoPlayLabel != null) {
            autoPlayLabel.setText(isAutoPlay(activity) ? "自动播放：开" : "自动播放：关");
        }
    }

    private void syncVisible(boolean visible) {
        if (moduleBridge != null) {
            Bundle payload = new Bundle();
            payload.putString(ILiveModuleBridge.NOTIFICATION_ACTION, ILiveModuleBridge.NOTI_ACTION_LIVE_HOME_VISIBILITY);
            // 1 when the home is shown and 0 when it closes, sent under the home-visibility action
            // as a state-change message.
            payload.putInt(ILiveModuleBridge.STATE_LIVE_HOME_VISIBLE, visible ? 1 : 0);
            moduleBridge.sendMessage(ILiveModuleBridge.NOTIFICATION_STATE_CHANGED, payload);
        }
    }

    /** One row per live: cover, title, anchor, viewers and whether it is live now. */
    private static final class LivesAdapter extends BaseRecyclerAdapter<StudioDetails, LivesAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(
                    ResUtil.getLayoutId(parent.getContext(), "wml_home_homepage"), parent, false));
        }

        @Override
        protected void onBindItemViewHolder(Holder holder, StudioDetails item, int position) {
            // A null item leaves whatever the recycled row last showed.
            if (item == null) {
                return;
            }
            if (!TextUtils.isEmpty(item.getCover())) {
                Picasso.with(holder.itemView.getContext()).load(item.getCover()).into(holder.cover);
            } else {
                // With no cover, any pending load into this recycled view is cancelled and the
                // image cleared, so an earlier row's cover cannot land here.
                Picasso.with(holder.itemView.getContext()).cancelRequest(holder.cover);
                holder.cover.setImageDrawable(null);
            }
            holder.title.setText(StringUtils.value(item.getTitle()));
            holder.name.setText(StringUtils.value(item.getNickname()));
            holder.watchers.setText(String.valueOf(item.getWatchCount()));
            // Only STATUS_LIVE counts as live; every other status shows the resting label.
            holder.state.setText(item.getStatus() == LiveStudioView.STATUS_LIVE ? "直播中" : "休息中");
        }

        /**
         * Looks up its views once by resource name when the row is created, so binding does no
         * lookups.
         */
        static final class Holder extends RecyclerView.ViewHolder {
            final ImageView cover;
            final TextView title;
            final TextView name;
            final TextView watchers;
            final TextView state;

            Holder(View itemView) {
                super(itemView);
                cover = ViewUtils.findViewById(itemView, "wml_iv_cover");
                title = ViewUtils.findViewById(itemView, "wml_title");
                name = ViewUtils.findViewById(itemView, "wml_tv_name");
                watchers = ViewUtils.findViewById(itemView, "wml_tv_watch_count");
                state = ViewUtils.findViewById(itemView, "wml_live_state");
            }
        }
    }
}

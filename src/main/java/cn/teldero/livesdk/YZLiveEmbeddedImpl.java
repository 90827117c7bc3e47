/*
 * Implements the SDK facade on the shared state of its superclass. Sign-in goes through the home
 * repository; on success keepSession writes the token, profile, IM attributes and links into
 * Config for later requests. openHome shows a home only when signed in, then opens any stashed
 * room; showStudio keeps one studio at a time. The floating launcher is an inflated view added to
 * the attached activity's content, with its own drag handler and audio player. Parts report back
 * through sendMessage, which a main-looper Handler routes to handleModuleMessage in post order;
 * notifyStateChanged maps visibility messages to listener codes and forwards each message to the
 * attached modules.
 */
package cn.teldero.livesdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.teldero.android.framework.JsonUtils;
import cn.teldero.android.framework.json.TypeReference;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.config.SdkState;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.generic.model.WebLinkConf;
import cn.teldero.livesdk.generic.view.IYZLiveModule;
import cn.teldero.livesdk.home.ILiveHome;
import cn.teldero.livesdk.home.LiveHomeManagerProxy;
import cn.teldero.livesdk.home.LiveHomePage;
import cn.teldero.livesdk.home.model.InitData;
import cn.teldero.livesdk.home.view.controller.YzAudioPlayerManager;
import cn.teldero.livesdk.studio.ILiveStudio;
import cn.teldero.livesdk.studio.LiveStudioHelper;
import cn.teldero.livesdk.studio.LiveStudioManagerProxy;
import cn.teldero.livesdk.studio.model.StudioDetails;

import com.pili.pldroid.player.PLMediaPlayer;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The live SDK's engine, loaded by name by {@link SdkEmbeddedProxy}: signs in against the live
 * server, shows the home, the studio and the floating launcher, and acts as the module bridge.
 * State messages from those parts become the host's {@link IYZLiveListener} codes: home shown
 * 103, studio shown 105 or minimized 106, launcher shown 901 or hidden 902; closing the studio
 * gives 109, and 107 once no live screen is left.
 */
class YZLiveEmbeddedImpl extends SdkEmbeddedSuper implements IYZLiveEmbedded, ILiveModuleBridge {

    /**
     * Config keys for objects that keepSession stores and clearUserSession clears; CONF_LINKS also
     * supplies the launcher's last-resort audio URL.
     */
    static final String CONF_USER_IM_ATTRS = "cn.teldero.sdk.live.CONF_USER_IM_ATTRS";
    static final String CONF_LINKS = "cn.teldero.sdk.live.CONF_LINKS";

    /**
     * Bound to the main looper, so handleModuleMessage, and with it every home, studio and
     * launcher change it makes, runs on the UI thread whichever thread called sendMessage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleModuleMessage(msg.what, (Bundle) msg.obj);
        }
    };

    /**
     * Receivers of each state-change message; attachLiveModule keeps duplicates out and dropHome
     * takes the home back out.
     */
    private final List<IYZLiveModule> modules = new ArrayList<>();
    private ILiveHome home;
    private ILiveStudio studio;

    /**
     * Created by the first resumeEntrance and reused after that; close sets it back to null, which
     * is how close knows whether to report it hidden.
     */
    private View launcher;
    /**
     * Top-left corner of the launcher in its parent's coordinates; it outlives close, so a new
     * launcher appears where the last one was.
     */
    private final Point launcherPosition = new Point();
    private boolean launcherFixed;
    /**
     * Kept across calls: openHome replaces them only with non-empty arguments, so a later
     * openHome(null, null) from the launcher keeps the host's defaults.
     */
    private String defaultAudioUrl;
    private String defaultCover;

    /** Signs in on the live server: 101 with the session kept, or 102 with the reason. */
    @Override
    public void initialize(@NonNull Activity activity, String token, String openId,
                           @NonNull Map<String, String> others, @Nullable IYZLiveListener statChange) {
        // Only the token and three entries of others are sent; the result arrives through the
        // adapter below.
        LiveHomeManagerProxy.getInstance().homeRepo().initialize(token, others.get("role_id"),
                others.get("role_name"), others.get("extend_info"), new HttpHelper.HttpCallbackAdapter<InitData>() {
                    @Override
                    public void onSucceed(InitData data) {
                        // A success envelope with no data is treated as a failure, so keepSession
                        // never receives null.
                        if (data == null) {
                            onFailure("Empty sign-in data", new IOException("Empty sign-in data"));
                            return;
                        }
                        // The session is stored before the logged-in code is emitted, so anything
                        // the host does on 101 already sees the new token and profile.
                        keepSession(data);
                        emit(IYZLiveListener.TELDERO_LIVE_LOGGED_IN, null);
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        // super logs the failure; the reason then goes to the host under the
                        // "error" key.
                        super.onFailure(msg, e);
                        Bundle data = new Bundle();
                        data.putString("error", msg);
                        emit(IYZLiveListener.TELDERO_LIVE_LOGIN_FAILURE, data);
                    }

                    @Override
                    protected YZLiveHttpParser<InitData> provideContentParser() {
                        return new YZLiveHttpParser<InitData>() {
                            @Override
                            public BaseResp<InitData> parse(String response) {
                                // The anonymous TypeReference keeps the generic type
                                // BaseResp<InitData> at runtime, so data is built as InitData; a
                                // body that cannot be parsed gives null, which the adapter reports
                                // as a failure.
                                return JsonUtils.parseObject(response, new TypeReference<BaseResp<InitData>>() {}.getType());
                            }
                        };
                    }
                });
    }

    static void keepSession(InitData data) {
        Config config = Config.get();
        config.deploy(HttpHelper.CONF_USER_TOKEN, data.getToken());
        // A missing profile is stored as an empty UserInfo, so after sign-in the profile is never
        // null.
        config.configure(Config.CONF_USER_PROFILE, data.getUserInfo() != null ? data.getUserInfo() : new UserInfo());
        config.configure(CONF_USER_IM_ATTRS, data.getImUserInfo());
        config.configure(CONF_LINKS, data.getLinkConf());
        SdkState.instance().runIntermodal = data.isIntermodal();
        // Drops the answers cached under the previous user.
        HttpHelper.clearCache();
    }

    /** Closes every live screen, forgets the user and tells the host 108. */
    @Override
    public void clearUserSession() {
        // Screens are closed first, so their 109 and 107 are emitted before 108.
        removeLive();
        Config config = Config.get();
        config.deploy(HttpHelper.CONF_USER_TOKEN, null);
        config.configure(Config.CONF_USER_PROFILE, null);
        config.configure(CONF_USER_IM_ATTRS, null);
        config.configure(CONF_LINKS, null);
        HttpHelper.clearCache();
        emit(IYZLiveListener.TELDERO_LIVE_LOGOUT, null);
    }

    /** Mode 0 lets the user drag the launcher, any other pins it; point is its top-left corner. */
    @Override
    public void toggleLauncherMode(int mode, Point point) {
        // Any nonzero mode pins the launcher. The drag handler reads launcherFixed on every move,
        // so the change also applies to a drag already under way.
        launcherFixed = mode != 0;
        // A null point keeps the last position and only applies it again.
        if (point != null) {
            launcherPosition.set(point.x, point.y);
        }
        placeLauncher();
    }

    /** Releases the launcher and its audio. */
    @Override
    public void close() {
        if (launcher != null) {
            ViewUtils.detachParent(launcher);
            launcher = null;
            // Reported only when a launcher existed, so a second close sends no extra 902.
            syncLauncherVisible(false);
        }
        YzAudioPlayerManager.instance().releaseAudioPlayer();
    }

    @Override
    public void removeLive() {
        // The studio closes first; once dropHome has cleared the home, its check finds no screen
        // left and gives the final 107.
        closeLiveStudio();
        if (home != null) {
            home.close();
            // The home's own "hidden" message comes later, after a sign-out has dropped the listener.
            dropHome();
        }
        close();
    }

    @Override
    public void stopAudio() {
        PLMediaPlayer player = YzAudioPlayerManager.instance().getMediaPlayer();
        // Pauses rather than releases, so resumeAudio can start the same player again.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        LiveStudioHelper.stopPlayback();
    }

    /** Resumes the studio's sound; close also ends the launcher's audio instead of resuming it. */
    @Override
    public void resumeAudio(boolean close) {
        if (close) {
            // Releasing here leaves no launcher player for a later resume, while the studio's
            // playback is still resumed below.
            YzAudioPlayerManager.instance().releaseAudioPlayer();
        } else if (YzAudioPlayerManager.instance().getMediaPlayer() != null) {
            YzAudioPlayerManager.instance().getMediaPlayer().start();
        }
        LiveStudioHelper.resumePlayback();
    }

    /**
     * Shows the home (once signed in), then the stashed room if any. url and cover are the host's
     * default audio and image for the launcher.
     */
    @Override
    public void openHome(Activity activity, String url, String cover) {
        if (!TextUtils.isEmpty(url)) {
            defaultAudioUrl = url;
        }
        if (!TextUtils.isEmpty(cover)) {
            defaultCover = cover;
        }
        // The defaults are saved before this check, so a call made before sign-in still sets them.
        if (!Config.get().isLogged()) {
            Logger.w("openHome: not signed in");
            return;
        }
        // A home that is still showing is reused. Otherwise a new one is created, given this
        // bridge and, if it is a module, added to the message receivers before it is shown.
        if (home == null || !home.isShowing()) {
            home = LiveHomeManagerProxy.getInstance().create(activity);
            home.injectModuleBridge(this);
            if (home instanceof IYZLiveModule) {
                attachLiveModule((IYZLiveModule) home);
            }
            home.show();
        }
        // The stash is taken even when a studio is already open; showStudio then closes that
        // studio and opens the stashed room.
        StudioDetails stashed = takeStashedStudio();
        if (stashed != null) {
            openStudio(activity, stashed);
        }
    }

    /** Shows the launcher over the host activity, playing url (else the default or the server's audio). */
    @Override
    public void resumeEntrance(String url, String cover) {
        Activity activity = curAttachedActivity();
        // Without window content there is no launcher and no audio.
        View content = ViewUtils.findWindowContent(activity);
        if (content == null) {
            return;
        }
        WebLinkConf links = (WebLinkConf) Config.get().configuration(CONF_LINKS);
        String audio = StringUtils.value(url, StringUtils.value(defaultAudioUrl, links != null ? links.getAudioPlayUrl() : null));
        if (launcher == null) {
            // Inflated without a parent and added with wrap_content params; the cast requires the
            // content view to be a FrameLayout.
            launcher = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "wml_entranceview"), null);
            launcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts through the handler instead of calling openHome, so the home opens
                    // after the click has finished.
                    sendMessage(OPEN_LIVE_HOME, null);
                }
            });
            launcher.setOnTouchListener(new LauncherDrag());
            ((FrameLayout) content).addView(launcher, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The position and the 901 report are applied only when the view is created; later
            // calls just refresh the image and the audio.
            placeLauncher();
            syncLauncherVisible(true);
        }
        ImageView image = ViewUtils.findViewById(launcher, "wml_entrance_image");
        String imageUrl = StringUtils.value(cover, defaultCover);
        if (image != null && !TextUtils.isEmpty(imageUrl)) {
            Picasso.with(activity).load(imageUrl).into(image);
        }
        // Each call builds a new player for the chosen audio and hands it to the shared manager.
        playAudio(activity, audio);
    }

    private void playAudio(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Built on the application context, so the player does not hold the activity.
        PLMediaPlayer player = new PLMediaPlayer(activity.getApplicationContext());
        YzAudioPlayerManager.instance().setPLMediaPlayer(player);
        // prepareAsync returns at once; playback starts only in onPrepared.
        player.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp) {
                mp.start();
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            // A source that fails is only logged; the player stays registered with the manager.
            Logger.e("Launcher audio can't play: " + url, e);
        }
    }

    private void placeLauncher() {
        if (launcher != null) {
            launcher.setX(launcherPosition.x);
            launcher.setY(launcherPosition.y);
        }
    }

    @Override
    public void openStudio(Activity activity, String member) {
        showStudio(activity, LiveStudioManagerProxy.getInstance().create(member));
    }

    @Override
    public void openStudio(Activity activity, StudioDetails cast) {
        showStudio(activity, LiveStudioManagerProxy.getInstance().create(cast));
    }

    /** One studio at a time: another room closes the current one first. */
    private void showStudio(Activity activity, ILiveStudio next) {
        // A null studio or a missing activity leaves the current studio open.
        if (next == null || activity == null) {
            return;
        }
        // Opening the same studio again skips the close and only injects the bridge and calls open
        // once more.
        if (studio != null && studio != next) {
            closeLiveStudio();
        }
        studio = next;
        next.injectModuleBridge(this);
        next.open(activity);
    }

    @Override
    public void closeStudio(Activity activity, String member) {
        // Closes only when the room matches; a different member leaves the open studio alone.
        if (studio != null && studio.studioRoom().equals(member)) {
            closeLiveStudio();
        }
    }

    @Override
    public void closeStudio(Activity activity, StudioDetails cast) {
        if (cast != null) {
            closeStudio(activity, cast.getId());
        }
    }

    @Override
    public String obtainVisitStudioRoom() {
        // Gives an empty string, not null, when no studio is open.
        return studio != null ? studio.studioRoom() : "";
    }

    @Override
    public void closeLiveStudio() {
        // studio is cleared before close and emit, so a call made meanwhile, such as a late
        // visibility message, finds no studio.
        ILiveStudio closing = studio;
        if (closing == null) {
            return;
        }
        studio = null;
        // getAnchorAttrs fills slot 0 with the nickname and slot 1 with the avatar, as both this
        // method and notifyStateChanged read them.
        String[] attrs = new String[2];
        closing.getAnchorAttrs(attrs);
        Bundle data = new Bundle();
        data.putString("nickname", attrs[0]);
        data.putString("studioRoom", closing.studioRoom());
        closing.close();
        emit(IYZLiveListener.TELDERO_LIVE_CLOSE_STUDIO, data);
        // Gives 107 only if the home is not showing either.
        emitClosedWhenNoneLeft();
    }

    /** Turns the parts' visibility messages into host codes, then passes them to the modules. */
    @Override
    public void notifyStateChanged(Bundle data) {
        if (data == null) {
            return;
        }
        String action = data.getString(NOTIFICATION_ACTION);
        if (NOTI_ACTION_LIVE_STUDIO_VISIBILITY.equals(action)) {
            if (studio != null) {
                String[] attrs = new String[2];
                studio.getAnchorAttrs(attrs);
                Bundle out = new Bundle();
                // 1 means shown; any other value goes to the minimize branch.
                if (data.getInt(STATE_LIVE_STUDIO_VISIBLE) == 1) {
                    out.putString("nickname", attrs[0]);
                    out.putString("studioRoom", studio.studioRoom());
                    emit(IYZLiveListener.TELDERO_LIVE_OPEN_STUDIO, out);
                } else if (!studio.isVisibleToUser()) {
                    // A shown studio gets no 106: the message is a closed studio's, come late.
                    out.putString("anchor_avatar", attrs[1]);
                    emit(IYZLiveListener.TELDERO_LIVE_MINIMIZE, out);
                }
            }
        } else if (NOTI_ACTION_LIVE_HOME_VISIBILITY.equals(action)) {
            // A home that is hidden and no longer showing is forgotten, which may give 107; a home
            // that reports hidden but still shows is kept.
            if (data.getInt(STATE_LIVE_HOME_VISIBLE) == 1) {
                emit(IYZLiveListener.TELDERO_LIVE_OPEN_CAROUSEL, null);
            } else if (home != null && !home.isShowing()) {
                dropHome();
            }
        } else if (NOTI_ACTION_LAUNCHER_VISIBILITY.equals(action)) {
            emit(data.getInt(STATE_LAUNCHER_VISIBLE) == 1
                    ? IYZLiveListener.TELDERO_LIVE_FLOAT_LAUNCHER_SHOW : IYZLiveListener.TELDERO_LIVE_FLOAT_LAUNCHER_HIDE, null);
        }
        // Iterates over a copy, so a module may attach during delivery. Every message reaches the
        // modules, including actions not mapped above.
        for (IYZLiveModule module : new ArrayList<>(modules)) {
            module.onModuleMessage(NOTIFICATION_STATE_CHANGED, data);
        }
    }

    private void dropHome() {
        // The home was added as a module in openHome and has to leave the list with it.
        if (home instanceof IYZLiveModule) {
            modules.remove(home);
        }
        home = null;
        emitClosedWhenNoneLeft();
    }

    private void emitClosedWhenNoneLeft() {
        // Example: closing the studio while the home shows gives only 109; closing the home later
        // then gives 107.
        if (studio == null && (home == null || !home.isShowing())) {
            emit(IYZLiveListener.TELDERO_LIVE_CLOSED, null);
        }
    }

    private void syncLauncherVisible(boolean visible) {
        Bundle payload = new Bundle();
        payload.putString(NOTIFICATION_ACTION, NOTI_ACTION_LAUNCHER_VISIBILITY);
        // Sent through the handler like any part's message, so 901 and 902 are made only in
        // notifyStateChanged.
        payload.putInt(STATE_LAUNCHER_VISIBLE, visible ? 1 : 0);
        sendMessage(NOTIFICATION_STATE_CHANGED, payload);
    }

    private static void emit(final int stat, final Bundle data) {
        // The listener is read now and the data captured; the host receives the call on the UI
        // thread.
        final IYZLiveListener listener = statListener();
        if (listener != null) {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLiveStatChanged(stat, data);
                }
            });
        }
    }

    @Override
    public void attachLiveModule(IYZLiveModule liveModule) {
        if (liveModule != null && !modules.contains(liveModule)) {
            modules.add(liveModule);
        }
    }

    @Override
    public void sendMessage(int what, @Nullable Bundle data) {
        // data becomes msg.obj and is cast back to Bundle in the handler.
        handler.sendMessage(handler.obtainMessage(what, data));
    }

    @Override
    public void sendMessage(int what, long uptimeMillis, @Nullable Bundle data) {
        // uptimeMillis is an absolute time on the uptime clock, not a delay.
        handler.sendMessageAtTime(handler.obtainMessage(what, data), uptimeMillis);
    }

    private void handleModuleMessage(int what, Bundle data) {
        switch (what) {
            case NOTIFICATION_STATE_CHANGED:
                notifyStateChanged(data);
                break;
            case OPEN_LIVE_HOME:
                // Opens on the activity kept at sign-in, with the saved defaults.
                openHome(curAttachedActivity(), null, null);
                break;
            case OPEN_LIVE_STUDIO:
                // A missing bundle or parcel is ignored.
                StudioDetails details = data != null ? (StudioDetails) data.getParcelable(LiveHomePage.EXTRA_STUDIO_DETAILS) : null;
                if (details != null) {
                    openStudio(curAttachedActivity(), details);
                }
                break;
            case CLOSE_LIVE_STUDIO:
                closeLiveStudio();
                break;
            case NOTIFICATION_RECHANGE:
                clickRechange();
                break;
            default:
                Logger.w("Module message not handled: " + what);
                break;
        }
    }

    /** Registered by the proxy's side; the engine needs none. */
    @Override
    protected Application.ActivityLifecycleCallbacks provideLifecycleCallbacks() {
        // Returning null makes initConfigs register nothing for this class.
        return null;
    }

    /** Drags the launcher unless it is pinned; a touch that hardly moves is a tap. */
    private final class LauncherDrag implements View.OnTouchListener {
        private float downX;
        private float downY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates, so moving the view does not shift the reference
                    // point.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // A drag starts once |dx|+|dy| passes 16 pixels from the press: moving 10
                    // right and 8 down (18) starts it, 10 and 5 (15) does not. Once started, every
                    // move is followed.
                    if (!launcherFixed && (dragging || Math.abs(dx) + Math.abs(dy) > 16)) {
                        dragging = true;
                        launcherPosition.set((int) (launcherPosition.x + dx), (int) (launcherPosition.y + dy));
                        // The reference point moves to the current touch, so each move adds only
                        // the new delta.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        placeLauncher();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A pinned launcher never drags, so every release on it counts as a click.
                    if (!dragging) {
                        v.performClick();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}

/*
 * Keeps at most one LiveStudioView inside an activity's content frame and routes live-room events
 * to it. Package-level static methods forward to a lazily built singleton whose studioViewExist
 * field is the shared state. showStudioPanel attaches or reveals the view and then wires the
 * LiveStudio listeners, and closeStudioPanel stops playback and dismisses the view. The danmaku,
 * gift, details and toolbar calls are passed on only while a view exists and are silently dropped
 * otherwise. Playback stop and resume post their work through ViewUtils.runOnUiThread.
 */
package cn.teldero.livesdk.studio;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.config.Caches;
import cn.teldero.livesdk.studio.model.Danmaku;
import cn.teldero.livesdk.studio.model.GiftInfo;
import cn.teldero.livesdk.studio.model.PlaybackInfo;
import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.view.IStudioPage;
import cn.teldero.livesdk.studio.view.LiveStudioView;
import cn.teldero.livesdk.studio.view.LiveVideoPanel;

import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 直播工作室视图管理者 <br/>
 * Note: 确保该类的所有方法均在 UI 线程中{@link android.os.Looper#getMainLooper()}执行(否则无法进行 UI 层面的变更处理)
 *
 */

public class LiveStudioHelper {

    /**
     * Target scale for shrinking the video panel; scaleStudioStreamVideo switches between this
     * value and full size.
     */
    private static final float VIDEO_SCALE_RATIO = 0.5F;

    /**
     * The holder class is loaded on first use, so the class loader builds the singleton lazily
     * without explicit locking.
     */
    private static class SingletonHolder {
        final static LiveStudioHelper INSTANCE = new LiveStudioHelper();
    }

    /**
     * The one studio view this helper manages. Null means no panel exists, and then the
     * event-forwarding methods do nothing.
     */
    private LiveStudioView studioViewExist;

    static public boolean goMini = false;

    static public boolean goMiniWatch = false;

    static public boolean goMiniVideo = false;

    static public boolean goMiniVideoNeedAlert = false;

    static void showStudioPanel(Activity activity, final LiveStudio liveStudio) {
        final LiveStudioHelper singleton = SingletonHolder.INSTANCE;
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Order matters here: the view must exist before bindStudioUIListener runs, or the
                // listeners are not attached. With a null activity and no view, nothing is created
                // and binding is skipped.
                singleton.toggleStudioUI(activity, 0);
                singleton.bindStudioUIListener(liveStudio);
            }
        });
    }

    static void closeStudioPanel() {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Playback is stopped before the view is dismissed and the field is cleared.
                SingletonHolder.INSTANCE.terminateStudioPlayback();
                SingletonHolder.INSTANCE.toggleStudioUI(null, 2);
            }
        });
    }

    static void addDanmaku(Danmaku danmaku) {
        SingletonHolder.INSTANCE.appendNewBarrage(danmaku);
    }

    static void alertGiftPresent(GiftInfo giftInfo) {
        SingletonHolder.INSTANCE.notifyGiftPresent(giftInfo);
    }

    /**
     * 展示礼物轮播
     */
    static void alertGiftPresent(GiftInfo giftInfo, int giftPlayStatus) {
        SingletonHolder.INSTANCE.notifyGiftPresent(giftInfo, giftPlayStatus);
    }

    static void bindAnchorAndStudio(StudioDetails details) {
        SingletonHolder.INSTANCE.bindStudioInfo(details);
    }

    /** 终止直播视频播放 */
    public static void stopPlayback() {
        SingletonHolder.INSTANCE.terminateStudioPlayback();
    }

    /** 恢复直播播放 */
    public static void resumePlayback() {
        SingletonHolder.INSTANCE.resumeStudioPlayback();
    }

    static void requestStudioToolbarPinned(boolean pinned) {
        SingletonHolder.INSTANCE.updateStudioPageToolbarPinnedState(pinned);
    }

    static void applyUiMode(boolean mini, IStudioPage.IUiModeCallback callback) {
        if(hasExistStudioView()) {
            SingletonHolder.INSTANCE.changeStudioUiMOde(mini, callback);
        }
    }

    /** 打开或隐藏房间页面视图 */
    private void toggleStudioUI(Activity activity, int studioUiState) {
        // State 0 shows the view. Any other value dismisses it and clears the field, so the next
        // show builds a fresh view.
        if (isStudioViewExist()) {
            ViewParent curContentView = studioViewExist.getParent();
            if (studioUiState == 0) {
                // A view that was detached from its parent is re-added to the given activity's
                // content frame, so a non-null activity is required here.
                if (curContentView == null) {
                    View ctx = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    ((FrameLayout)ctx).addView(studioViewExist);
                    studioViewExist.show();
                } else {
                    studioViewExist.setVisibility(View.VISIBLE);
                }
            } else {
                studioViewExist.dismiss(false);
                studioViewExist = null;
            }

        } else if (studioUiState == 0 && activity != null) {
            Window window = activity.getWindow();
            View ctx = window.getDecorView().findViewById(android.R.id.content);

            // The host's system UI flags are saved before the new view is added, and only when a
            // view is first created.
            Caches.get().hostSysUIVisibility = ctx.getSystemUiVisibility();
            studioViewExist = new LiveStudioView(activity);
            ((FrameLayout)ctx).addView(studioViewExist);
            studioViewExist.show();
        }
    }

    /** 视图跟工作室进行监听绑定 */
    private void bindStudioUIListener(LiveStudio studio) {
        if (isStudioViewExist()) {
            // The studio receives the view and its bottom toolbar as handlers, while the
            // navigation and toolbar panels report back to the studio.
            studioViewExist.subscribeLiveStudio(studio);
            studioViewExist.navigationPanel().setNavigationListener(studio);
            studioViewExist.bottomToolsPanel().setToolbarListener(studio);
            studio.presentHandler(studioViewExist);
            studio.presentHandler(studioViewExist.bottomToolsPanel());
        }
    }

    /** 更新礼物弹幕展示状态 */
    @Deprecated private void toggleFuncBarrage(boolean toggle) {
        if (isStudioViewExist()) {
            IDanmakuView danmakuView = studioViewExist.danmakuPanel();
            // Showing is unconditional, but hiding happens only when the danmaku view is currently
            // shown.
            if (toggle) {
                danmakuView.show();
            } else if (danmakuView.isShown()) {
                danmakuView.hide();
            }
        }
    }

    /** 添加滚动弹幕 */
    private void appendNewBarrage(Danmaku danmaku) {
        if (isStudioViewExist()) {
            studioViewExist.addDanmaku(danmaku);
        }
    }

    /** 通知显示用户的送礼物通知 */
    private void notifyGiftPresent(GiftInfo giftInfo) {
        if (isStudioViewExist()) {
            studioViewExist.addGiftPresent(giftInfo);
        }
    }

    private void notifyGiftPresent(GiftInfo giftInfo, int giftPlayStatus) {
        if (isStudioViewExist()) {
            studioViewExist.addGiftPresent(giftInfo, giftPlayStatus);
        }
    }

    private void bindStudioInfo(StudioDetails details) {
        if (isStudioViewExist()) {
            studioViewExist.navigationPanel().bindStudioInfo(details);

            // 取第一个非音频且地址不为空的播放源
            String playbackUrl = "";
            List<PlaybackInfo> playbackInfos = details.getPlaybacks();
            if (playbackInfos != null && !playbackInfos.isEmpty()) {
                for (PlaybackInfo playbackInfo : playbackInfos) {
                    String label = playbackInfo.getLabel();
                    // The isEmpty check keeps the first match while the loop keeps running. For
                    // labels [audio, hd with no url, sd, ld], the sd url is chosen. With no match
                    // or a null list, an empty url reaches preparePlayback.
                    if (TextUtils.isEmpty(playbackUrl) && !TextUtils.equals("audio",label)&& !TextUtils.isEmpty(playbackInfo.getUrl())) {
                        playbackUrl = playbackInfo.getUrl();
                    }
                }
            }
            studioViewExist.preparePlayback(details.getStatus(), details.getThumbnail(), playbackUrl);
        }
    }

    private float scaleStudioStreamVideo() {
        if (isStudioViewExist()) {
            LiveVideoPanel studioVideoPanel = studioViewExist.liveVideoPanel();
            if (studioVideoPanel != null) {
                boolean scaled = studioVideoPanel.isScaled();
                // Toggles between full size and the half ratio; for example, a scaled panel
                // returns to 1. The applied scale is returned, or 0 when there is no view or video
                // panel.
                float targetScale = scaled ? 1f : VIDEO_SCALE_RATIO;
                studioVideoPanel.scale(targetScale, false);
                return targetScale;
            }
        }

        return 0;
    }

    private void changeStudioUiMOde(boolean toMini, IStudioPage.IUiModeCallback callback) {
        if(!isStudioViewExist()) {
            return;
        }
        studioViewExist.changeUiModeMini(toMini, callback);
    }

    /** 停止视频播放 */
    private void terminateStudioPlayback() {
        if (isStudioViewExist()) {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is checked again inside the runnable because it may be cleared
                    // between posting and running, as closeStudioPanel does right after calling
                    // this.
                    if (studioViewExist != null) {
                        studioViewExist.stop();
                    }
                }
            });
        }
    }

    /** 恢复视频播放 */
    private void resumeStudioPlayback() {
        if (isStudioViewExist()) {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (studioViewExist != null) {
                        studioViewExist.resume();
                    }
                }
            });
        }
    }

    private void updateStudioPageToolbarPinnedState(boolean pinned) {
        if (isStudioViewExist()) {
            // The pinned flag is boxed into the message object and handled by the studio page's
            // own handler.
            Message message = new Message();
            message.what = 750;
            message.obj = pinned;
            studioViewExist.studioPageHandler().sendMessage(message);
        }
    }

    /**
     * Returns null when no panel exists.
     */
    public static LiveStudioView curStudioViewShown() {
        return SingletonHolder.INSTANCE.studioViewExist;
    }

    static boolean hasExistStudioView() {
        return SingletonHolder.INSTANCE.isStudioViewExist();
    }

    private boolean isStudioViewExist() {
        return studioViewExist != null;
    }
}

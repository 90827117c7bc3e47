/*
 * Keeps a single live room in the static sCurrent: instantiate reuses it for the same room number
 * and replaces it for another, and close clears it. open shows the studio panel, sets the visible
 * bit and prepares the room; once onStudioPrepared runs, the details go to every page registered
 * through presentHandler, the IM room is entered and recent history is shown as danmaku.
 * Navigation and toolbar clicks arrive through the two listener interfaces and become minimize,
 * restore, close, follow, editor, gift, rankings and report flows. Each flow is a repository
 * request whose callback checks studio again before using it. stateFlags holds the visible,
 * keep-audio and prepared bits that open, close, minimize and restore flip.
 */
package cn.teldero.livesdk.studio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.teldero.android.framework.JsonUtils;
import cn.teldero.android.framework.json.JSONObject;
import cn.teldero.android.framework.json.TypeReference;
import cn.teldero.imsdk.imsdk.RoomMessage;
import cn.teldero.livesdk.ILiveModuleBridge;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.config.SdkState;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.home.LiveHomePage;
import cn.teldero.livesdk.home.model.HistoryData;
import cn.teldero.livesdk.home.model.HistoryItems;
import cn.teldero.livesdk.studio.model.AnchorInfo;
import cn.teldero.livesdk.studio.model.Danmaku;
import cn.teldero.livesdk.studio.model.DanmakuPrefs;
import cn.teldero.livesdk.studio.model.FansRankings;
import cn.teldero.livesdk.studio.model.GiftInfo;
import cn.teldero.livesdk.studio.model.GiftPresent;
import cn.teldero.livesdk.studio.model.GiftShelves;
import cn.teldero.livesdk.studio.model.GossipState;
import cn.teldero.livesdk.studio.model.Goods;
import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.view.IStudioPage;
import cn.teldero.livesdk.studio.view.LiveStudioView;
import cn.teldero.livesdk.studio.view.dialog.ReportDialog;
import cn.teldero.livesdk.studio.view.dialog.StudioRankingsFragment;
import cn.teldero.livesdk.studio.view.floatingeditor.EditorCallback;
import cn.teldero.livesdk.studio.view.floatingeditor.EditorHolder;
import cn.teldero.livesdk.studio.view.floatingeditor.FloatEditorPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room: opens the studio screen, loads the room, joins its chat room and answers the
 * screen's buttons. One studio plays at a time (the current playback).
 * <p>Room messages of this room: "gift" shows the gift alert, "prohibit" bans or frees a user's
 * chat, any other type with text shows as danmaku.
 */
public class LiveStudio extends LiveStudioSuper
        implements LiveStudioView.NavigationListener, LiveStudioView.ToolbarListener {

    static final String MSG_TYPE_GIFT = "gift";
    static final String MSG_TYPE_PROHIBIT = "prohibit";
    /**
     * History is requested with at most this many items.
     */
    static final int HISTORY_LIMIT = 10;

    /** Report options in the order of their violation codes 1..4. */
    private static final String[] REPORT_OPTIONS = {
            "wml_radio_report_option_violence", "wml_radio_report_option_erotic",
            "wml_radio_report_option_plug", "wml_radio_report_option_illegal"};

    /**
     * The studio that instantiate hands out; replaced when a different room is asked for and set
     * to null only by close of this same object.
     */
    private static LiveStudio sCurrent;

    /** Reads the envelope of an answer whose data nothing uses. */
    private static final YZLiveHttpParser<Object> NO_DATA = new YZLiveHttpParser<Object>() {
        @Override
        public BaseResp<Object> parse(String content) {
            // Parses the whole body into a BaseResp with untyped data; leave, follow and report
            // all reuse this one parser.
            return JsonUtils.parseObject(content, new TypeReference<BaseResp<Object>>() {}.getType());
        }
    };

    /**
     * Pages told about the room's data; presentHandler keeps them free of duplicates and close
     * empties the list.
     */
    private final List<IStudioPage> pages = new ArrayList<>();

    /**
     * True once visible has been reported through syncVisible, so repeated syncVisible(true) calls
     * send only the first report; any false report resets it.
     */
    private boolean visibilitySynced;

    /**
     * Both constructors take the repository from LiveStudioManagerProxy's instance after the base
     * class has stored the details or room.
     */
    private LiveStudio(StudioDetails details) {
        super(details);
        studioRepo = LiveStudioManagerProxy.getInstance().studioRepo();
    }

    private LiveStudio(String room) {
        super(room);
        studioRepo = LiveStudioManagerProxy.getInstance().studioRepo();
    }

    /** The current studio when it shows the same room, else a new current one. */
    static ILiveStudio instantiate(StudioDetails details) {
        // Reuse needs the details' id, passed through StringUtils.value, to equal studioRoom();
        // asking for room A twice returns the same object, then asking for B makes a new studio
        // and sCurrent points at it.
        if (sCurrent == null || !sCurrent.studioRoom().equals(StringUtils.value(details.getId()))) {
            sCurrent = new LiveStudio(details);
        }
        return sCurrent;
    }

    static ILiveStudio instantiate(String room) {
        // Same rule as above for a bare room number.
        if (sCurrent == null || !sCurrent.studioRoom().equals(StringUtils.value(room))) {
            sCurrent = new LiveStudio(room);
        }
        return sCurrent;
    }

    /** Bans (on) or frees the chat of user peerUA in the current room; only this user's matters here. */
    static void prohibitGossip(int channelRole, boolean on, long peerUA) {
        // Every call is logged, including bans on other users.
        Logger.i(String.format("Gossip of %d %s by role %d", peerUA, on ? "prohibited" : "allowed", channelRole));
        // Reads sCurrent once so the check and the call below use the same studio.
        LiveStudio current = sCurrent;
        // Only a ban on this user changes anything: peerUA 42 with imUid 42 and on true gives
        // enableGossip(false, 0), which by ILiveStudio's contract lasts until lifted; on false
        // gives enableGossip(true, 0).
        if (current != null && current.imUid == peerUA) {
            current.enableGossip(!on, 0);
        }
    }

    static boolean hasStudioPlayback() {
        return sCurrent != null;
    }

    static ILiveStudio getCurrPlayback() {
        return sCurrent;
    }

    public static void hideNavigationBar() {
        LiveStudioView view = LiveStudioHelper.curStudioViewShown();
        // Nothing happens when no studio view is shown or the SDK state does not ask to hide the
        // navigation.
        if (view != null && SdkState.instance().hideUiNavigation) {
            ScreenUtil.hideSystemUi(view.getRootView(), true);
        }
    }

    public static void hidesoftkeyboard() {
        LiveStudioView view = LiveStudioHelper.curStudioViewShown();
        if (view != null) {
            // Uses the shown studio view's window token; getSystemService can return null, hence
            // the check.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** Opens the screen and loads the room; an already open studio is brought back full size. */
    @Override
    public void open(Activity activity) {
        // A studio that still has its context is only restored, as after minimize; it is not
        // shown, bound or prepared again.
        if (isContextAvailable()) {
            restore();
            return;
        }
        super.open(activity);
        stateFlags |= FLAGS_MASK_VISIBLE;
        LiveStudioHelper.showStudioPanel(activity, this);
        // When details are already at hand the anchor is bound and visibility reported now;
        // otherwise onStudioPrepared does both once the room loads, and syncVisible keeps the
        // report from going out twice.
        if (studio != null) {
            LiveStudioHelper.bindAnchorAndStudio(studio.details());
            syncVisible(true);
        }
        prepareStudio(ViewUtils.findWindowContent(activity));
    }

    @Override
    public void close() {
        super.close();
        // Visible and keep-audio are cleared before the invisible report.
        stateFlags &= ~(FLAGS_MASK_VISIBLE | FLAGS_MASK_KEEP_AUDIO);
        // Calls syncStudioVisibleStat directly rather than syncVisible, so the false report is
        // sent whatever visibilitySynced holds.
        syncStudioVisibleStat(false);
        // Leave is sent only when the prepared bit is set; this must run before stateFlags is
        // zeroed below.
        if ((stateFlags & FLAGS_MASK_PREPARED) == FLAGS_MASK_PREPARED) {
            // The leave answer carries no data that is used; success is only logged and failure
            // gets the adapter's own onFailure.
            studioRepo.leave(studioId, new HttpHelper.HttpCallbackAdapter<Object>() {
                @Override
                public void onSucceed(Object data) {
                    Logger.d("Left studio " + studioId);
                }

                @Override
                protected YZLiveHttpParser<Object> provideContentParser() {
                    return NO_DATA;
                }
            });
        }
        onStudioClose();
        LiveStudioHelper.closeStudioPanel();
        // Flags and pages are reset before recycle.
        stateFlags = 0;
        pages.clear();
        recycle();
        // Cleared only if sCurrent still points here, so closing a studio that instantiate already
        // replaced leaves the newer one in place.
        if (sCurrent == this) {
            sCurrent = null;
        }
    }

    @Override
    public void enableGossip(boolean enable, long duration) {
        // Does nothing before the room data exists; otherwise stores the new chat state and pushes
        // it to every page.
        if (studio != null) {
            studio.state().enableGossip(enable, duration);
            present();
        }
    }

    /** Pages shown the room's data now and whenever it changes. */
    void presentHandler(IStudioPage page) {
        // A page registered twice keeps one entry; it gets the data at once when the room is
        // loaded, else on the next present().
        if (!pages.contains(page)) {
            pages.add(page);
        }
        if (studio != null) {
            page.onStudioChanged(studio);
        }
    }

    private void present() {
        // Iterates a copy, so a page that registers another one inside onStudioChanged does not
        // disturb the loop.
        for (IStudioPage page : new ArrayList<>(pages)) {
            page.onStudioChanged(studio);
        }
    }

    @Override
    protected void onStudioPrepared() {
        // Order: bind the anchor, update the pages, report visible, enter the IM room, then load
        // history.
        LiveStudioHelper.bindAnchorAndStudio(studio.details());
        present();
        syncVisible(true);
        enterIMRoom(0);
        loadHistory();
    }

    @Override
    protected void onGossipStateValidate(GossipState state) {
        // A null answer or one without a ban changes nothing; a ban is applied with the server's
        // duration in seconds.
        if (state != null && state.isProhibited()) {
            enableGossip(false, state.getDuration());
        }
    }

    @Override
    protected void onReceiveRoomMsg(RoomMessage roomMessage, JSONObject content, String text, boolean noScreen) {
        // Messages for another room, or arriving before the room data exists, are dropped.
        if (studio == null || roomMessage.receiver != roomId) {
            return;
        }
        String type = content.getString("type");
        if (MSG_TYPE_GIFT.equals(type)) {
            // The gift alert needs gift alerts switched on; its second argument is 1 with effects
            // on, 0 with them off.
            if (studio.state().isAlertGift()) {
                LiveStudioHelper.alertGiftPresent(content.toJavaObject(GiftInfo.class), studio.state().isEffectEnable() ? 1 : 0);
            }
        } else if (MSG_TYPE_PROHIBIT.equals(type)) {
            // Goes through the static prohibitGossip, so a ban message about another user is only
            // logged, e.g. {"type":"prohibit","role":2,"on":true,"user_id":42} bans this user only
            // when imUid is 42.
            prohibitGossip(content.getIntValue("role"), content.getBooleanValue("on"), content.getLongValue("user_id"));
        } else if (!noScreen && studio.state().isShowDanmaku()) {
            LiveStudioHelper.addDanmaku(danmaku(text, true));
        }
    }

    private Danmaku danmaku(String text, boolean live) {
        DanmakuPrefs prefs = studio.danmakuPrefs();
        // Size is MAX_SIZE_DP times the user's ratio, rounded by Math.round: a ratio of 0.5 gives
        // half the maximum, with .5 rounded up; live is true for room messages and false for
        // history items.
        return new Danmaku.Builder()
                .content(text)
                .isLive(live)
                .size(Math.round(DanmakuPrefs.MAX_SIZE_DP * prefs.getSizeRatio()))
                .build();
    }

    private void loadHistory() {
        // Requests up to HISTORY_LIMIT items for this studio id.
        studioRepo.history(studioId, String.valueOf(HISTORY_LIMIT), new HttpHelper.HttpCallbackAdapter<HistoryData>() {
            @Override
            public void onSucceed(HistoryData data) {
                // By the time the answer arrives the room data may be gone or danmaku switched
                // off; either case, or an empty answer, shows nothing.
                if (data == null || data.getItems() == null || studio == null || !studio.state().isShowDanmaku()) {
                    return;
                }
                for (HistoryItems item : data.getItems()) {
                    // Items without text are skipped; the others become non-live danmaku in list
                    // order.
                    if (!TextUtils.isEmpty(item.getText())) {
                        LiveStudioHelper.addDanmaku(danmaku(item.getText(), false));
                    }
                }
            }

            @Override
            protected YZLiveHttpParser<HistoryData> provideContentParser() {
                return new YZLiveHttpParser<HistoryData>() {
                    @Override
                    public BaseResp<HistoryData> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<HistoryData>>() {}.getType());
                    }
                };
            }
        });
    }

    private void syncVisible(boolean visible) {
        // Only a true after a true is dropped: minimize then restore reports false, then true,
        // while two restores report true once.
        if (visible && visibilitySynced) {
            return;
        }
        visibilitySynced = visible;
        syncStudioVisibleStat(visible);
    }

    private void minimize() {
        // Clears visible and sets keep-audio, passes true to applyUiMode and reports invisible;
        // restore undoes each of these steps.
        stateFlags &= ~FLAGS_MASK_VISIBLE;
        stateFlags |= FLAGS_MASK_KEEP_AUDIO;
        LiveStudioHelper.applyUiMode(true, null);
        syncVisible(false);
    }

    private void restore() {
        stateFlags |= FLAGS_MASK_VISIBLE;
        stateFlags &= ~FLAGS_MASK_KEEP_AUDIO;
        LiveStudioHelper.applyUiMode(false, null);
        syncVisible(true);
    }

    @Override
    public void onNavigationItemClick(int item) {
        switch (item) {
            // Item codes not listed here are ignored.
            case LiveStudioView.NAV_MINIMIZE:
                minimize();
                break;
            case LiveStudioView.NAV_RESTORE:
                restore();
                break;
            case LiveStudioView.NAV_CLOSE:
                // With a module bridge injected, closing is left to it through CLOSE_LIVE_STUDIO;
                // without one the studio closes itself.
                if (moduleBridge != null) {
                    moduleBridge.sendMessage(ILiveModuleBridge.CLOSE_LIVE_STUDIO, null);
                } else {
                    close();
                }
                break;
            case LiveStudioView.NAV_FOLLOW:
                toggleFollow();
                break;
        }
    }

    /** Follows the anchor, or cancels the follow; the top bar shows the new state. */
    private void toggleFollow() {
        // No-op until details with an anchor are loaded.
        final AnchorInfo anchor = studio != null ? studio.details().getAnchor() : null;
        if (anchor == null) {
            return;
        }
        // The request flips the current follow flag; the local anchor object is changed only after
        // success.
        final boolean add = !anchor.isFollowing();
        final Context context = getContext();
        studioRepo.follow(studio.details().getAccount(), studioId, add, new HttpHelper.HttpCallbackAdapter<Object>() {
            @Override
            public void onSucceed(Object data) {
                // Clears the HTTP cache first; the follower count never goes below 0, so
                // cancelling at 0 gives max(0, -1) = 0.
                HttpHelper.clearCache();
                anchor.setFollowing(add);
                anchor.setFollows(Math.max(0, anchor.getFollows() + (add ? 1 : -1)));
                // The anchor object is updated even if the room data is gone; pages are refreshed
                // only while it exists.
                if (studio != null) {
                    present();
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                super.onFailure(msg, e);
                // The toast uses the context taken when the request started.
                ToastUtil.show(context, msg);
            }

            @Override
            protected YZLiveHttpParser<Object> provideContentParser() {
                return NO_DATA;
            }
        });
    }

    @Override
    public void onToolbarItemClick(int item) {
        // getContext() is cast to Activity; clicks before a context and the room data exist are
        // ignored.
        Activity activity = (Activity) getContext();
        if (activity == null || studio == null) {
            return;
        }
        switch (item) {
            case LiveStudioView.TOOL_DANMAKU:
                openEditor(activity);
                break;
            case LiveStudioView.TOOL_GIFT:
                showGiftShelf(activity);
                break;
            case LiveStudioView.TOOL_RANKINGS:
                showRankings(activity);
                break;
            case LiveStudioView.TOOL_REPORT:
                showReport(activity);
                break;
            case LiveStudioView.TOOL_RECHANGE:
                // Recharge is only forwarded to the module bridge; without one the click does
                // nothing.
                if (moduleBridge != null) {
                    moduleBridge.sendMessage(ILiveModuleBridge.NOTIFICATION_RECHANGE, null);
                }
                break;
        }
    }

    private void openEditor(Activity activity) {
        // A user whose chat is banned gets a toast and no editor.
        if (!studio.state().isGossipEnable()) {
            ToastUtil.show(activity, "你已被禁言");
            return;
        }
        // The editor's layout and its cancel, submit and input views are looked up by resource
        // name at run time.
        EditorHolder holder = new EditorHolder(
                ResUtil.getLayoutId(activity, "wml_fast_reply_floating_layout"),
                ResUtil.getViewId(activity, "tv_cancel"),
                ResUtil.getViewId(activity, "tv_submit"),
                ResUtil.getViewId(activity, "et_content"));
        LiveHomePage.exits.set(true);
        final Context context = activity.getApplicationContext();
        new FloatEditorPopup(activity, new EditorCallback() {
            @Override
            public void onSubmit(String content) {
                // Empty text is neither sent nor reported; a false from sendTextMessage brings a
                // send-failed toast through the application context.
                if (!TextUtils.isEmpty(content) && !sendTextMessage(content)) {
                    ToastUtil.show(context, "消息发送失败");
                }
            }
        }, holder).show(activity);
    }

    private void showGiftShelf(final Activity activity) {
        studioRepo.giftAvailable(new HttpHelper.HttpCallbackAdapter<GiftShelves>() {
            @Override
            public void onSucceed(GiftShelves data) {
                // A missing answer or shelf list gives a dialog with no items.
                final List<Goods> shelves = data != null && data.getShelves() != null ? data.getShelves() : new ArrayList<Goods>();
                String[] names = new String[shelves.size()];
                for (int i = 0; i < names.length; i++) {
                    Goods goods = shelves.get(i);
                    // Label shows the free count while some remain, else the shopping price: Rose
                    // with 3 free gives "Rose  x3", with none and price 10 "Rose  10".
                    names[i] = goods.getAmountFree() > 0
                            ? String.format("%s  x%d", goods.getName(), goods.getAmountFree())
                            : String.format("%s  %d", goods.getName(), goods.getPriceShopping());
                }
                // The toolbar stays pinned while the dialog is up; the dismiss listener unpins it,
                // also after a pick, because the item list dismisses the dialog.
                LiveStudioHelper.requestStudioToolbarPinned(true);
                new AlertDialog.Builder(activity)
                        .setTitle("礼物")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes shelves in the same order as names.
                                presentGift(activity, shelves.get(which));
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                LiveStudioHelper.requestStudioToolbarPinned(false);
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(String msg, Exception e) {
                super.onFailure(msg, e);
                ToastUtil.show(activity, msg);
            }

            @Override
            protected YZLiveHttpParser<GiftShelves> provideContentParser() {
                return new YZLiveHttpParser<GiftShelves>() {
                    @Override
                    public BaseResp<GiftShelves> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<GiftShelves>>() {}.getType());
                    }
                };
            }
        });
    }

    /** One gift: from the user's free stock when there is some, else bought with its payment type. */
    void presentGift(final Context context, final Goods goods) {
        // The gift goes to the anchor's account in this room's roomId.
        String anchor = studio.details().getAccount();
        HttpHelper.HttpCallbackAdapter<GiftPresent> callback = new HttpHelper.HttpCallbackAdapter<GiftPresent>() {
            @Override
            public void onSucceed(GiftPresent data) {
                // the cached shelf, anchor and rankings answers no longer hold
                HttpHelper.clearCache();
                // A returned profile replaces the stored user profile before the alert reads it
                // back.
                if (data != null && data.getUserInfo() != null) {
                    Config.get().configure(Config.CONF_USER_PROFILE, data.getUserInfo());
                }
                // The alert is built locally from the goods with count 1 and the stored profile,
                // whether or not the server sent a profile.
                GiftInfo gift = new GiftInfo(goods);
                gift.setCount(1);
                gift.setUserAttrs((UserInfo) Config.get().configuration(Config.CONF_USER_PROFILE));
                if (studio != null) {
                    LiveStudioHelper.alertGiftPresent(gift, studio.state().isEffectEnable() ? 1 : 0);
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                super.onFailure(msg, e);
                ToastUtil.show(context, msg);
            }

            @Override
            protected YZLiveHttpParser<GiftPresent> provideContentParser() {
                return new YZLiveHttpParser<GiftPresent>() {
                    @Override
                    public BaseResp<GiftPresent> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<GiftPresent>>() {}.getType());
                    }
                };
            }
        };
        // Free stock sends one gift through presentGift; with none the gift is bought through
        // presentGiftDirectly with the goods' payment type.
        if (goods.getAmountFree() > 0) {
            studioRepo.presentGift(anchor, goods.getGoodsSn(), 1, roomId, callback);
        } else {
            studioRepo.presentGiftDirectly(anchor, goods.getGoodsSn(), roomId, 1, goods.getPaymentType(), callback);
        }
    }

    private void showRankings(final Activity activity) {
        final String account = studio.details().getAccount();
        // Asks for 10 entries of the anchor's rankings with ranger 0; a failure still opens the
        // dialog, with null rankings.
        studioRepo.rankings(account, 0, 10, new HttpHelper.HttpCallbackAdapter<FansRankings>() {
            @Override
            public void onSucceed(FansRankings data) {
                show(data);
            }

            @Override
            public void onFailure(String msg, Exception e) {
                super.onFailure(msg, e);
                show(null);
            }

            private void show(FansRankings rankings) {
                // Skips when the room data is gone or the activity is finishing.
                if (studio == null || activity.isFinishing()) {
                    return;
                }
                LiveHomePage.exits.set(true);
                StudioRankingsFragment.instantiate(studio.details().getAnchor(), rankings, account)
                        .show(activity.getFragmentManager(), "wml_studio_rankings");
            }

            @Override
            protected YZLiveHttpParser<FansRankings> provideContentParser() {
                return new YZLiveHttpParser<FansRankings>() {
                    @Override
                    public BaseResp<FansRankings> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<FansRankings>>() {}.getType());
                    }
                };
            }
        });
    }

    private void showReport(final Activity activity) {
        final String account = studio.details().getAccount();
        // getAnchorAttrs fills [nickname, avatar]; only the nickname is shown as the report
        // target.
        String[] attrs = new String[2];
        getAnchorAttrs(attrs);
        new ReportDialog.Builder(activity)
                .reportTarget(attrs[0])
                .setOnReportConfirmListener(new ReportDialog.OnReportConfirmListener() {
                    @Override
                    public void onReportConfirm(final Dialog dialog, View v, String reason) {
                        // The reason text is not sent; the violation code comes from which option
                        // view v is, and the dialog is dismissed only on success.
                        studioRepo.report(account, reportViolation(activity, v), new HttpHelper.HttpCallbackAdapter<Object>() {
                            @Override
                            public void onSucceed(Object data) {
                                ToastUtil.show(activity, "举报成功");
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(String msg, Exception e) {
                                super.onFailure(msg, e);
                                ToastUtil.show(activity, msg);
                            }

                            @Override
                            protected YZLiveHttpParser<Object> provideContentParser() {
                                return NO_DATA;
                            }
                        });
                    }
                })
                .show();
    }

    /** The violation code of the chosen report option: 1..4, or 0 for none. */
    static int reportViolation(Context context, View option) {
        // Each option's id is looked up by name: a view whose id matches
        // wml_radio_report_option_plug gives 3, while a null view or no match gives 0.
        for (int i = 0; option != null && i < REPORT_OPTIONS.length; i++) {
            if (option.getId() == ResUtil.getViewId(context, REPORT_OPTIONS[i])) {
                return i + 1;
            }
        }
        return 0;
    }
}

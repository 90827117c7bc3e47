/*
 * Base class for a live studio. It holds the room id, a wrapper around the studio details and a
 * short of state bits, and drives a chain of loads. prepareStudio enters the room the first time,
 * or only reloads the details on later calls, then loads the anchor info and finally calls the
 * subclass's onStudioPrepared. It also joins and leaves the IM room on the UI thread, registering
 * itself as the room-message observer. Incoming messages are parsed and passed to
 * onReceiveRoomMsg, and outgoing text goes out through sendTextMessage. studioRepo must be set
 * before any load runs, and open must run before the IM methods, since it sets roomId.
 */
package cn.teldero.livesdk.studio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.teldero.android.framework.JsonUtils;
import cn.teldero.android.framework.json.JSONObject;
import cn.teldero.android.framework.json.TypeReference;
import cn.teldero.imsdk.IMessage;
import cn.teldero.imsdk.imsdk.IMService;
import cn.teldero.imsdk.imsdk.RoomMessage;
import cn.teldero.imsdk.imsdk.RoomMessageObserver;
import cn.teldero.livesdk.ILiveModuleBridge;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.view.widget.YZLiveLoadingProgress;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.IMUserInfo;
import cn.teldero.livesdk.studio.model.AnchorInfo;
import cn.teldero.livesdk.studio.model.GossipState;
import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.model.StudioEnterProfile;
import cn.teldero.livesdk.studio.model.StudioWrapper;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * Live studio super class.
 *
 */
public abstract class LiveStudioSuper implements RoomMessageObserver, ILiveStudio {

    /** Mask indicates whether studio exist. */
    static int FLAGS_MASK_EXIST = 0x1;

    /** Mask indicates whether studio is ready to use. */
    static int FLAGS_MASK_PREPARED = 0x2;

    /** Mask indicates whether studio is visible to user. */
    static int FLAGS_MASK_VISIBLE = 0x4;

    /** Mask indicates whether studio keeps playing audio while move out of screen view. */
    static int FLAGS_MASK_KEEP_AUDIO = 0x8;

    /**
     * The String constructor stores the room through StringUtils.value. open later parses it as an
     * int, so a non-numeric id fails there.
     */
    protected String studioId;

    /**
     * Null when built from a room id until loadStudio succeeds, which is why the readers below
     * check for null.
     */
    protected StudioWrapper studio;

    /**
     * -1 means no IM uid is known. enterIMRoom refuses to join in that case.
     */
    protected int imUid = -1;

    /**
     * Stays 0 until open parses studioId.
     */
    protected int roomId = 0;

    protected ILiveModuleBridge moduleBridge;

    /**
     * Dereferenced without a null check by every loading method.
     */
    protected ILiveStudioRepo studioRepo;

    /**
     * States of studio, contains 16 bits integer.
     * <ul>
     *     <li>Bit 1 : Indicates whether studio exist({@link #FLAGS_MASK_EXIST}).</li>
     *     <li>Bit 2 : Indicates whether studio is ready to use({@link #FLAGS_MASK_PREPARED}).</li>
     *     <li>Bit 3 : Indicates whether studio is visible to user({@link #FLAGS_MASK_VISIBLE}).</li>
     *     <li>Bit 4 : Indicates whether studio keeps playing audio while move out of screen view
     *                  ({@link #FLAGS_MASK_KEEP_AUDIO}).</li>
     * </ul>
     */
    protected short stateFlags;

    /**
     * Held weakly so the studio does not keep the Activity alive.
     */
    private WeakReference<Context> contextRef;

    /**
     * -1 means the IM room has not been entered. enterIMRoom sets it to 0, and sendTextMessage
     * then uses and increments it once per message.
     */
    private int msgLocalID = -1;

    /**
     * With details already known, a successful enter goes straight to loading the anchor instead
     * of reloading the studio.
     */
    LiveStudioSuper(StudioDetails details) {
        studioId = details.getId();
        studio = new StudioWrapper(details);
        initialize();
    }

    /**
     * No details yet: studio stays null until the first loadStudio succeeds.
     */
    LiveStudioSuper(String room) {
        studioId = StringUtils.value(room);
        initialize();
    }

    @Override
    public void injectModuleBridge(ILiveModuleBridge moduleBridge) {
        this.moduleBridge = moduleBridge;
    }

    @Override
    public void open(Activity activity) {
        contextRef = new WeakReference<>(activity);
        // Integer.parseInt throws NumberFormatException for a non-numeric id such as "abc".
        roomId = Integer.parseInt(studioId);
    }

    @Override
    public void close() {
    }

    @Override
    public void getAnchorAttrs(@NonNull String[] result) {
        // The array needs at least two slots. Slot 0 receives the nickname and slot 1 the avatar,
        // with empty strings when no details are loaded.
        if (result.length < 2) {
            throw new IllegalArgumentException("Attrs length must be greater than 1.");
        }
        result[0] = studio != null ? StringUtils.value(studio.details().getNickname()) : "";
        result[1] = studio != null ? StringUtils.value(studio.details().getAvatar()) : "";
    }

    @Nullable
    protected Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    protected boolean isContextAvailable() {
        // False both after recycle clears the reference and after the Activity has been
        // garbage-collected.
        return contextRef != null && contextRef.get() != null;
    }

    @Override
    public boolean isVisibleToUser() {
        // Both bits must be set. For example, stateFlags 0x4 alone gives false because the exist
        // bit 0x1 is missing.
        return (stateFlags & FLAGS_MASK_EXIST) == FLAGS_MASK_EXIST
                && (stateFlags & FLAGS_MASK_VISIBLE) == FLAGS_MASK_VISIBLE;
    }

    @Override
    public final void onRoomMessage(RoomMessage roomMessage) {
        Logger.i("Receive room message >> " + roomMessage);
        // The content is parsed before the try, so only failures from reading "text" or from the
        // subclass handler are swallowed below.
        JSONObject object = JsonUtils.parseObject(roomMessage.content);
        try {
            String text = object.getString("text");
            // A null or empty text reaches the subclass as noScreen = true.
            boolean empty = TextUtils.isEmpty(text);
            onReceiveRoomMsg(roomMessage, object, text, empty);
        } catch(Exception e) {
            // Malformed messages are ignored.
        }
    }

    protected abstract void onReceiveRoomMsg(RoomMessage roomMessage, JSONObject content, String text, boolean noScreen);

    @Override
    public StudioDetails studioDetails() {
        return studio == null ? null : studio.details();
    }

    @Override
    public String studioRoom() {
        return StringUtils.value(studioId);
    }

    protected void initialize() {
        // Every constructor sets the exist bit here. The IM uid is filled only when the user is
        // logged in and IM attributes are configured.
        stateFlags |= FLAGS_MASK_EXIST;
        if (Config.get().isLogged() && null != Config.get().configuration("cn.teldero.sdk.live.CONF_USER_IM_ATTRS")) {
            imUid = ((IMUserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_IM_ATTRS")).getUid();
        }
    }

    /**
     * Drops the context reference, so getContext returns null and isContextAvailable returns false
     * afterwards.
     */
    protected void recycle() {
        if (null != contextRef) {
            contextRef.clear();
            contextRef = null;
        }
    }

    protected void prepareStudio(View container) {
        // Until an enter succeeds, the room is entered first. Afterwards only the details are
        // reloaded. The progress view shown below is dismissed by the failure callbacks or when
        // the anchor load finishes.
        if ((stateFlags & FLAGS_MASK_PREPARED) != FLAGS_MASK_PREPARED) {
            loadStudioEnter();
        } else {
            loadStudio();
        }
        YZLiveLoadingProgress.show(container);
    }

    protected void onGossipStateValidate(GossipState state) {
        /// Hook for subclasses.
    }

    protected void validateGossipProhibit() {
        // No request is made unless the user is logged in (see validateGossipStat). On success the
        // state goes to the onGossipStateValidate hook.
        studioRepo.validateGossipStat(new HttpHelper.HttpCallbackAdapter<GossipState>() {
            @Override
            public void onSucceed(GossipState data) {
                onGossipStateValidate(data);
            }

            @Override
            protected YZLiveHttpParser<GossipState> provideContentParser() {
                return new YZLiveHttpParser<GossipState>() {
                    @Override
                    public BaseResp<GossipState> parse(String content) {
                        return JsonUtils.parseObject(content,
                                new TypeReference<BaseResp<GossipState>>() {}.getType());
                    }
                };
            }
        });
    }

    private void loadStudioEnter() {
        studioRepo.enter(studioId, new HttpHelper.HttpCallbackAdapter<StudioEnterProfile>() {
            @Override
            public void onSucceed(StudioEnterProfile data) {
                // Setting the prepared bit makes later prepareStudio calls skip the enter request.
                stateFlags |= FLAGS_MASK_PREPARED;
                if (null != studio) {
                    loadAnchorData();
                } else {
                    // loadStudio also validates the mute state, so that check is not repeated
                    // here.
                    loadStudio();
                }
                /// 检查禁言状态.
                GossipState gossipState = data.getGossipState();
                // The mute state returned by the enter response is applied at once with its
                // duration.
                if (null != gossipState && gossipState.isProhibited()) {
                    enableGossip(false, gossipState.getDuration());
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
                // The prepared bit stays unset, so the next prepareStudio retries the enter.
                Logger.e("onFailure: " + msg, e);
                YZLiveLoadingProgress.dismiss();
            }

            @Override
            protected YZLiveHttpParser<StudioEnterProfile> provideContentParser() {
                return new YZLiveHttpParser<StudioEnterProfile>() {
                    @Override
                    public BaseResp<StudioEnterProfile> parse(String content) {
                        return JsonUtils.parseObject(content,
                                new TypeReference<BaseResp<StudioEnterProfile>>() {}.getType());
                    }
                };
            }
        });
    }

    private void loadStudio() {
        studioRepo.liveStudio(studioId, new HttpHelper.HttpCallbackAdapter<StudioDetails>() {
            @Override
            public void onSucceed(StudioDetails data) {
                // Each success replaces the wrapper with the fresh details.
                studio = new StudioWrapper(data);
                loadAnchorData();
                validateGossipProhibit();
            }

            @Override
            public void onFailure(String msg, Exception e) {
                super.onFailure(msg, e);
                YZLiveLoadingProgress.dismiss();
            }

            @Override
            protected YZLiveHttpParser<StudioDetails> provideContentParser() {
                return new YZLiveHttpParser<StudioDetails>() {
                    @Override
                    public BaseResp<StudioDetails> parse(String content) {
                        return JsonUtils.parseObject(content,
                                new TypeReference<BaseResp<StudioDetails>>() {}.getType());
                    }
                };
            }
        });
    }

    protected boolean enterIMRoom(long delay) {
        // Joins only when logged in, the uid is known and the room has not been entered.
        // msgLocalID is set to 0 before the delayed run, so a second call made during the delay
        // already returns false.
        if (Config.get().isLogged() && this.imUid != -1 && this.msgLocalID < 0) {
            this.msgLocalID = 0;
            final LiveStudioSuper lss = this;
            ViewUtils.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            IMService.getInstance().enterRoom(roomId);
                            IMService.getInstance().addRoomObserver(lss);
                        }
                    },
                    delay
            );
            // True means the join was scheduled after delay, not that it has completed.
            return true;
        }
        return false;
    }

    private void loadAnchorData() {
        // Requires studio to be non-null, which both callers ensure. The account is copied onto
        // the AnchorInfo before it is attached to the details. onStudioPrepared runs only on
        // success, while the progress view is dismissed in onFinished either way.
        studioRepo.liveAnchor(studio.details().getAccount(), new HttpHelper.HttpCallbackAdapter<AnchorInfo>() {
            @Override
            public void onSucceed(AnchorInfo data) {
                data.setAccount(studio.details().getAccount());
                studio.details().setAnchor(data);
                onStudioPrepared();
            }

            @Override
            public void onFailure(String msg, Exception e) {
                super.onFailure(msg, e);
                Logger.e("onFailure: " + msg, e);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                YZLiveLoadingProgress.dismiss();
            }

            @Override
            protected YZLiveHttpParser<AnchorInfo> provideContentParser() {
                return new YZLiveHttpParser<AnchorInfo>() {
                    @Override
                    public BaseResp<AnchorInfo> parse(String content) {
                        return JsonUtils.parseObject(content,
                                new TypeReference<BaseResp<AnchorInfo>>() {}.getType());
                    }
                };
            }
        });
    }

    protected abstract void onStudioPrepared();

    protected void onStudioClose() {
        final LiveStudioSuper lss = this;
        // roomId is captured now, so the leave uses the room as it was at close time. msgLocalID
        // is not reset, so enterIMRoom will not rejoin afterwards.
        final int room = this.roomId;
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IMService.getInstance().removeRoomObserver(lss);
                IMService.getInstance().leaveRoom(room);
            }
        });
    }

    protected boolean sendTextMessage(String text) {
        // Empty text, or a room not entered yet, is rejected (a message then would take id 0 and
        // keep enterIMRoom from ever joining). Null text is not checked and throws on length().
        if (text.length() == 0 || msgLocalID < 0) {
            return false;
        }
        // The payload has the form {"type":"message","text":text}.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.putOpt("type", "message");
            object.putOpt("text", text);
        } catch (JSONException e) {
            Logger.e("Build message failure", e);
            return false;
        }
        String raw = object.toString();
        Logger.d("sendTextMessage: " + raw);
        IMessage msg = new IMessage();
        msg.sender = this.imUid;
        msg.receiver = this.roomId;
        msg.setContent(raw);
        msg.timestamp = IMService.now();
        msg.isOutgoing = true;
        // Post-increment: the first message gets id 0, the next 1, and so on.
        msg.msgLocalID = msgLocalID++;

        RoomMessage rm = new RoomMessage();
        rm.sender = msg.sender;
        rm.receiver = msg.receiver;
        rm.content = msg.content.getRaw();
        IMService im = IMService.getInstance();
        // The result of sendRoomMessage is logged and returned to the caller.
        boolean success = im.sendRoomMessage(rm);
        Logger.i(success ? "消息发送成功" : "消息发送失败");

        return success;
    }

    protected void syncStudioVisibleStat(boolean visible) {
        // Without an injected bridge, nothing is reported.
        if (null != moduleBridge) {
            Bundle payload = new Bundle();
            payload.putString("cn.teldero.sdk.live.NOTIFICATION_ACTION", "cn.teldero.sdk.live.NOTIFICATION_LIVE_STUDIO_VISIBILITY");
            // Playing is 0 only when the studio is hidden and the keep-audio bit is unset. For
            // example, visible = false with stateFlags 0x8 still reports 1.
            payload.putInt("cn.teldero.sdk.live.STATE_LIVE_PLAYING", !visible && ((stateFlags & FLAGS_MASK_KEEP_AUDIO) != FLAGS_MASK_KEEP_AUDIO) ? 0 : 1);
            payload.putInt("cn.teldero.sdk.live.STATE_LIVE_STUDIO_VISIBLE", visible ? 1 : 0);
            // The payload is delivered to the bridge under message code 909.
            moduleBridge.sendMessage(909, payload);
        }
    }
}

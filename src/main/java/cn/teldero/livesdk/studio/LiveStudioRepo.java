/*
 * Turns each studio operation into one HTTP request and hands it, with the caller's callback, to
 * HttpHelper.request. Each request is built with the options builder, a path joined by pieceUrl,
 * and parameters converted to strings. Several methods check their arguments first and send
 * nothing when the check fails, so the callback is never invoked in that case. enter and leave
 * stamp the request with the current UTC millisecond time and also return it. The class keeps no
 * state, and instance() builds a new object on every call.
 */
package cn.teldero.livesdk.studio;

import android.text.TextUtils;

import cn.teldero.livesdk.common.util.YZLiveDateUtil;
import cn.teldero.livesdk.common.util.http.YZLiveHttpCallback;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.UserInfo;

import static cn.teldero.livesdk.common.util.HttpHelper.options;
import static cn.teldero.livesdk.common.util.HttpHelper.pieceUrl;
import static cn.teldero.livesdk.common.util.HttpHelper.request;

/**
 * Encapsulates all http api.
 */
public class LiveStudioRepo implements ILiveStudioRepo {

    /**
     * Package-private, so code outside this package obtains a repo through instance().
     */
    LiveStudioRepo() {
        // designed for package scope invoking.
    }

    @Override
    public long enter(String studio, YZLiveHttpCallback callback) {
        // The time is read once so that the value sent as "time" is exactly the value returned,
        // letting the caller match the request to its result.
        long time = YZLiveDateUtil.getUTCTimeMillis();
        request(
                options("POST")
                        .url(pieceUrl("/ingame/v1.1/api/room/enter"))
                        .params(
                                "room_id", studio,
                                "time", String.valueOf(time)
                        ),
                callback
        );
        return time;
    }

    @Override
    public long leave(String studio, YZLiveHttpCallback callback) {
        // Same pattern as enter: the returned time equals the "time" parameter sent with the leave
        // request.
        long time = YZLiveDateUtil.getUTCTimeMillis();
        request(
                options("POST")
                        .url(pieceUrl("/ingame/v1.1/api/room/leave"))
                        .params(
                                "room_id", studio,
                                "time", String.valueOf(time)
                        ),
                callback
        );
        return time;
    }

    @Override
    public void liveAnchor(String anchor, YZLiveHttpCallback callback) {
        // A null or empty anchor sends nothing, and the callback is then never called.
        if (!TextUtils.isEmpty(anchor)) {
            request(
                    options()
                            .cache(true)
                            .url(pieceUrl("/ingame/v1.1/api/anchor/info"))
                            .params(
                                    "anchor_user_id", anchor
                            ),
                    callback
            );
        }
    }

    @Override
    public void liveStudio(String studio, YZLiveHttpCallback callback) {
        // Unlike liveAnchor, studio is not checked for emptiness before the request is built.
        request(
                options("GET")
                        .cache(true)
                        .url(pieceUrl("/ingame/v1.1/api/room/index"))
                        .params(
                                "id", studio
                        ),
                callback
        );
    }

    @Override
    public void follow(String anchor, String room, boolean addOrCancel, YZLiveHttpCallback callback) {
        // Both ids are required. addOrCancel picks POST to follow or DELETE to cancel, and both go
        // to the same path with the same parameters.
        if (!TextUtils.isEmpty(anchor) && !TextUtils.isEmpty(room)) {
            request(
                    options(addOrCancel ? "POST" : "DELETE")
                            .url(pieceUrl("/ingame/v1.1/api/game/attentionadd"))
                            .params(
                                    "account", anchor,
                                    "room_id", room
                            ),
                    callback
            );
        }
    }

    @Override
    public void history(String room, String limit, YZLiveHttpCallback callback) {
        if (!TextUtils.isEmpty(room)) {
            // limit is passed through as the caller's string without validation.
            request(
                    options("GET")
                            .url(pieceUrl("/ingame/v1.1/api/im/history"))
                            .params(
                                    "room_id", room,
                                    "limit", limit
                            ),
                    callback
            );
        }
    }

    @Override
    public void report(String anchor, int violation, YZLiveHttpCallback callback) {
        // Only positive violation codes are sent, so a violation of 0 or -1 is silently dropped.
        if (!TextUtils.isEmpty(anchor) && violation > 0) {
            request(
                    options("POST")
                            .url(pieceUrl("/ingame/v1.1/api/report/reportadd"))
                            .params(
                                    "anchor_user_id", anchor,
                                    "type", String.valueOf(violation)
                            ),
                    callback
            );
        }
    }

    @Override
    public void rankings(String anchor, int ranger, int limit, YZLiveHttpCallback callback) {
        // ranger is sent under the name "date_length", next to the anchor id and limit.
        request(
                options()
                        .cache(true)
                        .url(pieceUrl("/ingame/v1.1/api/fire/rank"))
                        .params(
                                "anchor_user_id", anchor,
                                "date_length", String.valueOf(ranger),
                                "limit", String.valueOf(limit)
                        ),
                callback
        );
    }

    @Override
    public void playlist(String room, YZLiveHttpCallback callback) {
        request(
                options()
                        .url(pieceUrl("/ingame/v1.1/api/live/playurl"))
                        .params(
                                "room_id", room
                        ),
                callback
        );
    }

    @Override
    public void giftAvailable(YZLiveHttpCallback callback) {
        request(
                options()
                        .cache(true)
                        .url(pieceUrl("/ingame/v1.1/api/goods/giftslist")),
                callback
        );
    }

    @Override
    public void postData(String gift, String elapsedMillis, YZLiveHttpCallback callback) {
        // This request uses the "/ws" path prefix rather than "/ingame". The gift string goes out
        // as "data" and elapsedMillis as "tt".
        request(
                options("POST")
                        .url(pieceUrl("/ws/api/datapoint/report"))
                        .params(
                                "data", gift,
                                "tt", elapsedMillis
                        ),
                callback
        );
    }

    @Override
    public void presentGift(String anchor, String goods, int amount, int room, YZLiveHttpCallback callback) {
        // Note the argument order: this method takes amount before room, while presentGiftDirectly
        // takes room before amount.
        request(
                options("POST")
                        .url(pieceUrl("/ingame/v1.1/api/goods/giveanchor"))
                        .params(
                                "goods_sn", goods,
                                "goods_number", String.valueOf(amount),
                                "room_id", String.valueOf(room),
                                "anchor_user_id", anchor
                        ),
                callback
        );
    }

    @Override
    public void presentGiftDirectly(String anchor, String goods, int room, int amount, int payment, YZLiveHttpCallback callback) {
        // Same parameters as presentGift plus "pay_type" built from payment.
        request(
                options("POST")
                        .url(pieceUrl("/ingame/v1.1/api/goods/quicksend"))
                        .params(
                                "goods_sn", goods,
                                "goods_number", String.valueOf(amount),
                                "room_id", String.valueOf(room),
                                "anchor_user_id", anchor,
                                "pay_type", String.valueOf(payment)
                        ),
                callback
        );
    }

    @Override
    public void validateGossipStat(YZLiveHttpCallback callback) {
        // Nothing is sent unless a user is logged in. The user id is then read from the UserInfo
        // stored in Config under the profile key.
        if (Config.get().isLogged()) {
            UserInfo profile = (UserInfo)Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
            request(
                    options()
                            .url(pieceUrl("/ingame/v1.1/api/live/mutevalid"))
                            .params(
                                    "user_id", profile.getUserId()
                            ),
                    callback
            );
        }
    }

    @Deprecated
    void giftPurchased(int page, YZLiveHttpCallback callback) {
        // Package-private and deprecated. It pages through the purchased goods by page number.
        request(
                options()
                        .url(pieceUrl("/ingame/v1.1/api/goods/usergoods"))
                        .params(
                                "page", String.valueOf(page)
                        ),
                callback
        );
    }

    @Deprecated
    void purchaseGift(String gift, int count, YZLiveHttpCallback callback) {
        // Package-private and deprecated. It sends a purchase of count units of the gift.
        request(
                options("POST")
                        .url(pieceUrl("/ingame/v1.1/api/goods/buy"))
                        .params(
                                "goods_sn", gift,
                                "goods_number", String.valueOf(count)
                        ),
                callback
        );
    }

    public static LiveStudioRepo instance() {
        // Each call returns a fresh instance. Nothing is cached or shared.
        return new LiveStudioRepo();
    }
}

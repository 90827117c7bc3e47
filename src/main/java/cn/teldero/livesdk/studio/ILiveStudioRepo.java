/*
 * Server requests one live room needs, each answering through a YZLiveHttpCallback: entering and
 * leaving, anchor and room details, following, chat history, reports, fan rankings, playlists,
 * gift shelves and gift sending, and a check of the user's chat state.
 */
package cn.teldero.livesdk.studio;

import cn.teldero.livesdk.common.util.http.YZLiveHttpCallback;

/**
 * The live server's calls for a room.
 */
public interface ILiveStudioRepo {

    long enter(String studio, YZLiveHttpCallback callback);

    long leave(String studio, YZLiveHttpCallback callback);

    void liveAnchor(String anchor, YZLiveHttpCallback callback);

    void liveStudio(String studio, YZLiveHttpCallback callback);

    void follow(String anchor, String room, boolean addOrCancel, YZLiveHttpCallback callback);

    /**
     * limit travels as a string; LiveStudio passes String.valueOf(10), so "10".
     */
    void history(String room, String limit, YZLiveHttpCallback callback);

    void report(String anchor, int violation, YZLiveHttpCallback callback);

    void rankings(String anchor, int ranger, int limit, YZLiveHttpCallback callback);

    void playlist(String room, YZLiveHttpCallback callback);

    void giftAvailable(YZLiveHttpCallback callback);

    void postData(String gift, String elapsedMillis, YZLiveHttpCallback callback);

    void presentGift(String anchor, String goods, int amount, int room, YZLiveHttpCallback callback);

    /**
     * Takes room before amount, the reverse of presentGift's order; LiveStudio passes room, then
     * 1, then the goods' payment type.
     */
    void presentGiftDirectly(String anchor, String goods, int room, int amount, int payment, YZLiveHttpCallback callback);

    void validateGossipStat(YZLiveHttpCallback callback);
}

/*
 * Issues the live-home HTTP calls. Each method builds an options object from HttpHelper, sets a
 * path through pieceUrl, sets an HTTP method where one is given, and adds alternating name/value
 * parameters. It then passes the options and the caller's callback to HttpHelper.request. The repo
 * keeps no fields, so calls share no state and may come in any order, and results reach the caller
 * only through the callback.
 */
package cn.teldero.livesdk.home;

import android.text.TextUtils;

import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpCallback;
import cn.teldero.livesdk.config.Config;

public class LiveHomeRepo implements ILiveHomeRepo {

    protected LiveHomeRepo() {
    }

    @Override
    public void initialize(String token, String gameRoleId, String roleName
            , String extendsInfo, YZLiveHttpCallback callback) {

        // role_id goes in as given, while token, role name and extend info pass through
        // StringUtils.value. The version sent is fixed at 2.2, and package_name is read from
        // Config on every call. extend_info is named to noSigned as well as listed in params.
        HttpHelper.request(
                HttpHelper.options()
                        .url(HttpHelper.pieceUrl("/ingame/v1.2/api/game/init"))
                        .method("POST")
                        .noSigned("extend_info")
                        .params("token_data", StringUtils.value(token)
                                , "role_id", gameRoleId
                                , "sdk_version", "2.2"
                                , "package_name", Config.get()
                                        .value("cn.teldero.sdk.live.HOST_APP_PACKAGE")
                                , "role_name", StringUtils.value(roleName)
                                , "extend_info", StringUtils.value(extendsInfo)
                        ), callback);
    }

    @Override
    public void initializeIcon(YZLiveHttpCallback callback) {
        HttpHelper.request(
                HttpHelper.options()
                        .url(HttpHelper.pieceUrl("/ingame/v1.1/api/icon/config")),
                callback);
    }

    @Override
    public void allLives(String serverId, int pageNo, int pageSize
            , YZLiveHttpCallback callback) {
        // Category is fixed at 0 and keyword at empty. Page numbers go out as decimal text, so
        // pageNo 2 and pageSize 20 send "2" and "20". Caching is off for this list.
        HttpHelper.request(
                HttpHelper.options("POST")
                        .url(HttpHelper.pieceUrl("/ingame/v1.1/api/game/livelist"))
                        .cache(false)
                        .params("game_id"
                                , Config.get().value("cn.teldero.sdk.live.CONF_GAME_ID")
                                , "cate_id", "0"
                                , "new_server_id", serverId
                                , "keyword", ""
                                , "page_no", String.valueOf(pageNo)
                                , "page_size", String.valueOf(pageSize)),
                callback);
    }

    @Override
    public void getLiveInfo(String roomId, YZLiveHttpCallback callback) {
        HttpHelper.request(
                HttpHelper.options("GET")
                        .url(HttpHelper.pieceUrl("/ingame/v1.1/api/room/index"))
                        .params("id", roomId),
                callback);
    }

    @Override
    public void anchorInfo(String hostId, YZLiveHttpCallback callback) {
        // A null or empty hostId sends nothing and the callback is never invoked, so a caller
        // waiting on it gets no reply in that case.
        if (!TextUtils.isEmpty(hostId)) {
            HttpHelper.request(
                    HttpHelper.options().cache(true)
                            .url(HttpHelper.pieceUrl("/ingame/v1.1/api/anchor/info"))
                            .params("anchor_user_id", hostId),
                    callback);
        }
    }

    @Override
    public void userInfo(YZLiveHttpCallback callback) {
        HttpHelper.request(
                HttpHelper.options("GET").cache(true)
                        .url(HttpHelper.pieceUrl("/ingame/v1.1/api/user/info")),
                callback);
    }

    @Override
    public void changeUserInfo(String avatarUrl, String nick, int gender
            , String birthday, YZLiveHttpCallback callback) {
        // A negative gender sends an empty sex value, so -1 becomes "", while 0 and above go out
        // as their digits. Birthday passes through StringUtils.value, and avatar and nickname go
        // as given.
        HttpHelper.request(
                HttpHelper.options("POST")
                        .url(HttpHelper.pieceUrl("/ingame/v1.1/api/user/info"))
                        .params(
                                "avatar", avatarUrl,
                                "nickname", nick,
                                "sex", gender >= 0 ? String.valueOf(gender) : "",
                                "birthday", StringUtils.value(birthday)),
                callback);
    }

    @Override
    public void reportEvent(String eventType, YZLiveHttpCallback callback) {
        // This is the only request marked legacy(), and its path has no version segment.
        HttpHelper.request(
                HttpHelper.options("GET").legacy()
                        .url(HttpHelper.pieceUrl("/ingame/api/user/events"))
                        .params("type", eventType),
                callback);
    }

    /**
     * Each call builds a new repo; since it holds no state, separate instances behave alike.
     */
    public static LiveHomeRepo instance() {
        return new LiveHomeRepo();
    }
}

/*
 * Declares the asynchronous live-server requests used for sign-in and the home page; each one
 * reports its outcome through the YZLiveHttpCallback it is given.
 */
package cn.teldero.livesdk.home;

import cn.teldero.livesdk.common.util.http.YZLiveHttpCallback;

/**
 * The live server's calls for signing in and the home page.
 */
public interface ILiveHomeRepo {

    void initialize(String token, String gameRoleId, String roleName, String extendsInfo, YZLiveHttpCallback callback);

    void initializeIcon(YZLiveHttpCallback callback);

    /**
     * LiveHomePage asks for page 1 first, with a page size of 20.
     */
    void allLives(String serverId, int pageNo, int pageSize, YZLiveHttpCallback callback);

    void getLiveInfo(String roomId, YZLiveHttpCallback callback);

    void anchorInfo(String hostId, YZLiveHttpCallback callback);

    void userInfo(YZLiveHttpCallback callback);

    void changeUserInfo(String avatarUrl, String nick, int gender, String birthday, YZLiveHttpCallback callback);

    void reportEvent(String eventType, YZLiveHttpCallback callback);
}

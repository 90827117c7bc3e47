package cn.teldero.livesdk.studio;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.teldero.livesdk.ILiveModuleBridge;
import cn.teldero.livesdk.studio.model.StudioDetails;

/**
 * One live room shown to the user.
 */
public interface ILiveStudio {

    void injectModuleBridge(ILiveModuleBridge moduleBridge);

    void open(Activity activity);

    void close();

    /** Fills [nickname, avatar] of the anchor. */
    void getAnchorAttrs(@NonNull String[] result);

    boolean isVisibleToUser();

    StudioDetails studioDetails();

    String studioRoom();

    /** Allows or forbids this user's chat; duration is the ban in seconds (0: until lifted). */
    void enableGossip(boolean enable, long duration);
}

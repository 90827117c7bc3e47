/*
 * Contract for creating studios from details or a room number, asking after the current playback
 * and passing chat bans on; IMPLSuper answers studioRepo() with LiveStudioRepo.instance() for
 * every subclass.
 */
package cn.teldero.livesdk.studio;

import cn.teldero.livesdk.studio.model.StudioDetails;

public interface ILiveStudioManager {

    void prohibitGossip(int channelRole, boolean on, long peerUA);

    ILiveStudio create(StudioDetails studioDetails);

    ILiveStudio create(String roomNo);

    ILiveStudio getCurrPlayback();

    boolean hasStudioPlayback();

    ILiveStudioRepo studioRepo();

    /** Supplies the repository shared by the managers. */
    abstract class IMPLSuper implements ILiveStudioManager {
        @Override
        public ILiveStudioRepo studioRepo() {
            return LiveStudioRepo.instance();
        }
    }
}

/*
 * Implements ILiveStudioManager by delegating room creation, gossip prohibition and playback
 * queries to LiveStudio's static methods. Loading the class registers GiftAnimProviderImpl as the
 * gift animation provider. Each constructed instance replaces sInstance, which instance() returns
 * or lazily creates.
 */
package cn.teldero.livesdk.studio;

import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.util.anim.GiftAnimProviderImpl;
import cn.teldero.livesdk.studio.util.anim.GiftAnimationProvider;

/**
 * 直播管理者具体实现
 *
 */

public class LiveStudioManagerImpl extends ILiveStudioManager.IMPLSuper implements ILiveStudioManager {
    static {
        GiftAnimationProvider.registerProvider(GiftAnimProviderImpl.class);
    }
    private static LiveStudioManagerImpl sInstance;

    public LiveStudioManagerImpl() {
        sInstance = this;
    }

    @Override
    public void prohibitGossip(int channelRole, boolean on, long peerUA) {
        LiveStudio.prohibitGossip(channelRole, on, peerUA);
    }

    public static LiveStudioManagerImpl instance() {
        // A new instance stores itself through the constructor, so later calls reuse it.
        return sInstance == null ? new LiveStudioManagerImpl() : sInstance;
    }

    @Override public ILiveStudio create(StudioDetails studioDetails) {
        return LiveStudio.instantiate(studioDetails);
    }

    @Override public ILiveStudio create(String roomNo) {
        return LiveStudio.instantiate(roomNo);
    }

    @Override public ILiveStudio getCurrPlayback() {
        // Yields null, without calling getCurrPlayback, when no studio playback exists.
        return LiveStudio.hasStudioPlayback() ? LiveStudio.getCurrPlayback() : null;
    }

    @Override public boolean hasStudioPlayback() {
        return LiveStudio.hasStudioPlayback();
    }
}

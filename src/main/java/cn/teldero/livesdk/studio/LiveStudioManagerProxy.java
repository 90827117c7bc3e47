/*
 * Singleton ILiveStudioManager that forwards each method it overrides to the instance obtained
 * from LiveStudioManagerImpl.instance() when the proxy is built. Each method first checks that
 * this target is present. Without a target, calls log a warning and return null or false, and
 * studioRepo falls back to the inherited implementation.
 */
package cn.teldero.livesdk.studio;

import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.studio.model.StudioDetails;

/**
 * 直播管理者代理，将调用转发给 {@link LiveStudioManagerImpl}
 *
 */

public class LiveStudioManagerProxy extends ILiveStudioManager.IMPLSuper implements ILiveStudioManager {

    private LiveStudioManagerProxy() {}

    public static LiveStudioManagerProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Initialized when SingletonHolder first builds the proxy, which also loads
     * LiveStudioManagerImpl and runs its gift animation registration.
     */
    private ILiveStudioManager proxy = LiveStudioManagerImpl.instance();

    @Override
    public void prohibitGossip(int channelRole, boolean on, long peerUA) {
        if(proxy != null) {
            proxy.prohibitGossip(channelRole, on, peerUA);
        } else {
            Logger.w("LiveStudioManagerProxy => Handle prohibit gossipNo : no manager instance available");
        }
    }

    @Override
    public ILiveStudio create(String roomNo) {
        if(proxy == null) {
            Logger.w("LiveStudioManagerProxy => Create with room No : no manager instance available");
            return null;
        }
        return proxy.create(roomNo);
    }

    @Override
    public ILiveStudio create(StudioDetails studioDetails) {
        if(proxy == null) {
            Logger.w("LiveStudioManagerProxy => Create with studio details : no manager instance available");
            return null;
        }
        return proxy.create(studioDetails);
    }

    @Override
    public ILiveStudioRepo studioRepo() {
        ILiveStudioRepo repo = null;
        if(proxy != null) {
            repo = proxy.studioRepo();
        }

        // A null repository from the target is replaced by the superclass's studioRepo result.
        return repo == null ? super.studioRepo() : repo;
    }

    @Override
    public ILiveStudio getCurrPlayback() {
        return proxy != null ? proxy.getCurrPlayback() : null;
    }

    @Override
    public boolean hasStudioPlayback() {
        // Returns false when there is no target, without asking it.
        return proxy != null && proxy.hasStudioPlayback();
    }

    private static final class SingletonHolder {
        static LiveStudioManagerProxy INSTANCE = new LiveStudioManagerProxy();
    }
}

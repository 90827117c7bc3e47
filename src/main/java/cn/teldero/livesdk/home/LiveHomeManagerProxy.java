/*
 * Forwards home creation and repository lookup to the manager instance taken from
 * LiveHomeManagerImpl when the single proxy is built; with no manager, create logs a warning and
 * returns null.
 */
package cn.teldero.livesdk.home;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.teldero.livesdk.common.util.Logger;

public class LiveHomeManagerProxy extends ILiveHomeManager.IMPLSuper implements ILiveHomeManager {
    private ILiveHomeManager managerImpl = null;

    private LiveHomeManagerProxy() {
        managerImpl = LiveHomeManagerImpl.instance();
    }

    @Override
    public ILiveHome create(@NonNull Activity hostedActivity) {
        if (managerImpl == null) {
            Logger.w("LiveHomeManagerProxy => Create with room No : no manager instance available");
        }
        return managerImpl != null ? managerImpl.create(hostedActivity) : null;
    }

    @Override
    public ILiveHomeRepo homeRepo() {
        ILiveHomeRepo homeRepo = managerImpl != null ? managerImpl.homeRepo() : null;
        // A missing manager or a null repository falls back to the inherited homeRepo.
        return homeRepo == null ? super.homeRepo() : homeRepo;
    }

    public static LiveHomeManagerProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the proxy and its manager are
     * built lazily.
     */
    private static final class SingletonHolder {
        static LiveHomeManagerProxy INSTANCE = new LiveHomeManagerProxy();
    }
}

/*
 * Builds live home pages for a hosted activity, keeping the latest page and the self-registered
 * manager in static fields.
 */
package cn.teldero.livesdk.home;

import android.app.Activity;
import android.support.annotation.NonNull;

public class LiveHomeManagerImpl extends ILiveHomeManager.IMPLSuper implements ILiveHomeManager {
    private static LiveHomeManagerImpl sInstance;
    private static LiveHomePage homePage;

    @Override
    public ILiveHome create(@NonNull Activity hostedActivity) {
        // Each call replaces the stored page, so getHomePage returns only the latest one, or null
        // before any create.
        homePage = new LiveHomePage(hostedActivity);
        return homePage;
    }

    public static LiveHomeManagerImpl instance() {
        return sInstance != null ? sInstance : new LiveHomeManagerImpl();
    }

    public LiveHomeManagerImpl() {
        sInstance = this;
    }

    public static LiveHomePage getHomePage() {
        return homePage;
    }
}

/*
 * Creates a live home page over a host activity and gives access to the server repository;
 * subclasses of IMPLSuper return LiveHomeRepo.instance() unless they override homeRepo.
 */
package cn.teldero.livesdk.home;

import android.app.Activity;
import android.support.annotation.NonNull;

public interface ILiveHomeManager {

    ILiveHome create(@NonNull Activity hostedActivity);

    ILiveHomeRepo homeRepo();

    /** Supplies the repository shared by the managers. */
    abstract class IMPLSuper implements ILiveHomeManager {
        @Override
        public ILiveHomeRepo homeRepo() {
            return LiveHomeRepo.instance();
        }
    }
}

package cn.teldero.livesdk.home;

import cn.teldero.livesdk.ILiveModuleBridge;

/**
 * The live home (the list of lives) over the host activity.
 */
public interface ILiveHome {

    void injectModuleBridge(ILiveModuleBridge moduleBridge);

    void show();

    void close();

    boolean isShowing();
}

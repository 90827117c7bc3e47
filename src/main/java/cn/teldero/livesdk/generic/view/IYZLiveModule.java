package cn.teldero.livesdk.generic.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A live UI part (the home page) attached to the module bridge: it receives the bridge's
 * messages, such as the studio's state changes.
 */
public interface IYZLiveModule {
    void onModuleMessage(int what, @Nullable Bundle data);
}

package cn.teldero.livesdk.generic.view;

import android.app.Activity;

/**
 * A page laid over an activity's content.
 */
public interface IPopupPage {
    void show(Activity activity);

    void close();
}

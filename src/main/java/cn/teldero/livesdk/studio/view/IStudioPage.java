package cn.teldero.livesdk.studio.view;

import cn.teldero.livesdk.studio.model.StudioWrapper;

/**
 * A part of the studio screen that shows the room's data and state.
 */
public interface IStudioPage {

    /** The room's details or state (such as the chat ban) changed. */
    void onStudioChanged(StudioWrapper studio);

    interface IUiModeCallback {
        void onUiModeChanged(boolean mini);
    }
}

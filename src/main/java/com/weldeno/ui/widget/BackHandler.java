package com.weldeno.ui.widget;

/**
 * A view that can take the back key before its dialog closes.
 */
public interface BackHandler {
    boolean canGoBack();

    /**
     * @return true when the back key was used here
     */
    boolean onBackPressed();
}

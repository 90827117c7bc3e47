package com.weldeno.ui.widget;

/**
 * Clicks on the back button of a TitleView.
 */
public interface TitleListener {
    void onBackClick();
}

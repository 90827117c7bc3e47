/*
 * Decides whether the screen has a notch and records only a positive result in the shared
 * SdkSession flag. ViewUtil.checkNotch posts it on the decor view, so run executes after the view
 * is attached, when window insets can be read. On API 28 and up it reads the display cutout's safe
 * insets. On API 26 and 27 it asks ViewUtil's vendor probes instead, and below 26 it does nothing.
 * The flag is never set back to false here.
 */
package com.weldeno.util;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import com.weldeno.lifecycle.SdkSession;

/**
 * 判断刘海屏是否存在
 */
final class NotchCheckTask implements Runnable {
    final Window window;
    final Context context;


    NotchCheckTask(Window window, Context context) {
        this.window = window;
        this.context = context;
    }

    private static final String tag = "ViewUtil";

    @Override
    public void run() {
        // Any exception is only logged, so a failed check leaves the notch flag unchanged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
                // Insets are null while the decor view is not attached; the check then ends with
                // the flag untouched.
                if (windowInsets == null) return;
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    Logger2.log(tag, "displayCutout getSafeInsetTop", displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                    // A top or side inset marks a notch screen, including a top-only cutout
                    // in portrait.
                    if (displayCutout.getSafeInsetTop() > 0 || displayCutout.getSafeInsetLeft() > 0 || displayCutout.getSafeInsetRight() > 0) {
                        SdkSession.getInstance().setNotchScreen(true);
                    }
                }
            } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                //vendor
                if (ViewUtil.hasHuaweiNotch(context)) {
                    // Probes run in this order and stop at the first hit, so later reflective
                    // lookups are skipped.
                    SdkSession.getInstance().setNotchScreen(true);
                } else if (ViewUtil.hasOppoNotch(context)) {
                    SdkSession.getInstance().setNotchScreen(true);
                } else if (ViewUtil.hasVivoNotch(context)) {
                    SdkSession.getInstance().setNotchScreen(true);
                } else if (ViewUtil.hasMiuiNotch(context)) {
                    SdkSession.getInstance().setNotchScreen(true);
                }
            }
        } catch (Exception e) {
            Logger2.exception(e, tag, "getNotchHeight");
        }
    }
}

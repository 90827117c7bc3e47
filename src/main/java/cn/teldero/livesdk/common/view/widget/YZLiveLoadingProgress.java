/*
 * Shows and removes a single ProgressBar used as a loading indicator. Both show and dismiss post
 * their work to the UI thread, and both go through removeProgress and the static weak reference to
 * the current bar, so a new show first takes down the previous one. The weak reference lets a bar
 * whose window is gone be collected without a dismiss.
 */
package cn.teldero.livesdk.common.view.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.teldero.livesdk.common.util.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * One loading indicator at a time, centred over the window content that holds the anchor view.
 * A new show moves it; dismiss removes it.
 */
public class YZLiveLoadingProgress {

    /**
     * Null when no bar is shown; removeProgress clears it.
     */
    private static WeakReference<ProgressBar> sProgress;

    public static void show(final View anchor) {
        if (anchor == null) {
            return;
        }
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeProgress();
                View content = anchor.getRootView().findViewById(android.R.id.content);
                // Prefers the window's content frame, falls back to the root view if that is a
                // FrameLayout, and otherwise shows no bar at all.
                ViewGroup parent = content instanceof FrameLayout ? (ViewGroup) content
                        : anchor.getRootView() instanceof FrameLayout ? (ViewGroup) anchor.getRootView() : null;
                if (parent == null) {
                    return;
                }
                ProgressBar progress = new ProgressBar(anchor.getContext());
                parent.addView(progress, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                sProgress = new WeakReference<>(progress);
            }
        });
    }

    public static void dismiss() {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeProgress();
            }
        });
    }

    private static void removeProgress() {
        ProgressBar progress = sProgress != null ? sProgress.get() : null;
        if (progress != null) {
            ViewUtils.detachParent(progress);
        }
        sProgress = null;
    }
}

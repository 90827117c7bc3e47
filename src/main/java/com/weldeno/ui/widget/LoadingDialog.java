/*
 * Modal spinner dialog that cannot be cancelled, kept as a single static instance: show creates
 * and shows one only when none exists, and close or dismiss clears it. onCreate builds a progress
 * drawable inside the image view and runs a short intro animator. When that animator ends it
 * starts the drawable's own animation. dismiss detaches the animator listeners and stops the
 * drawable.
 */
package com.weldeno.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.res.StyleRes;
import com.weldeno.util.Logger2;
import com.weldeno.util.ViewUtil;

/**
 * 进度提示框
 */
public class LoadingDialog extends AlertDialog {

    /**
     * Set by show and cleared by both dismiss and close, so a second show while one dialog is up
     * is ignored.
     */
    private static LoadingDialog instance;

    private ValueAnimator animator;
    ProgressDrawable progressDrawable;

    private ImageView imageView;

    public LoadingDialog(Context context) {
        super(context, StyleRes.loadingDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.loadingDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        imageView = (ImageView) findViewById(IdRes.loadingImage);
        progressDrawable = new ProgressDrawable(getContext(), imageView);
        progressDrawable.setBackgroundColor(0);
        progressDrawable.setColorSchemeColors(new int[]{});
        // Passes 50dp for width and height, half of that value, and 3dp, each converted to pixels
        // for the current density.
        int size = ViewUtil.dpToPx(getContext(), 50);
        progressDrawable.setSizeParameters(size, size, size / 2, ViewUtil.dpToPx(getContext(), 3));
        imageView.setImageDrawable(progressDrawable);
        startAnimation();
    }

    private void startAnimation() {
        // The guard keeps the animator from being built and started twice for the same dialog.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(100);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator value) {
                    // Each frame of the 100 ms animator sets the same fixed rotation and trim, so
                    // the animator only holds these values until its end listener starts the
                    // drawable.
                    progressDrawable.setProgressRotation(0.25f);
                    progressDrawable.setStartEndTrim(0, 0.8f);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    progressDrawable.start();
                }
            });
            progressDrawable.setAlpha(255);
            animator.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }
        if (progressDrawable != null) {
            progressDrawable.stop();
        }
        // Cleared here as well as in close, so a dialog dismissed directly still lets the next
        // show create a new one.
        instance = null;
    }

    public static void show(Context context) {
        if (instance == null && context != null) {
            // Any exception from building or showing the dialog is logged rather than rethrown.
            try {
                instance = new LoadingDialog(context);
                instance.show();
            } catch (Exception e) {
                Logger2.error("LoadingDialog start:" + e.getMessage());
            }
        }
    }

    public static void close() {
        if (instance != null) {
            try {
                instance.dismiss();
            } catch (Exception e) {
                Logger2.error("LoadingDialog stop:" + e.getMessage());
            }
            // Reset again in case dismiss threw before reaching its own reset.
            instance = null;
        }
    }

}

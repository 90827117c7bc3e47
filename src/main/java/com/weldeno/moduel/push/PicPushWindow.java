/*
 * Shows a large picture push as a PopupDialog once its image has been fetched. show() first
 * dismisses any earlier dialog, stores a weak reference to the activity and starts a Glide preload
 * with caching switched off. When the image arrives, the listener checks that this load is still
 * the latest one and then opens the dialog at the image's own size. The weak reference lets a
 * finished activity be collected while the download runs, and showPicDialog refuses to show on a
 * collected or finishing activity.
 */
package com.weldeno.moduel.push;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.weldeno.context.ContextHolder;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.popup.PopupDialog;
import com.weldeno.util.Logger2;

import java.lang.ref.WeakReference;

public class PicPushWindow implements BaseDialog {
    private static final String TAG = "PicPushUI";

    /**
     * The identity of this reference also marks which load is current. Each show() creates a new
     * one and dismiss() sets it to null.
     */
    private WeakReference<Activity> activityRef;
    private com.weldeno.moduel.click.PushMessage pushData;
    private PopupDialog picDialog;


    public PicPushWindow() {

    }

    @Override
    public void setPushData(com.weldeno.moduel.click.PushMessage data) {
        this.pushData = data;
    }

    @Override
    public void show(Activity context) {
        // Clearing first keeps at most one dialog on screen. It also makes any earlier load still
        // in flight stale, because that load's captured reference no longer equals activityRef.
        dismiss();

        activityRef = new WeakReference<>(context);
        final WeakReference<Activity> loadRef = activityRef;

        // Glide is bound to the application context rather than the activity, so the request is
        // not tied to the activity's lifecycle. Stale results are caught by the reference check
        // instead.
        Context appContext = ContextHolder.getContext();
        String picUrl = pushData.pushImage;

        RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                Logger2.exception(e, TAG, "onException", model);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (glideDrawable == null) {
                    Logger2.debug(TAG, "onResourceReady glideDrawable = null");
                    return false;
                }
                if (loadRef != activityRef) {
                    // A later show() or dismiss() replaced this load; its picture is dropped.
                    Logger2.debug(TAG, "onResourceReady stale load");
                    return false;
                }
                int width = glideDrawable.getIntrinsicWidth();
                int height = glideDrawable.getIntrinsicHeight();
                Logger2.debug(TAG, "onResourceReady width", width, "height", height);
                showPicDialog(glideDrawable, width, height);
                return false;
            }
        };

        // preload() fetches the image without a view target, so the drawable reaches this class
        // only through onResourceReady. With both caches off, every show downloads the picture
        // fresh.
        Glide.with(appContext).load(picUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).listener(listener).preload();
    }


    final void showPicDialog(Drawable resource, int width, int height) {
        // Both a collected reference and a finishing activity are rejected, because a dialog
        // cannot be shown on either.
        if (activityRef == null || activityRef.get() == null) {
            Logger2.error(TAG, "showDialog activity error");
            return;
        }

        Activity context = activityRef.get();
        if (context.isFinishing()) {
            Logger2.error(TAG, "showDialog activity error");
            return;
        }

        // Creating and showing the dialog are guarded together. If either throws, the show
        // statistic is skipped because it comes after them.
        try {
            picDialog = new PopupDialog(context);
            picDialog.setImage(resource, width, height);
            picDialog.setPushData(pushData);
            picDialog.show();

            StatReporter.reportPromoteShow(pushData.logId);
        } catch (Exception e) {
            Logger2.exception(e, TAG, "showPicDialog");
        }
    }

    @Override
    public void dismiss() {
        Logger2.debug(TAG, "dismiss", picDialog);
        if (picDialog != null && picDialog.isShowing()) {
            picDialog.dismiss();
        }
        picDialog = null;

        // Clearing the weak reference as well makes any pending image load stale, so a picture
        // that arrives after dismiss is dropped.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void setDismissListener(DismissListener listener) {

    }

    @Override
    public boolean isShowing() {
        return picDialog != null && picDialog.isShowing();
    }

    @Override
    public int getType() {
        return 1;
    }
}

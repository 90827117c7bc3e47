/*
 * Promotion image float ball. loadImage picks the side's image and preloads it with Glide. Once it
 * is ready, loadImage stores the drawable in the push data and hands it to FloatBallHelper as type
 * 6 or 7, so the view is only built with the image in hand. bindView reports the show, sets the
 * image and installs a one-shot click listener that opens the signed promote link. doFloatBallAnim
 * times the stay, then reports the close and switches back to the default ball with type 0.
 */
package com.weldeno.moduel.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.weldeno.context.ContextHolder;
import com.weldeno.http.HttpApi;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.click.ClickReporter;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.floatball.FloatBallHelper;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.util.Logger2;

/**
 * 图片悬浮球（推广 promote_mode 3 为类型 6，5 为类型 7）：图片按悬浮球所在一侧取 left / right，
 * 下载好后才显示；点击悬浮球打开推广链接。类型 7 停留 end_time 秒，类型 6 停留 5 秒，之后换回默认悬浮球。
 */
public class PushImageView extends BaseFloatView implements PushDataBindable {
    private static final String TAG = "PushImageView";
    PushData pushData;

    public PushImageView(FloatBallLayout layout) {
        super(layout);
    }

    public static void loadImage(final PushData pushData) {
        // The side flag comes from FloatBallHelper.isHidden(). With no image on either side,
        // nothing is loaded and setFloatData is never reached.
        String url = pickImage(pushData, FloatBallHelper.getInstance().isHidden());
        if (TextUtils.isEmpty(url)) {
            Logger2.warn(TAG, "loadImage no image", pushData);
            return;
        }
        Glide.with(ContextHolder.getContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                Logger2.exception(e, TAG, "loadImage", model);
                // Returning false lets Glide carry on with its default failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // The drawable must be set before setFloatData, since bindView reads it.
                pushData.drawable = resource;
                FloatBallHelper.setFloatData(floatType(pushData), pushData);
                return false;
            }
        }).preload();
    }

    static int floatType(PushData pushData) {
        // Promote mode TYPE_5 maps to type 7, and any other mode maps to 6.
        return pushData.promoteMode == PushData.TYPE_5 ? 7 : 6;
    }

    /**
     * 悬浮球在左边时优先 left，否则优先 right；缺少时用另一边的图。
     */
    static String pickImage(PushData pushData, boolean atLeft) {
        String first = atLeft ? pushData.left : pushData.right;
        // Example: atLeft with left empty and right set gives right, and both empty gives an empty
        // value.
        return TextUtils.isEmpty(first) ? (atLeft ? pushData.right : pushData.left) : first;
    }

    @Override
    public void setPushData(PushData pushData) {
        this.pushData = pushData;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_layout_float_push_image");
    }

    @Override
    public void bindView(View view) {
        StatReporter.reportPromoteShow(pushData.logId);
        ImageView image = (ImageView) view.findViewById(IdRes.getId("float_image"));
        image.setImageDrawable(pushData.drawable);
        FloatBallHelper.getInstance().setCallback(new ActionClickListener() {
            @Override
            public void onAction(View clicked) {
                Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
                // The link opens only on a live activity with a non-empty link. The listener is
                // cleared either way, so the click acts once.
                if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(pushData.promoteLink)) {
                    ClickReporter.reportPromoteClick(pushData.id, pushData.promoteMode, pushData.logId);
                    WebActivity.start(activity, HttpApi.buildSignedUrl(pushData.promoteLink));
                }
                FloatBallHelper.getInstance().setCallback(null);
            }
        });
    }

    /**
     * Side and touch state do not change how this view looks.
     */
    @Override
    public void updateState(boolean touched, boolean moved) {
    }

    @Override
    public void doFloatBallAnim() {
        // Type 7 with end_time 10 stays 10000 ms. Type 6, or end_time of 0 or less, stays 5000 ms.
        long millis = floatType(pushData) == 7 && pushData.endTime > 0 ? pushData.endTime * 1000 : 5000;
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skip when the view was already removed, so a stale timer neither reports a close
                // nor replaces the ball.
                if (removed) {
                    return;
                }
                animRunning = false;
                StatReporter.reportPromoteClose(pushData.logId);
                FloatBallHelper.getInstance().setCallback(null);
                FloatBallHelper.setFloatData(0, null);
            }
        }, millis);
    }
}

/*
 * Shows a message as a centered toast with a white-on-translucent-black rounded TextView, sized
 * from the screen. show hops to the UI thread through ViewUtils and hands off to a singleton. The
 * singleton cancels the previous toast, kept in a weak reference, and builds a fresh one for each
 * message. Sizes derive from a cached layout width of five sixths of the shorter screen side.
 */
package cn.teldero.livesdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 弹出泡泡提示工具类
 */
public class ToastUtil {

    /**
     * Computed once from the first context's display metrics; later rotation or another display
     * does not change it.
     */
    private static int sLayoutWidth = 0;

    private WeakReference<Toast> toastRef;

    public static void show(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg))
            return;
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SingletonHolder.INSTANCE.showMsg(context, msg, Toast.LENGTH_LONG);
            }
        });
    }

    private static class SingletonHolder {
        static ToastUtil INSTANCE = new ToastUtil();
    }

    private ToastUtil() {
    }

    private void showMsg(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg))
            return;
        Toast toast = getToast(context);
        if (toast != null) {
            // Durations outside LENGTH_SHORT..LENGTH_LONG fall back to LENGTH_LONG; the TextView
            // cast holds because getToast installs a TextView as the toast's view.
            toast.setDuration(duration <= Toast.LENGTH_LONG && duration >= Toast.LENGTH_SHORT ? duration : Toast.LENGTH_LONG);
            ((TextView) toast.getView()).setText(msg);
            toast.show();
        }
    }

    @SuppressLint("ShowToast")
    private Toast getToast(Context context) {
        Toast toastInstance = toastRef != null ? (Toast) toastRef.get() : null;
        // The previous toast is hidden and cancelled before a new one is made, so messages replace
        // each other rather than queue.
        if (toastInstance != null && context != null) {
            View v = toastInstance.getView();
            if (v != null)
                v.setVisibility(View.GONE);
            toastInstance.cancel();
        }
        if (context != null) {
            // On a 1080x1920 screen the layout width is 900, giving padding 900*35/600 = 52 and,
            // in getDrawable, a corner radius of 900*8/600 = 12 pixels.
            int padding = getLayoutWidth(context) * 35 / 600;
            // The toast and its view are built on the application context, so they hold no
            // reference to the caller's context.
            Context appContext = context.getApplicationContext();
            TextView tipsView = new TextView(appContext);
            tipsView.setTextColor(0xffffffff);
            tipsView.setBackgroundDrawable(getDrawable(context, 0xb3000000));
            tipsView.setPadding(padding, padding, padding, padding);

            toastInstance = Toast.makeText(appContext, "", Toast.LENGTH_LONG);
            toastInstance.setGravity(Gravity.CENTER, 0, 0);
            toastInstance.setView(tipsView);
            toastRef = new WeakReference<>(toastInstance);
        }
        return toastInstance;
    }

    public static int getLayoutWidth(Context context) {
        if (sLayoutWidth <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int deviceWidth = dm.widthPixels;
            int deviceHeight = dm.heightPixels;
            sLayoutWidth = Math.min(deviceWidth, deviceHeight) * 5 / 6;
        }
        return sLayoutWidth;
    }

    public static GradientDrawable getDrawable(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(getLayoutWidth(context) * 8 / 600);
        return drawable;
    }
}

/*
 * Lets the user pick one of four skins in a small landscape popup, repainting a parent view's
 * background and saving the choice under the "skin" preference. The stored skin, from 0 to 3, is
 * read in the constructor. When data is not ready, onCreate hides the fourth option and resets a
 * stored 3 to 0; otherwise it loads that option's icon from data.iconUrl. Each option's click
 * handler rereads the preference, ignores a click on the current skin, and otherwise calls
 * updateSkinSelection and dismisses. Skin 3 repaints nothing itself and instead runs the callback
 * set through setCallback.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.res.AnimRes;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.SafeClickListener;
import com.weldeno.util.ViewUtil;

public class SkinSelectDialogLandscape extends Dialog {
    Activity activity;
    WindowLoader data;
    View parentView;
    public SkinSelectDialogLandscape(@NonNull Activity context, View parentView, WindowLoader data) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = context;
        this.parentView = parentView;
        this.data = data;
        // Read once here; this value decides only which option is highlighted when the dialog is
        // created.
        skin = PluginPrefs.getInt(activity, "skin", 0);
    }

    /**
     * Runs only when skin 3 is chosen by a click, and may be null.
     */
    Runnable callback;

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    int skin;
    View theme1;
    View theme2;
    View theme3;
    View theme4;
    ImageView gameSkinImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = View.inflate(activity, LayoutRes.get("ch_dialog_window_skin_l"), null);
        theme1 = contentView.findViewById(IdRes.getId("theme1"));
        theme2 = contentView.findViewById(IdRes.getId("theme2"));
        theme3 = contentView.findViewById(IdRes.getId("theme3"));
        theme4 = contentView.findViewById(IdRes.getId("theme4"));

        gameSkinImage = (ImageView) contentView.findViewById(IdRes.getId("game_skin"));


        // Without ready data, the fourth option is GONE, so the row collapses to three. A stored 3
        // is rewritten to 0 in both the field and the preference, so the highlight and later
        // clicks agree.
        if (!data.isReady()) {
            theme4.setVisibility(View.GONE);
            if (skin == 3) {
                skin = 0;
                PluginPrefs.putInt(activity, "skin", skin);
            }
        } else {
            theme4.setVisibility(View.VISIBLE);
            int placeholderId = DrawableRes.get("ch_tab_default_pic");
            // The same drawable serves as placeholder and error image, and dontAnimate shows the
            // loaded icon without a transition.
            Glide.with(activity)
                    .load(data.iconUrl)
                    .placeholder(placeholderId)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(placeholderId)
                    .dontAnimate()
                    .into(gameSkinImage);
        }


        theme1.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Rereads the stored value rather than the skin field, which clicks never update;
                // clicking the skin already chosen leaves the dialog open.
                int s = PluginPrefs.getInt(activity, "skin", 0);
                if (s == 0) {
                    return;
                }
                // With notify true, the parent is repainted before the preference is written.
                updateSkinSelection(true, 0);
                PluginPrefs.putInt(activity, "skin", 0);
                dismiss();
            }
        });


        theme2.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                int s = PluginPrefs.getInt(activity, "skin", 0);
                if (s == 1) {
                    return;
                }
                updateSkinSelection(true, 1);

                PluginPrefs.putInt(activity, "skin", 1);
                dismiss();
            }
        });

        theme3.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                int s = PluginPrefs.getInt(activity, "skin", 0);
                if (s == 2) {
                    return;
                }
                updateSkinSelection(true, 2);

                PluginPrefs.putInt(activity, "skin", 2);
                dismiss();
            }
        });

        theme4.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // This handler writes no preference itself; choosing 3 acts through the callback
                // in updateSkinSelection.
                int s = PluginPrefs.getInt(activity, "skin", 0);
                if (s == 3) {
                    return;
                }
                updateSkinSelection(true, 3);
                dismiss();
            }
        });
        // With notify false, this only highlights the current option and leaves the parent
        // background and callback untouched.
        updateSkinSelection(false, skin);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // y is set in pixels from the bottom edge, given the BOTTOM gravity, while x is converted
        // from dp.
        lp.y = 36;

        // Notch screens get a 60dp left offset instead of 40dp.
        if (SdkSession.getInstance().isNotchScreen()) {
            lp.x = ViewUtil.dpToPx(activity, 60);
        } else {
            lp.x = ViewUtil.dpToPx(activity, 40);
        }
        lp.width = ViewUtil.dpToPx(activity, 150);
        lp.height = ViewUtil.dpToPx(activity, 40);
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;

        setContentView(contentView);
        // Plays the popup animation on the content view once it is set.
        contentView.setAnimation(AnimationUtils.loadAnimation(activity, AnimRes.popupAnim));
    }

    /**
     * Gives the chosen option the selected-background drawable. With notify, it also repaints
     * parentView with the landscape drawable for skins 0 to 2, or runs the callback for 3. Values
     * outside 0 to 3 change nothing, and the other options' backgrounds are not touched here.
     */
    final void updateSkinSelection(boolean notify, int skin) {
        int id = DrawableRes.get("ch_shape_skin_selected_bg");
        if (skin == 0) {
            theme1.setBackgroundResource(id);
            if (notify) {
                parentView.setBackgroundResource(DrawableRes.get("ch_skin_green_bg_l"));
            }
        }
        if (skin == 1) {
            theme2.setBackgroundResource(id);
            if (notify) {
                parentView.setBackgroundResource(DrawableRes.get("ch_skin_black_bg_l"));
            }
        }
        if (skin == 2) {
            theme3.setBackgroundResource(id);
            if (notify) {
                parentView.setBackgroundResource(DrawableRes.get("ch_skin_red_bg_l"));
            }
        }
        if (skin == 3) {
            theme4.setBackgroundResource(id);
            if (notify && callback != null) {
                callback.run();
            }
        }
    }
}

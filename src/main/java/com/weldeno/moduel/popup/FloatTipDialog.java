/*
 * Shows a one-time float-ball tip dialog, and after that a bubble message on the float ball at
 * most once per calendar day. showIfNeeded shows the dialog only while the stored show flag is 0,
 * then sets it to 1; later calls fall through to the daily bubble check. The cancel button stamps
 * the bubble time and shows the bubble at once, so a later showIfNeeded on the same day stays
 * silent; the ok button schedules the float ball to hide. showWebTip runs the same daily check
 * against its own timestamp key, separate from the dialog path.
 */
package com.weldeno.moduel.popup;

import android.app.Activity;
import android.view.View;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.SafeClickListener;
import com.weldeno.moduel.banner.PushData;
import com.weldeno.moduel.bury.BuryReporter;
import com.weldeno.moduel.floatball.FloatBallHelper;
import com.weldeno.moduel.phonebind.PhoneBoundManager;

/**
 * 小浮窗提示dialog
 */
public class FloatTipDialog extends BaseDialog {

    private static final String TAG = "FloatTipDialog";
    View imageView;

    /**
     * 创建提示Dialog
     *
     * @param activity Activity
     */
    public FloatTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onShown() {
        findViewById(IdRes.getId("ch_dialog_auth_cancel"))
                .setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        dismiss();

                        PluginPrefs.putLong(activity, "ch_float_tip_msg_show", System.currentTimeMillis());
                        showTipMessage();
                        BuryReporter.reportClick("1");
                    }
                });

        findViewById(IdRes.getId("ch_dialog_auth_ok")).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                dismiss();
                FloatBallHelper.getInstance().scheduleHide();
                BuryReporter.reportClick("2");
            }
        });

        imageView = findViewById(IdRes.getId("img"));

        // Swaps the image background four times, at 100, 300, 500 and 700 ms after showing, as a
        // simple frame animation that ends on the fourth image; each Runnable uses imageView, so
        // it must be found before these are posted.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setBackgroundResource(DrawableRes.get("ch_float_tip_dialog_img1"));
            }
        }, 100);
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setBackgroundResource(DrawableRes.get("ch_float_tip_dialog_img2"));
            }
        }, 300);
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setBackgroundResource(DrawableRes.get("ch_float_tip_dialog_img3"));
            }
        }, 500);
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setBackgroundResource(DrawableRes.get("ch_float_tip_dialog_img4"));
            }
        }, 700);

    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_dialog_float_tip");
    }


    /**
     * Needs a current activity for preferences and as the dialog host; with none it does nothing
     * and leaves both the flag and the timestamp untouched.
     */
    public static void showIfNeeded() {
        final Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        // 弹出Dialog的优先级比气泡通知高
        if (PluginPrefs.getInt(activity, "ch_float_tip_dialog_show", 0 /* 不存在 */) == 0) {
            PluginPrefs.putInt(activity, "ch_float_tip_dialog_show", 1 /* 存在 */);
            new FloatTipDialog(activity).show();
        } else {
            // A stored time of 0 means the bubble was never shown, so it is shown at once.
            // Otherwise it is shown only when dayDiffByCalendar reports a nonzero gap, e.g. stored
            // yesterday evening and called this morning. The timestamp is written before showing,
            // so each shown bubble restarts the day.
            long lastShowTime = PluginPrefs.getLong(activity, "ch_float_tip_msg_show", 0);

            if (lastShowTime != 0) {
                //如果跨天，做后显示
                if (PhoneBoundManager.dayDiffByCalendar(lastShowTime, System.currentTimeMillis()) != 0) {
                    PluginPrefs.putLong(activity, "ch_float_tip_msg_show", System.currentTimeMillis());
                    showTipMessage();
                } else {
                    Logger2.debug(TAG, "checkByImgPushClose sameday");
                }
            } else {
                PluginPrefs.putLong(activity, "ch_float_tip_msg_show", System.currentTimeMillis());
                showTipMessage();
            }
        }
    }

    /**
     * Builds a fixed PushData bubble with empty log and item ids, promote mode 4, an action:null
     * link and the same resource name on both sides, and hands it to FloatBallHelper together with
     * the value 5.
     */
    static void showTipMessage() {
        PushData data = new PushData();
        data.logId = "";
        data.text = "点我查看今日最新福利吧！";
        data.promoteMode = 4;
        data.id = "";
        data.promoteLink = "action:null";
        data.left = "ch_float_msg_tip";
        data.right = "ch_float_msg_tip";

        FloatBallHelper.setFloatData(5, data);
    }


    /**
     * Uses its own key, so a bubble shown from this path does not block one from showIfNeeded on
     * the same day, nor the reverse.
     */
    public static void showWebTip() {
        final Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        long lastShowTime = PluginPrefs.getLong(activity, "ch_float_tip_msg_web_show", 0);

        if (lastShowTime != 0) {
            //如果跨天，做后显示
            if (PhoneBoundManager.dayDiffByCalendar(lastShowTime, System.currentTimeMillis()) != 0) {
                PluginPrefs.putLong(activity, "ch_float_tip_msg_web_show", System.currentTimeMillis());
                showTipMessage();
            } else {
                Logger2.debug(TAG, "checkByPushActivityClose sameday");
            }
        } else {
            PluginPrefs.putLong(activity, "ch_float_tip_msg_web_show", System.currentTimeMillis());
            showTipMessage();
        }
    }
}

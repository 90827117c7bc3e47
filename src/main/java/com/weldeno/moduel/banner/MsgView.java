/*
 * Message bubble variant of the floating ball. bindView fills the icon and text from the PushData
 * given through setPushData and reports the display. It also wires clicks on the text, icon and
 * close button to link handling and to hiding the ball through FloatBallHelper. The layout and the
 * icon side follow FloatBallHelper.isHidden(). In place of an animation, doFloatBallAnim waits
 * five seconds and then slides the bubble out by its full width, after which the helper's callback
 * and float data are cleared.
 */
package com.weldeno.moduel.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.click.ClickReporter;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.floatball.FloatBallHelper;
import com.weldeno.moduel.window.WindowMgr;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.util.Logger2;
import com.weldeno.util.PicUtil;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.SafeClickListener;

/**
 *
 * Function:   MsgView
 */
public class MsgView extends BaseFloatView implements PushDataBindable {

    private static final String TAG3 = "MsgView";
    private View closeView;
    ImageView iconView;
    TextView textView;
    PushData pushData;

    public MsgView(FloatBallLayout layout) {
        super(layout);

    }

    @Override
    public void bindView(View view) {

        // pushData is used here without a check, so setPushData must run before inflate, as
        // FloatBallLayout.createView does.
        StatReporter.reportPromoteShow(pushData.logId);
        iconView = (ImageView) view.findViewById(IdRes.getId("icon"));
        textView = (TextView) view.findViewById(IdRes.getId("text"));
        closeView = view.findViewById(IdRes.getId("close"));

        textView.setText(pushData.text);

        //根据悬浮球在左边或者右边，显示图标url
        if (FloatBallHelper.getInstance().isHidden()) {
            // When hidden, only left is used; otherwise right is preferred and left is the
            // fallback, and with both empty no icon is set here.
            if (!TextUtils.isEmpty(pushData.left)) {
                // This exact value selects a bundled drawable; any other value is loaded as an
                // image URL with a placeholder.
                if ("ch_float_msg_tip".equals(pushData.left)) {
                    iconView.setImageResource(DrawableRes.get("ch_float_msg_tip"));
                } else {
                    PicUtil.loadWithPlaceholder(iconView, pushData.left, DrawableRes.get("ch_fb_main_nor"));
                }
            }
        } else {
            if (!TextUtils.isEmpty(pushData.right)) {
                if ("ch_float_msg_tip".equals(pushData.right)) {
                    iconView.setImageResource(DrawableRes.get("ch_float_msg_tip"));
                } else {
                    PicUtil.loadWithPlaceholder(iconView, pushData.right, DrawableRes.get("ch_fb_main_nor"));

                }
            } else {
                if (!TextUtils.isEmpty(pushData.left)) {
                    if ("ch_float_msg_tip".equals(pushData.left)) {
                        iconView.setImageResource(DrawableRes.get("ch_float_msg_tip"));
                    } else {
                        PicUtil.loadWithPlaceholder(iconView, pushData.left, DrawableRes.get("ch_fb_main_nor"));
                    }
                }
            }
        }

        textView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Logger2.info(TAG3, "tvText click", pushData.promoteLink);
                // Link handling needs a live current activity, but the ball is hidden and the
                // callback cleared in every case, even with an empty link or no activity.
                if (!TextUtils.isEmpty(pushData.promoteLink)) {
                    Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
                    if (activity != null && !activity.isFinishing()) {

                        // action:null defers to the helper's own ball click handling. action:task
                        // records the label, opens the window and posts a stat request. Any other
                        // link is reported and opened as a signed URL in WebActivity.
                        if ("action:null".equals(pushData.promoteLink)) {
                            FloatBallHelper.getInstance().onBallClicked();

                        } else if ("action:task".equals(pushData.promoteLink)) {

                            ClickReporter.reportPromoteClick(pushData.id, pushData.promoteMode, pushData.logId);

                            PluginPrefs.putString(activity, "window_last_visit_url_type", pushData.label);
                            //showH5
                            WindowMgr.getInstance().show(activity, null);

                            // Only the text click sends this clickBall request; the icon click
                            // handles action:task without it.
                            RequestParams2 requestParams2 = new RequestParams2();
                            requestParams2.setPassportUrl("stat/clickBall");
                            requestParams2.addUserParams();
                            requestParams2.addTokenParams();
                            requestParams2.putIntParam("ct", 5);//点击数据 5
                            HttpApi.postJson(requestParams2, null);

                        } else {
                            // 上报，点击数+1
                            ClickReporter.reportPromoteClick(pushData.id, pushData.promoteMode, pushData.logId);
                            //点击进入h5
                            String buildUrl = HttpApi.buildSignedUrl(pushData.promoteLink);
                            WebActivity.start(activity, buildUrl);
                        }
                    }
                }
                //隐藏悬浮框
                FloatBallHelper.getInstance().hide();
                FloatBallHelper.getInstance().setCallback(null);
            }
        });


        // Same link handling as the text click, without the extra stat request.
        iconView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Logger2.info(TAG3, "iconView click", pushData.promoteLink);
                if (!TextUtils.isEmpty(pushData.promoteLink)) {
                    Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
                    if (activity != null && !activity.isFinishing()) {

                        if ("action:null".equals(pushData.promoteLink)) {
                            FloatBallHelper.getInstance().onBallClicked();
                        } else if ("action:task".equals(pushData.promoteLink)) {

                            ClickReporter.reportPromoteClick(pushData.id, pushData.promoteMode, pushData.logId);
                            PluginPrefs.putString(activity, "window_last_visit_url_type", pushData.label);
                            WindowMgr.getInstance().show(activity, null);
                        } else {
                            // 上报，点击数+1
                            ClickReporter.reportPromoteClick(pushData.id, pushData.promoteMode, pushData.logId);
                            //点击进入h5
                            String buildUrl = HttpApi.buildSignedUrl(pushData.promoteLink);
                            WebActivity.start(activity, buildUrl);
                        }
                    }
                }
                //隐藏悬浮框
                FloatBallHelper.getInstance().hide();
                FloatBallHelper.getInstance().setCallback(null);

            }
        });

        closeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Logger2.info(TAG3, "closeView click");
                // Close is reported only when push data exists; hiding happens either way.
                if (pushData != null) {
                    StatReporter.reportPromoteClose(pushData.logId);
                }
                //隐藏悬浮框
                FloatBallHelper.getInstance().hide();
                FloatBallHelper.getInstance().setCallback(null);
            }
        });

        // With action:null the helper keeps no callback; otherwise its callback hides the ball and
        // clears itself when invoked.
        if ("action:null".equals(pushData.promoteLink)) {
            FloatBallHelper.getInstance().setCallback(null);
        } else {
            FloatBallHelper.getInstance().setCallback(new ActionClickListener() {
                @Override
                public void onAction(View clickedView) {
                    Logger2.info(TAG3, "click");
                    //隐藏悬浮框
                    FloatBallHelper.getInstance().hide();
                    FloatBallHelper.getInstance().setCallback(null);
                }
            });
        }


    }

    //设置布局
    @Override
    public int getLayoutId() {
        // The layout is chosen once, at inflate, from the helper's hidden state; later changes to
        // that state do not swap it.
        if (FloatBallHelper.getInstance().isHidden()) {
            return LayoutRes.get("ch_layout_new_push_msg_l");
        }
        return LayoutRes.get("ch_layout_new_push_msg_r");

    }

    @Override
    public void setAtLeft(boolean atLeft) {

    }

    @Override
    public void updateState(boolean touched, boolean moved) {

    }


    @Override
    public void setPushData(PushData callback) {
        this.pushData = callback;
    }

    @Override
    public void doFloatBallAnim() {
        Logger2.info(TAG3, "doFloatBallAnim", removed);
        // Shows the bubble for 5000 ms. The close report is sent even if this view was removed
        // meanwhile, because only onFloatBallAnimEnd checks removed.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pushData != null) {
                    StatReporter.reportPromoteClose(pushData.logId);
                }
                onFloatBallAnimEnd();
            }
        }, 5000);
    }

    final void onFloatBallAnimEnd() {
        Logger2.info(TAG3, "floatBallAnimEnd", removed);
        // A replaced view neither clears animRunning nor slides.
        if (removed) {
            return;
        }

        animRunning = false;
        // During a snap or touch the slide is skipped, and nothing here retries it.
        if (!layout.isAnimating && !layout.isTouching) {
            startSlideAnim();
        } else {
            Logger2.warn(TAG3, "startFloatBallSlideAnim error, isMoveUpAnimRun", layout.isAnimating
                    , "isTouch", layout.isTouching);

        }
    }

    @Override
    protected void startSlideAnim() {
        // Unlike the base slide, this moves the whole width off screen over 500 ms and never calls
        // layout.resetFloatType, so a switch the layout deferred is not applied from here.
        slideRunning = true;
        int distance;
        // fix x after slided;
        if (layout.isAtLeft()) {
            distance = (int) -(layout.getWidth());
        } else {
            distance = (int) (layout.getWidth());
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(layout, "translationX", 0f, distance);
        anim.setDuration(500);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateState(false, false);
                slideRunning = false;

                // Instead of resetting the layout, the helper's callback is cleared and
                // setFloatData receives 0 and null.
                FloatBallHelper.getInstance().setCallback(null);
                FloatBallHelper.setFloatData(0,null);
            }
        });
        anim.start();
    }

}

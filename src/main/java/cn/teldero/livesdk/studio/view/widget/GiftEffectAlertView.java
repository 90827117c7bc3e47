/*
 * An abstract alert view that shows one gift: its picture loaded through Fresco, a "X<count>"
 * label drawn with per-character images, an optional frame animation, and a timed auto-dismiss.
 * setGift loads the model and show makes the view visible and starts the timer; update either adds
 * the new count to the current one and restarts the timer, or calls setGift again if the gift was
 * already cleared. The timer is a main-looper handler: each ALERT_CONTINUE replaces any pending
 * ALERT_DISMISS with one delayed by duration. On ALERT_DISMISS the view slides left and fades,
 * then reports to the callback and clears its gift. Subclasses supply the info display, the
 * duration for each mapping and the character images.
 */
package cn.teldero.livesdk.studio.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.studio.model.GiftInfo;
import cn.teldero.livesdk.studio.util.anim.GiftAnimHandler;
import cn.teldero.livesdk.studio.util.anim.GiftAnimationProvider;
import cn.teldero.livesdk.studio.util.anim.IGiftAnimProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;

public abstract class GiftEffectAlertView extends RelativeLayout {

    /**
     * Message codes for the handler; they only need to differ from each other.
     */
    protected static final int ALERT_DISMISS = 0xa4;  // Dismiss。

    protected static final int ALERT_CONTINUE = 0x282;    // Continue。

    protected static final int DURATION_ALERT_DEFAULT = 3000; // Default duration。

    protected static final int DURATION_ANIM_DISMISS = 300;    // Dismiss anim duration。
    protected static final int DURATION_ANIM_SCALE = 200;  // The number of scale anim duration。

    protected SimpleDraweeView mGiftImage;
    protected TextView mGiftNumText;

    private int giftNum = 1;

    /**
     * Milliseconds the alert stays up after the last show or update; configAnim sets it and
     * dismiss resets it to the default.
     */
    protected int duration = DURATION_ALERT_DEFAULT;   // Display duration。

    private Handler effectHandler;

    private GiftAnimHandler effectAnimHandler;
    private ObjectAnimator scaleEffectAnim;

    protected AlertAnimCallback alertAnimCallback;  // Alert anim callback。

    private GiftInfo gift;  // The currently display gift model。

    protected long displayTime; // 显示的时间。

    /**
     * Set in show() and cleared only at the end of the dismiss animation; isShow() combines it
     * with real on-screen visibility.
     */
    private boolean isShow = false;

    public GiftEffectAlertView(Context context) {
        this(context, null);
    }

    public GiftEffectAlertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftEffectAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Fresco is set up in the constructor, before setGift builds any drawee controller.
        Fresco.initialize(context);
        effectHandler = new GiftEffectHandler(this);

        // Starts invisible, so the first show() sees isShow() as false and runs the entry path.
        setVisibility(INVISIBLE);
    }

    /**
     * Updating of the related content display。
     */
    protected abstract void updatePresentInfo(GiftInfo gift);

    /**
     * Perform configuration。
     */
    protected boolean configAnim(String animMapping) {
        // On an empty mapping or an unknown spec, it returns false and leaves the current
        // animation handler and duration untouched.
        if (TextUtils.isEmpty(animMapping)) {
            return false;
        }

        final IGiftAnimProvider.AnimSpec animSpec = GiftAnimationProvider.obtainAnimSpec(animMapping);
        if (animSpec == null) {
            return false;
        }

        // Negative durations are clamped to 0, and 0 then means the default: -5 gives 3000 ms,
        // while 4500 stays 4500 ms.
        int keptDuration = Math.max(0, provideEffectDuration(animMapping));

        // The frame animation is built here but only started by show() when the view enters.
        effectAnimHandler = new GiftAnimHandler(mGiftImage, animSpec.res, animSpec.duration);

        setDuration(keptDuration == 0 ? DURATION_ALERT_DEFAULT : keptDuration);

        return true;
    }

    /**
     * Settings provide for Alert View display time。
     *
     * @param duration : Effective time of duration。
     */
    /* default */ void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Settings gift model。
     *
     * @param gift : Gift information。
     */
    public void setGift(final GiftInfo gift) {
        this.gift = gift;

        // A null gift clears the model, so show() does nothing and match() accepts any gift.
        if (gift == null) {
            return;
        }

        Logger.d(String.format("Set gift effect alert model:: [ %s, %s ]", gift.getId(), gift.getName()));

        // The incoming count becomes the starting total, to which update() adds later counts.
        giftNum = gift.getCount();

        String url = StringUtils.value(gift.getPic());   // 图片或者动画路径。。。
        if (!TextUtils.isEmpty(url)) {
            Uri animUri = Uri.parse(url);

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(animUri)
                    .setAutoPlayAnimations(true)
                    .build();

            mGiftImage.setController(controller);
        }

        // The result is ignored; without a spec, the duration stays as it was, which after a
        // dismiss is the default.
        configAnim(gift.getAnimMapping());  // 配置动画参数

        updatePresentInfo(gift);
        updateAlertAmount(giftNum);

        // Pops the count label from 1.6 times its size down to normal size over 200 ms.
        scaleView(mGiftNumText, DURATION_ANIM_SCALE);
    }

    /**
     * Settings alert animation callback object。
     *
     * @param scGiftAlertAnimCallback : 礼物动画回调。
     */
    public void setAlertAnimCallback(AlertAnimCallback scGiftAlertAnimCallback) {
        this.alertAnimCallback = scGiftAlertAnimCallback;
    }

    /**
     * Show the specified gift。
     */
    public void show() {
        if (gift == null) {
            return;
        }

        // Because the flag is set first, isShow() below depends only on isShown(), so the entry
        // path runs whenever this view or an ancestor is not visible on screen.
        isShow = true;

        if (!isShow()) {
            Logger.d(String.format("Show gift effect alert:: [ %s, %s ]", gift.getId(), gift.getName()));

            // Dynamic effect。
            setVisibility(VISIBLE);    // 显示

            if (null != alertAnimCallback) {
                alertAnimCallback.onStartGiftAlert(this, gift);
            }

            displayTime = System.currentTimeMillis();

            if (null != effectAnimHandler) {
                effectAnimHandler.start();
            }
        }

        // Sent on every call, even when already shown, so each show restarts the full countdown.
        effectHandler.sendEmptyMessage(ALERT_CONTINUE); // 继续计时。
    }

    /**
     * Cancel display the specified gift。
     */
    public void dismiss() {
        try {
            Logger.d("Dismiss gift effect alert:: " + (gift == null ? "No gift model" : String.format("[ %s, %s ]", gift.getId(), gift.getName())));

            // Empty the scheduled effect。
            if (null != effectAnimHandler) {
                effectAnimHandler.recycle();
                effectAnimHandler = null;
            }

            // The duration is reset so that the next setGift() starts from the new gift's
            // values; the count is reset when the slide-out ends.
            duration = DURATION_ALERT_DEFAULT;
            final GiftEffectAlertView view = this;
            // Slides left by its own width while fading to 0.2 alpha over 300 ms; the end handler
            // restores alpha and position so the next show starts from the normal place.
            animate().alpha(0.2f).translationXBy(-getWidth()).setDuration(DURATION_ANIM_DISMISS)
                    .setListener(new AnimatorListenerAdapter() {    // 动画渐变消失。
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setVisibility(INVISIBLE);   // Dismiss。

                            // Restore to normal position。
                            setAlpha(1);
                            setTranslationX(0);

                            try {
                                if (null != alertAnimCallback) {
                                    // The callback receives the gift before it is cleared;
                                    // GiftPresentAlert uses it to find the cache entry to remove.
                                    alertAnimCallback.onFinishGiftAlert(view, gift);
                                }

                                gift = null;    // 清除当前礼物数据。
                                giftNum = 0;   // 重置礼物数量为 0

                                isShow = false;
                            } catch (Exception e) {
                            }
                        }
                    }).start();
        } catch (Exception e) {
        }
    }

    /**
     * Update existing gift model。
     *
     * @param gift : 礼物数据模型。（准备要更新的礼物）。
     */
    public void update(GiftInfo gift) {
        if (gift == null) {
            return;
        }

        Logger.d(String.format("Update gift effect alert model:: [ %s, %s ]", gift.getId(), gift.getName()));

        if (this.gift == null) {    // 可能已经 dismiss 的情况下
            setGift(gift);
        } else {
            // A running slide-out is stopped without its end handler, so the alert stays up.
            animate().setListener(null).cancel();
            setAlpha(1);
            setTranslationX(0);

            // For example, a current count of 3 and an incoming gift count of 2 give 5, and the
            // label reads "X5".
            giftNum += gift.getCount();    // 更新数量。

            updateAlertAmount(giftNum);   // 数量 +gift.getCount()

            scaleView(mGiftNumText, DURATION_ANIM_SCALE);

            effectHandler.sendEmptyMessage(ALERT_CONTINUE); // 继续计时。
        }

        // After setGift on a cleared view, or while the view is not on screen, show() runs the
        // entry path; otherwise the ALERT_CONTINUE above has already restarted the timer.
        if (!isShow()) {
            show();
        }
    }

    /**
     * Provide of duration
     *
     * @param animMapping : The animation mapping name。
     * @return : Return gift effect duration。
     */
    protected abstract int provideEffectDuration(String animMapping);  // Duration。

    /**
     * Provide the effect text corresponding to the mapping relation and the size of the number of pictures。
     *
     * @param c       : Character。
     * @param isDigit : The corresponding character is a number。
     */
    protected abstract EffectCharacterSpec provideEffectCharacterSpec(char c, boolean isDigit);

    protected float getScaleAlertRatio() {
        return 1.6f;
    }

    protected float getAnimationScaleRatio() {
        return 1.6f;
    }

    /**
     * Scale display gift。
     */
    private void scaleView(View scaleTarget, long duration) {
        // A running pop is cancelled so that rapid updates restart it instead of overlapping. The
        // cancel also fires the end listener, which nulls the field.
        if (scaleEffectAnim != null && scaleEffectAnim.isStarted()) {
            scaleEffectAnim.cancel();
        }

        final float scaleRadio = getScaleAlertRatio(); // The gift ratio of zoom。

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", scaleRadio, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", scaleRadio, 1f);
        try {
            scaleEffectAnim = ObjectAnimator.ofPropertyValuesHolder(scaleTarget, pvhX, pvhY);
            scaleEffectAnim.setInterpolator(new LinearInterpolator());
            scaleEffectAnim.setDuration(duration).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (null != alertAnimCallback) {
                        alertAnimCallback.onGiftAlertAnimStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != alertAnimCallback) {
                        alertAnimCallback.onGiftAlertAnimEnd(gift);
                    }
                    // Cleared when the animation ends or is cancelled, so the next scaleView sees
                    // no running animation.
                    scaleEffectAnim = null;
                }
            });

            scaleEffectAnim.start();
        } catch (Exception e) {
        }
    }

    /**
     * The effective number of replacement。
     */
    private void updateAlertAmount(int amount) {
        // Builds "X" followed by the decimal amount, so 12 becomes "X12"; each character is then
        // replaced by an image if the subclass gives one.
        final String s = String.format("X%s", amount);  // The amount of gifts。

        SpannableStringBuilder effectAmountText = new SpannableStringBuilder(s);

        Context context = getContext();
        EffectCharacterSpec charSpec;
        char[] chars = s.toCharArray();
        for (int start = 0; start < chars.length; start++) {
            char curChar = chars[start]; // The current characters。

            // Only ASCII digits count; the leading 'X' is passed with isDigit false.
            boolean isDigit = curChar <= '9' && curChar >= '0';   // 是数字。

            charSpec = provideEffectCharacterSpec(curChar, isDigit);
            // A character with no spec, no image name or no drawable stays as plain text.
            if (charSpec == null || TextUtils.isEmpty(charSpec.charImage)) {
                continue;
            }

            Drawable drawable = ContextUtils.getDrawable(context, StringUtils.value(charSpec.charImage));
            if (drawable == null) {
                continue;
            }

            float height;
            // A positive spec size wins; otherwise the label's text size in pixels is used as the
            // image height.
            if (charSpec.size > 0) {
                height = charSpec.size; // 从数据获取。
            } else {
                height = mGiftNumText.getTextSize();    // 从配置获取。
            }

            // The width keeps the drawable's aspect ratio: intrinsic 30x40 with height 60 gives a
            // ratio of 0.75 and a width of 45.
            float r = drawable.getIntrinsicWidth() * 1f / drawable.getIntrinsicHeight(); // 实际比例。
            float width = height * r;   // 等比例宽度。

            drawable.setBounds(0, 0, (int) width, (int) height);

            ImageSpan imageSpan = new ImageSpan(drawable, charSpec.verticalAlignment);
            // Each span covers exactly the one character at start, so the spans never overlap.
            effectAmountText.setSpan(imageSpan, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mGiftNumText.setText(effectAmountText);
    }

    protected Handler getEffectHandler() {
        return effectHandler;
    }

    protected boolean isShow() {
        // True only while the flag is set and this view and its ancestors are visible.
        return isShow && isShown();
    }

    public boolean match(GiftInfo curGift) {
        // An empty view matches any gift; otherwise the gift must be equal to the one shown.
        return this.gift == null || this.gift.equals(curGift);
    }

    /**
     * Handler that times the display and dismisses the gift alert。
     */
    private static class GiftEffectHandler extends Handler {
        /**
         * A weak reference, so delayed messages waiting in the queue do not keep the view alive.
         */
        private WeakReference<GiftEffectAlertView> alertRef;

        GiftEffectHandler(GiftEffectAlertView alert) {
            // Bound to the main looper, so dismiss and its animation run on the UI thread
            // whichever thread sends the message.
            super(Looper.getMainLooper());
            alertRef = new WeakReference<>(alert);
        }

        @Override
        public void handleMessage(Message msg) {
            GiftEffectAlertView effect = alertRef.get();

            switch (msg.what) {
                case ALERT_CONTINUE:
                    removeMessages(ALERT_DISMISS);
                    // Each continue pushes dismissal to duration from now: with 3000 ms and an
                    // update at 2000 ms, dismiss fires at 5000 ms.
                    sendEmptyMessageDelayed(ALERT_DISMISS, effect.duration);
                    break;
                case ALERT_DISMISS:
                    if (effect != null) {
                        effect.dismiss();
                    }
                    removeMessages(ALERT_DISMISS);
                    break;
            }
        }
    }

    /**
     * 礼物动画回调
     */
    public interface AlertAnimCallback {
        /**
         * 开始礼物弹框
         */
        void onStartGiftAlert(GiftEffectAlertView alert, GiftInfo giftInfo);

        /**
         * 结束礼物弹框
         */
        void onFinishGiftAlert(GiftEffectAlertView alert, GiftInfo giftInfo);

        /**
         * 礼物动画开始
         */
        void onGiftAlertAnimStart(Animator alert);

        /**
         * 礼物动画结束
         */
        void onGiftAlertAnimEnd(GiftInfo giftInfo);

    }

    /**
     * 礼物效果字符配置
     */
    static class EffectCharacterSpec {

        /**
         * Image name resolved through ContextUtils.getDrawable; a size of 0 or less means the
         * label's text size is used.
         */
        final String charImage;
        final float size;
        final int verticalAlignment;

        EffectCharacterSpec(String charImage, float size) {
            // Without an explicit alignment, images sit on the text baseline.
            this(charImage, size, DynamicDrawableSpan.ALIGN_BASELINE);
        }

        EffectCharacterSpec(String charImage, float size, int verticalAlignment) {
            this.charImage = charImage;
            this.size = size;
            this.verticalAlignment = verticalAlignment;
        }
    }
}

/*
 * A vertical stack of gift alert rows that reuses rows instead of creating one per gift.
 * showAlertCache maps a gift's hashCode to the row showing it, and freeAlertCache maps a row's
 * tag, its creation index, to idle rows. alert() updates the row already showing the same hash;
 * failing that, it takes the idle row with the smallest tag, or inflates a new row while under
 * capacity, and otherwise drops the gift. When a row finishes dismissing, onFinishGiftAlert moves
 * it back to the idle cache and hides the container once no row is showing.
 */
package cn.teldero.livesdk.studio.view.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.studio.model.GiftInfo;
import cn.teldero.livesdk.studio.view.IGiftEffector;

/**
 * 礼物动画提示管理器
 */

public class GiftPresentAlert extends LinearLayout implements IGiftEffector, GiftEffectAlertView.AlertAnimCallback {
    private static final String TAG = "GiftPresentAlert";

    /**
     * Both the default capacity and, through setCapacity, its minimum.
     */
    private static final int MAX_SIZE = 6;  // 默认容量。

    private SparseArray<GiftPresentAlertItem> showAlertCache;    // 显示的礼物效果缓存。

    private SparseArray<GiftPresentAlertItem> freeAlertCache;    // 可用的礼物效果缓存。

    private Context mContext;

    /**
     * Counter used as the tag of the next inflated row, so tags run 0, 1, 2 in creation order.
     */
    private int amountAlertItems = 0;   // 礼物栏礼物动画个数

    private int amountAlertShown = 0;   // 正在显示的礼物动画个数

    private int capacity = MAX_SIZE;    // 容量

    public GiftPresentAlert(Context context) {
        this(context, null);
        mContext = context;
    }

    public GiftPresentAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftPresentAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        showAlertCache = new SparseArray<>();
        freeAlertCache = new SparseArray<>();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only GiftPresentAlertItem children are added; any other view is silently dropped.
        if (child instanceof GiftPresentAlertItem) {
            super.addView(child, index, params);
        }
    }

    @Override
    public void prompt(GiftInfo gift) {
        alert(gift);    // 提示弹出礼物特效。
    }

    @Override
    public void recycle() {
        // Detaches this container from its parent and drops every row and both caches.
        ViewUtils.detachParent(this);
        removeAllViews();

        freeAlertCache.clear();
        showAlertCache.clear();
    }

    @Override
    public void onFinishGiftAlert(GiftEffectAlertView alert, GiftInfo giftInfo) {
        try {
            // The tag set when the row was inflated becomes its key in the idle cache.
            int alertTag = (int) alert.getTag();
            // Removed by the finished gift's hashCode, the same key alert() stored it under.
            showAlertCache.remove(giftInfo.hashCode());
            freeAlertCache.put(alertTag, (GiftPresentAlertItem) alert);    // 回炉可用缓存。

            amountAlertShown--;

            // The container is hidden only when its last showing row finishes.
            if (amountAlertShown == 0) {
                setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartGiftAlert(GiftEffectAlertView alert, GiftInfo giftInfo) {

    }

    @Override
    public void onGiftAlertAnimStart(Animator animator) {

    }

    @Override
    public void onGiftAlertAnimEnd(GiftInfo giftInfo) {

    }

    public void setCapacity(int capacity) {
        // Values below the minimum are raised to it: setCapacity(3) gives 6, and setCapacity(10)
        // gives 10.
        this.capacity = Math.max(MAX_SIZE, capacity);
    }

    public void alert(GiftInfo gift) {
        if (null == gift) {
            return;
        }

        if (!isShown()) {
            setVisibility(VISIBLE);
        }

        GiftPresentAlertItem target = null;
        int giftHashCode = gift.hashCode();
        GiftPresentAlertItem showTarget = showAlertCache.get(giftHashCode);

        // A gift with the same hash goes to the same row, which adds the count and restarts its
        // timer.
        if (showTarget != null) {  // 目标已经在可显示队列中
            target = showTarget;
            target.update(gift);    // 更新可显示队列中的数量。
        } else {   // 目标不在显示队列中
            int cacheSize = freeAlertCache.size();    // 缓存

            if (cacheSize > 0) {
                int targetKey = -1;
                int index;
                // Picks the smallest key, so the earliest-created idle row, the highest in the
                // stack, is reused first: with free keys {2, 0, 4}, row 0 is chosen.
                for (index = 0; index < cacheSize; index++) {
                    int key = freeAlertCache.keyAt(index);

                    if (targetKey < 0) {
                        targetKey = key;
                    } else {
                        targetKey = Math.min(targetKey, key);
                    }
                }

                if (targetKey >= 0) {
                    target = freeAlertCache.get(targetKey);
                }
            } else {    // 无空闲缓存
                int childCount = getChildCount();
                // With no idle row and capacity reached, target stays null and the gift is not
                // shown.
                if (childCount < capacity) {
                    target = (GiftPresentAlertItem) ViewUtils.inflate(getContext(), "wml_studio_gift_present", null);
                    target.setTag(amountAlertItems++);

                    target.setAlertAnimCallback(GiftPresentAlert.this);

                    LayoutParams targetParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    targetParams.topMargin = (int) ScreenUtil.fromDip(getContext(), 4);
                    addView(target, targetParams);
                }
            }

            if (target == null) {
                return;
            }

            // Takes the row out of the idle cache; for a newly inflated row the key is absent and
            // the removal does nothing.
            freeAlertCache.remove((int) target.getTag());
            amountAlertShown++;

            target.setGift(gift);
            target.show();
        }

        // 添加到显示缓存
        showAlertCache.put(giftHashCode, target);
    }
}

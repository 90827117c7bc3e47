package cn.teldero.livesdk.studio.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.studio.model.GiftInfo;
import cn.teldero.livesdk.studio.util.anim.GiftAnimationProvider;
import cn.teldero.livesdk.studio.util.anim.IGiftAnimProvider;

/**
 * One row of the gift alerts: sender, gift image and an "X<count>" drawn with digit images.
 * It is the root of the layout "wml_studio_gift_present".
 */
public class GiftPresentAlertItem extends GiftEffectAlertView {

    private TextView mPresentText;

    public GiftPresentAlertItem(Context context) {
        super(context);
    }

    public GiftPresentAlertItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftPresentAlertItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGiftImage = ViewUtils.findViewById(this, "wml_img_gift_thumbnail");
        mGiftNumText = ViewUtils.findViewById(this, "wml_text_gift_count");
        mPresentText = ViewUtils.findViewById(this, "wml_text_gift_present");
    }

    @Override
    protected void updatePresentInfo(GiftInfo gift) {
        if (mPresentText != null) {
            mPresentText.setText(String.format("%s 送出 %s",
                    StringUtils.value(gift.getUserName()), StringUtils.value(gift.getName())));
        }
    }

    /** The animation's own length when it has one, else 0 (the default display time). */
    @Override
    protected int provideEffectDuration(String animMapping) {
        IGiftAnimProvider.AnimSpec spec = GiftAnimationProvider.obtainAnimSpec(animMapping);
        return spec != null ? spec.duration : 0;
    }

    /** Digits and the leading "X" are drawn with the wml_ic_gift_effect_num_* images. */
    @Override
    protected EffectCharacterSpec provideEffectCharacterSpec(char c, boolean isDigit) {
        if (isDigit) {
            return new EffectCharacterSpec("wml_ic_gift_effect_num_" + c, 0);
        }
        return c == 'X' ? new EffectCharacterSpec("wml_ic_gift_effect_num_x", 0) : null;
    }
}

/*
 * A top bar that inflates its own layout by resource name, shows a coin count and reports taps on
 * its close icon through OnNavBarClickListener. The constructors inflate the children and store
 * the context. onFinishInflate then looks up the close and coin views and hooks the close icon to
 * onClick, which passes NAVBAR_ITEM_CLOSE to the registered listener.
 */
package cn.teldero.livesdk.home.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.config.SdkState;

/**
 * <div>界面顶部BDS主页条</div>
 *
 */
public class TopNavBar extends FrameLayout implements View.OnClickListener {
    public ImageView mCloseIv;
    private TextView mUimiTv;

    public TopNavBar(@NonNull Context context) {
        super(context);
        setupViews(context);
    }

    public TopNavBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    /** 顶栏关闭 */
    public static final int NAVBAR_ITEM_CLOSE = 0x01;

    /** 收藏和搜索 */
    public static final int NAVBAR_ITEM_FAVOUR_SEARCH = 0x02;

    private OnNavBarClickListener onNavBarClickListener;
    private Context mContext;

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set, and only the close icon produces a code
        // here.
        if (onNavBarClickListener == null)
            return;

        if (v == mCloseIv) {
            onNavBarClickListener.onNavBarItemClickListener(v, NAVBAR_ITEM_CLOSE);
        }
    }

    public void setNavBarListener(OnNavBarClickListener onNavBarClickListener) {
        this.onNavBarClickListener = onNavBarClickListener;
    }

    public interface OnNavBarClickListener {
        void onNavBarItemClickListener(View v, int navbarItemCode);
    }

    public void setUmiCoin(int umiCoin) {
        // The text view is found in onFinishInflate, so a count set before that point is not
        // shown.
        if (mUimiTv != null) {
            mUimiTv.setText(StringUtils.displayNumber(umiCoin, true));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs when the bar is inflated from XML, after the constructor, so mContext is
        // already set and the children attached by setupViews can be found.
        mCloseIv = (ImageView) findViewById(ResUtil.getViewId(mContext, "wml_close"));
        mUimiTv = (TextView) findViewById(ResUtil.getViewId(mContext, "wml_tx_umi"));

        mCloseIv.setOnClickListener(this);
    }

    private void setupViews(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "wml_home_homepage_top_navbar"), this, true);

        boolean intermodal = SdkState.instance().runIntermodal;
        ImageView iv = ViewUtils.findViewById(this, "wml_iv_title");
        // In debug mode a toast announces that the SDK runs in intermodal mode each time such a
        // bar is built.
        if (intermodal) {
            if (Config.get().isInDebugMode()) {
                ToastUtil.show(context, "当前接入联运模式");
            }
        }
    }
}

/*
 * Title bar that inflates its layout into itself, shows the page title reported through the web
 * view callbacks, and forwards back-button taps to a TitleListener. onLoading shows or hides the
 * back button, and setBarVisible collapses the bar to zero height or restores it to 50dp.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldeno.moduel.dialog.WebViewCallback;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.res.WindowData;
import com.weldeno.util.ViewUtil;

@Keep
public class TitleView extends RelativeLayout implements View.OnClickListener, WebViewCallback {

    private View backButton;
    private TextView titleText;

    private TitleListener listener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
        bindViews();
    }

    private void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this layout adds the inflated views as its children, which bindViews then
        // looks up.
        inflater.inflate(LayoutRes.titleView, this, true);
    }

    private void bindViews() {
        setBackgroundResource(WindowData.titleBackground);
        backButton = findViewById(IdRes.titleBack);
        titleText = (TextView) findViewById(IdRes.titleText);
        backButton.setOnClickListener(this);
    }

    public void setListener(TitleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUrlChanged(String title) {
        // The blank page shows an empty title instead of its address.
        if ("about:blank".equals(title)) {
            titleText.setText("");
        } else {
            titleText.setText(title);
        }
    }

    @Override
    public void onLoading(boolean visible) {
        // INVISIBLE keeps the button's space, so the title does not shift.
        backButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setBarVisible(boolean visible) {
        // Only works when the parent is a LinearLayout; with any other parent the height stays
        // unchanged.
        if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) getLayoutParams();
            barParams.height = visible ? ViewUtil.dpToPx(getContext(), 50) : 0;
            setLayoutParams(barParams);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // setListener must be called before the back button can be tapped, since the listener
            // is used without a null check.
            listener.onBackClick();
        }
    }

    /**
     * Progress events are ignored.
     */
    @Override
    public void onProgress(int eventId, String eventData) {

    }
}

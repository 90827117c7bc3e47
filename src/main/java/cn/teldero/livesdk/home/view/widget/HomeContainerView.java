/*
 * A RelativeLayout container that consumes touches and turns a back-key release into a callback
 * while it is on screen. A caller registers an OnBackKeyListener; dispatchKeyEvent reports the
 * release to it and stops the event, and every other key goes on to the normal dispatch.
 */
package cn.teldero.livesdk.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import cn.teldero.livesdk.common.util.ViewUtils;

/**
 * 泡泡主页Box
 *
 */
public class HomeContainerView extends RelativeLayout {

    private OnBackKeyListener backKeyListener;
    public HomeContainerView(Context context) {
        this(context, null);
    }

    public HomeContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        {
            // Setting any click listener marks the view clickable, so taps on empty areas stop
            // here instead of reaching the views behind the container.
            setOnClickListener(ViewUtils.emptyClick());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if(isShown()) {
                if (backKeyListener != null) {
                    backKeyListener.onBackKey();
                }
                // The back release is consumed whenever the container is shown, even when no
                // listener is set.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnBackKeyListener(OnBackKeyListener listener) {
        backKeyListener = listener;
    }

    public interface OnBackKeyListener {
        void onBackKey();
    }
}

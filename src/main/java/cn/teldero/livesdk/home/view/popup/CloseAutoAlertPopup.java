/*
 * Shows a yes/no confirmation popup. show stores a listener, and its confirm is called only when
 * the yes button is tapped, after which the popup closes. The no button and the back icon close it
 * without calling the listener.
 */
package cn.teldero.livesdk.home.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ViewUtils;

public class CloseAutoAlertPopup extends BasePopup implements View.OnClickListener {
    private Button btnYes;
    private Button btnNo;
    private ImageView mCloseIv;

    /**
     * Set only by show; the yes branch calls it without a null check.
     */
    private CloseConfirmListener confirmListener;

    /**
     * Assigned in both setContentLayout and init but not read anywhere else in this class.
     */
    Context mContext;

    public CloseAutoAlertPopup(Handler handler) {
        super(handler);
    }

    @Override
    public void close() {

        super.close();
    }

    @Override
    public int setContentLayout(Context context) {
        mContext = context;
        return ResUtil.getLayoutId(context, "wml_close_auto_alert_dialog");
    }

    @Override
    public void init(Context context) {
        mContext = context;
        btnYes = ViewUtils.findViewById(mContentView, "wml_gift_alert_yes_btn");
        btnNo = ViewUtils.findViewById(mContentView, "wml_gift_alert_no_btn");
        mCloseIv = ViewUtils.findViewById(mContentView, "wml_btn_back");
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    @Override
    public void release() {

    }

    @Override
    public void onClick(View v) {
        if(v == btnYes){
            // The listener runs before close, so it runs while the popup is still open.
            confirmListener.confirm();
            close();
        }
        if(v == btnNo){
            close();
        }
        if(v == mCloseIv){
            close();
        }
    }

    public void show(Activity activity, CloseConfirmListener confirmListener) {
        super.show(activity);
        this.confirmListener = confirmListener;
    }

    @Override
    public Point setContentSize() {
        return new Point(216, 164);
    }

    /**
     * 关闭确认监听者
     */
    public interface CloseConfirmListener {
        void confirm();
    }
}

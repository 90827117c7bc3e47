/*
 * Base for home-page dialogs. It gives them a fully transparent content background, view lookup by
 * resource name through ResUtil, and a dismiss listener that sends a message to the home handler.
 * Subclasses set homeHandler, and may clear isAttachHomePage to stop that message from being sent.
 */
package cn.teldero.livesdk.home.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.view.YZLiveDialog;

/**
 * <pre>
 * 类描述：直播大厅弹窗的基类
 * </pre>
 */
public abstract class BaseHomeDialog extends YZLiveDialog {

    protected Handler homeHandler;
    protected boolean isAttachHomePage = true;

    protected BaseHomeDialog(Context context) {
        super(context);
        // This is registered inside the constructor, so a subclass that overrides
        // setOnDismissListener receives this listener during super() and must forward to it
        // itself.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isAttachHomePage && homeHandler != null) {
                    homeHandler.sendEmptyMessage(753); // 通知直播大厅弹窗已关闭
                }
            }
        });
    }

    protected int getViewId(String viewResStr) {
        return ResUtil.getViewId(getContext(), viewResStr);
    }

    @Override
    protected Drawable provideContentBackground() {
        return new ColorDrawable(0);
    }

}

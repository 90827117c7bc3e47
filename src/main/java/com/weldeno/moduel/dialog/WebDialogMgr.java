/*
 * Lazily created singleton that holds one activity dialog (InviteDialog) and one URL dialog
 * (RequestDialog) at a time and shows them on request. It registers itself with SdkLifeCycle as a
 * switch disposable. Its dispose() dismisses both dialogs, drops the pending auto-close task and
 * clears the singleton, so the next getInstance builds a fresh one. The activity dialog can be
 * hidden rather than closed. scheduleDismiss posts a DismissTask on it, and that task later
 * dismisses and releases the dialog if it is still hidden.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.moduel.activity.ActCtrl;
import com.weldeno.moduel.bury.BuryManager;
import com.weldeno.util.Logger2;

//管理Dialog类
public class WebDialogMgr implements Disposable {

    private static final String TAG = "WebDialogMgr";
    private static WebDialogMgr instance = null;

    BaseWebDialog dialog;//活动Dialog
    private BaseWebDialog urlDialog;//url活动Dailog
    /**
     * The pending auto-close task, kept so that cancelDismissTask can remove it from the dialog
     * before a new one is posted.
     */
    DismissTask dismissTask;

    private WebDialogMgr() {
        SdkLifeCycle.getInstance().addSwitchDisposable(this);
    }

    public static WebDialogMgr getInstance() {
        if (WebDialogMgr.instance == null) {
            WebDialogMgr.instance = new WebDialogMgr();
        }
        return WebDialogMgr.instance;
    }

    /**
     * 显示活动Dialog
     */
    public void show2(Activity activity) {
        ActCtrl.markShown(activity);
        // An existing URL dialog blocks the activity dialog: nothing is created or re-shown while
        // urlDialog is set.
        if (hasUrlDialog()) {
            return;
        }
        Dialog dialog = this.dialog;
        if (!hasDialog()) {
            BuryManager.floatAct();
            createActivityDialog(activity).show();
        } else {
            // A dialog that exists and is visible is left as it is; only a hidden one is shown
            // again, and each show is reported to BuryManager.
            if (isDialogHidden()) {
                BuryManager.floatAct();
                dialog.show();
            }
        }
    }

    /**
     * 显示 URL Dialog
     */
    public void showProtocol(Activity activity) {
        createUrlDialog(activity, "https://passport-sdk.sdkvendor.example/wap/protocol")
                .show();
    }

    /**
     * 显示 URL Dialog
     */
    public void showUrl(Activity activity, String url) {
        createUrlDialog(activity, url)
                .show();
    }

    /**
     * 显示客服
     */
    public void showCustomerService(Activity activity) {
        createUrlDialog(activity, "http://gm.sdkvendor.example/function/getCustomer.do?gameId="
                + SdkSession.getInstance().getAppId() + "&os=Android")
                .show();

    }

    //帮助手册
    public void showSdkHelp(Activity activity) {
        createUrlDialog(activity, "https://passport-sdk.sdkvendor.example/sdk/sdkHelp")
                .show();
    }

    //社区 H5
    public void showWapHome(Activity activity) {
        // Falls back to the fixed community address when no ad link is stored or the stored link
        // is empty.
        String url = PrefsStore.getAdLink(activity);
        createUrlDialog(activity, TextUtils.isEmpty(url) ? "https://wap.sdkvendor.example" : url)
                .show();
    }

    protected InviteDialog createActivityDialog(final Activity context) {
        dialog = new InviteDialog(context);
        return (InviteDialog) dialog;
    }

    public RequestDialog createWebDialog(Activity context, PageRequest option) {
        urlDialog = new RequestDialog(context, option);
        return (RequestDialog) urlDialog;
    }

    /**
     * 根据链接创建 URL 悬浮窗
     */
    public RequestDialog createUrlDialog(Activity context, String url) {
        urlDialog = new RequestDialog(context, url);
        return (RequestDialog) urlDialog;
    }

    public boolean isDialogHidden() {
        BaseWebDialog dialog = this.dialog;
        // Hidden means the dialog exists and its decor view is GONE, not that the dialog was
        // dismissed.
        return hasDialog() && dialog.getWindow().getDecorView().getVisibility() == View.GONE;
    }

    protected void dismissDialog(BaseWebDialog dialog) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception exception) {
                Logger2.exception(exception, TAG, "dismiss");
            }
        }
    }

    /**
     * Clears the slot that matches the dialog's type without checking that it is the stored
     * instance; null matches neither branch and changes nothing.
     */
    protected void releaseDialog(BaseWebDialog dialog) {
        if (dialog instanceof InviteDialog) {
            this.dialog = null;
        } else if (dialog instanceof RequestDialog) {
            this.urlDialog = null;
        }
    }

    /**
     * 取消悬浮窗自动消失时间
     */
    public boolean cancelDismissTask() {
        // Returns true whenever an activity dialog exists, even if no task was pending, so
        // scheduleDismiss can post a fresh one.
        BaseWebDialog dialog = this.dialog;
        if (dialog == null) {
            return false;
        }
        if (dismissTask != null) {
            dialog.removeTitleCallbacks(dismissTask);
            dismissTask = null;
        }
        return true;
    }

    /**
     * 悬浮窗超时自动关闭
     */
    public void scheduleDismiss() {
        // The dialog's hash is captured now, so a DismissTask left over from an earlier dialog
        // does nothing to a newer one.
        if (cancelDismissTask()) {
            dismissTask = new DismissTask(this, dialog.hashCode());
            dialog.postTitleDelayed(dismissTask, KeywordFilter.getTimeoutMillis());
        }
    }

    @Override
    public void dispose() {
        dismissDialog(dialog);
        releaseDialog(dialog);

        dismissDialog(urlDialog);
        releaseDialog(urlDialog);

        dismissTask = null;
        instance = null;
    }

    public boolean hasDialog() {
        return dialog != null;
    }

    public boolean hasUrlDialog() {
        return urlDialog != null;
    }
}

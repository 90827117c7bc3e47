/*
 * Starts the enter-game and update-role requests and shows a retry dialog when entering fails.
 * enterGame can show a loading dialog, which EnterGameHttpCallback closes. On failure that
 * callback calls showRetryDialog, whose buttons either call enterGame again or end the process.
 */
package com.weldeno.moduel.gamestate;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

import com.weldeno.api.EnterGameCallBack;
import com.weldeno.api.UpdateRoleCallBack;
import com.weldeno.ui.widget.LoadingDialog;

public class EnterGameDialog {

    public static void enterGame(final Activity context, final EnterGameCallBack callBack, boolean showDlg) {
        if (showDlg) {
            LoadingDialog.show(context);
        }
        CouponApi.requestEnterGame(new EnterGameHttpCallback(showDlg, callBack, context));
    }

    static void showRetryDialog(final Activity context, final EnterGameCallBack callBack, int errorCode, String errMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        builder.setCancelable(false);
        builder.setTitle("示例游戏");
        builder.setMessage("获取数据失败: " + errMsg);
        // The listeners are null here and are set on the buttons after show(), because getButton
        // returns the buttons only once the dialog is shown. With its own listener, a click no
        // longer dismisses the dialog automatically, so each listener dismisses it itself.
        builder.setPositiveButton("重试", null);
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
        Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositive.setOnClickListener(new RetryClickListener(dialog, context, callBack));
        Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonNegative.setOnClickListener(new ExitClickListener(dialog, callBack));
    }

    public static void updateRole(UpdateRoleCallBack updateRoleCallBack) {
        CouponApi.requestUpdateRole(new UpdateRoleHttpCallback(updateRoleCallBack));
    }
}

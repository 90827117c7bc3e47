/*
 * Cancel button of the retry dialog: it dismisses the dialog, shuts down SdkLifeCycle, tells the
 * caller to exit and then kills the process.
 */
package com.weldeno.moduel.gamestate;

import android.app.AlertDialog;
import android.view.View;

import com.weldeno.api.EnterGameCallBack;
import com.weldeno.lifecycle.SdkLifeCycle;

final class ExitClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final EnterGameCallBack callback;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SdkLifeCycle.getInstance().onDestroy();

        if (this.callback != null) {
            this.callback.exit();
        }
        // Kept last, since nothing after it would run.
        SdkLifeCycle.killProcess();
    }

    ExitClickListener(AlertDialog dialog, EnterGameCallBack callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
}

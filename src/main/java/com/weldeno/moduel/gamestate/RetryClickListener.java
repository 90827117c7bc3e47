/*
 * Retry button of the enter-game retry dialog: it dismisses the dialog and calls enterGame again
 * with the loading dialog shown, so another failure opens a new retry dialog.
 */
package com.weldeno.moduel.gamestate;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.weldeno.api.EnterGameCallBack;

final class RetryClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final Activity activity;
    final EnterGameCallBack callback;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        EnterGameDialog.enterGame(activity, callback, true);
    }

    RetryClickListener(AlertDialog dialog, Activity activity, EnterGameCallBack callback) {
        this.dialog = dialog;
        this.activity = activity;
        this.callback = callback;
    }
}

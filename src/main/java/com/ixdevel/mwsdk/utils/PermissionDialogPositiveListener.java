/*
 * Click handler for the permission dialog's positive button: it dismisses the dialog, then calls
 * requestPermissionOrSettings with the activity stored by requestBasicPermissions.
 */
package com.ixdevel.mwsdk.utils;

import android.app.AlertDialog;
import android.view.View;

class PermissionDialogPositiveListener implements View.OnClickListener {
    final PermissionUtils outer;
    final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        LogUtil.debugLog("BUTTON_POSITIVE");
        this.dialog.dismiss();
        this.outer.requestPermissionOrSettings(PermissionUtils.currentActivity);
    }

    PermissionDialogPositiveListener(PermissionUtils outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }
}

/*
 * Handles the back key for a popup dialog. On the first down event of a press, it closes the
 * dialog, reports the close when promote info is present, notifies the push helper, lets the float
 * tip show, and consumes the key.
 */
package com.weldeno.moduel.popup;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.push.PushHelper;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final PopupDialog popupDialog;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            popupDialog.close(false);
            if (popupDialog.promoteInfo != null) {
                StatReporter.reportPromoteClose(popupDialog.promoteInfo.logId);
            }

            PushHelper.getInstance().onActivityStart();
            FloatTipDialog.showIfNeeded();
            return true;
        }
        // Other keys, up events and auto-repeats pass through unconsumed.
        return false;
    }

    BackKeyListener(PopupDialog popupDialog) {
        this.popupDialog = popupDialog;
    }
}

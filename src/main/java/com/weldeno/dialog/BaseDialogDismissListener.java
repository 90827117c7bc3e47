/*
 * Forwards every dismissal of a BaseDialog, whatever its cause, to the dialog's onDismissed hook.
 */
package com.weldeno.dialog;

import android.content.DialogInterface;

class BaseDialogDismissListener implements DialogInterface.OnDismissListener {
   final BaseDialog outer;

   @Override
   public void onDismiss(DialogInterface dialog) {
      this.outer.onDismissed();
   }

   BaseDialogDismissListener(BaseDialog outer) {
      this.outer = outer;
   }
}

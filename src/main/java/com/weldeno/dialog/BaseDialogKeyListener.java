/*
 * Back-key handler for BaseDialog. On the first press (key down, no repeat) it dismisses through
 * dismissDialog and consumes the event when backKeyCancelable is set; every other key or state
 * passes through.
 */
package com.weldeno.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BaseDialogKeyListener implements DialogInterface.OnKeyListener {
   final BaseDialog outer;

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK
              && event.getAction() == KeyEvent.ACTION_DOWN
              && event.getRepeatCount() == 0) {
         if (this.outer.backKeyCancelable) {
            this.outer.dismissDialog();
            return true;
         }
      }
      return false;
   }

   BaseDialogKeyListener(BaseDialog outer) {
      this.outer = outer;
   }
}

/*
 * Click handler for the permission dialog's negative button: it shows the dialog's own message
 * again as a long toast and never dismisses the dialog.
 */
package com.ixdevel.mwsdk.utils;

import android.view.View;
import android.widget.Toast;

class PermissionDialogNegativeListener implements View.OnClickListener {
   final PermissionUtils outer;

   @Override
   public void onClick(View view) {
      Toast.makeText(PermissionUtils.currentActivity, "因系统设置问题导致无法进入游戏，请点击「设置」在「应用程序中」点击允许获取手机和储存权限后重进游戏。", Toast.LENGTH_LONG).show();
   }

   PermissionDialogNegativeListener(PermissionUtils outer) {
      this.outer = outer;
   }
}

/*
 * Handles the confirm dialog's buttons: the positive button (-1, DialogInterface.BUTTON_POSITIVE)
 * confirms the JsResult, and any other button cancels it.
 */
package com.weldeno.moduel.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            result.confirm();
        } else {
            result.cancel();
        }
    }

    final BridgeChromeClient this$1;

    final JsResult result;

    JsConfirmListener(BridgeChromeClient bridgechromeclient, JsResult jsresult) {
        this$1=bridgechromeclient;
        result = jsresult;
    }
}

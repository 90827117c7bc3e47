/*
 * Handles the prompt dialog's buttons: positive confirms with the EditText's current text, and any
 * other button cancels. It does this only while the host's dialogBlocking flag is set; otherwise a
 * click leaves the JsPromptResult untouched.
 */
package com.weldeno.moduel.webview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is read at click time, not when the dialog is built, so a change between
        // showing and clicking decides whether the result is touched.
        if (this$1.host.dialogBlocking) {
            if (which == -1) {
                result.confirm(input.getText().toString());
            } else {
                result.cancel();
            }
        }
    }

    final BridgeChromeClient this$1;

    final EditText input;

    final JsPromptResult result;

    JsPromptListener(BridgeChromeClient bridgechromeclient, JsPromptResult jspromptresult, EditText edittext) {
        this$1 = bridgechromeclient;
        result = jspromptresult;
        input = edittext;
    }
}

/*
 * Asks for confirmation in an AlertDialog before handing a forum link to the system browser
 * through WebModule.openInBrowser; cancelling does nothing.
 */
package com.weldeno.moduel.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldeno.util.Logger2;

/**
 * 论坛链接：询问后用浏览器打开。
 */
public class ForumUrlHandler {
    private final Context context;

    public ForumUrlHandler(Context context) {
        this.context = context;
    }

    public void open(final String url) {
        try {
            new AlertDialog.Builder(context)
                    .setMessage("是否使用浏览器打开论坛？")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WebModule.openInBrowser(context, url);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } catch (Exception e) {
            // Building or showing the dialog can throw, for example on a context that cannot host
            // a window; the error is logged with the link and nothing opens.
            Logger2.exception(e, "ForumUrlHandler", url);
        }
    }
}

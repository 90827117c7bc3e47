/*
 * Forwards WebView chrome events to the owning WebModule: file-chooser requests, load progress
 * with the page URL, and non-empty titles. JavaScript alert, confirm and prompt dialogs branch on
 * host.dialogBlocking. When it is false, the result is confirmed at once, and for confirm and
 * prompt an AlertDialog is still shown. When it is true, WebChromeClient's default handling is
 * used. On API 16 and below, a prompt whose message starts with "_dsbridge=" is not shown; it is
 * passed to host.javascriptBridge, and the bridge's return value becomes the prompt's answer.
 */
package com.weldeno.moduel.webview;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.view.Gravity;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

class BridgeChromeClient extends WebChromeClient {

    BridgeChromeClient(WebModule host) {
        this.host = host;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The host's boolean becomes the answer WebView gets about whether the chooser request is
        // being handled.
        return host.showFileChooser(filePathCallback, fileChooserParams);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress arrives as 0 to 100 and is paired with the view's current URL.
        host.webStateListener.onProgress(newProgress, view.getUrl());
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Only a non-empty title is forwarded, and the value sent is re-read from view.getTitle()
        // rather than taken from the callback argument.
        if (title != null && title.length() > 0) {
            title = view.getTitle();
            host.webStateListener.onUrlChanged(title);
        }
    }

    @Keep
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        host.openFileChooser(uploadMsg, null, null);
    }

    @Keep
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        host.openFileChooser(uploadMsg, acceptType, null);
    }

    @Keep
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        host.openFileChooser(valueCallback, acceptType, capture);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        if (!host.dialogBlocking) {
            result.confirm();
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Returning true tells WebView this client owns the dialog, so JsConfirmListener settles
        // the result when a button is pressed.
        if (!host.dialogBlocking) {
            result.confirm();
            JsConfirmListener l = new JsConfirmListener(this, result);
            new AlertDialog.Builder(host.getContext()).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, l).setNegativeButton(android.R.string.cancel, l).show();
            return true;
        } else {
            return super.onJsConfirm(view, url, message, result);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // old WebViews deliver bridge calls through the prompt channel
        if (Build.VERSION.SDK_INT <= 16 && message.startsWith("_dsbridge=")) {
            result.confirm(host.javascriptBridge.call(message.substring("_dsbridge=".length()), defaultValue));
            return true;
        } else {
            if (!host.dialogBlocking) {
                result.confirm();

                final EditText input = new EditText(host.getContext());
                input.setText(defaultValue);

                // Moves the cursor to the end of the prefilled text; this is skipped for null
                // because length() would throw.
                if (defaultValue != null) {
                    input.setSelection(defaultValue.length());
                }

                // Density converts dp to pixels: at 2.0 the side margins are 32 px, the padding is
                // 30 px and the left padding is 30 - 10 = 20 px.
                final float scale = host.getContext().getResources().getDisplayMetrics().density;

                JsPromptListener l = new JsPromptListener(this, result, input);
                new AlertDialog.Builder(host.getContext()).setTitle(message).setView(input).setCancelable(false).setPositiveButton(android.R.string.ok, l).setNegativeButton(android.R.string.cancel, l).show();
                // These layout params are applied after show(), to the EditText already placed in
                // the dialog.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                final int leftPad = (int) (16 * scale);
                lp.setMargins(leftPad, 0, leftPad, 0);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                input.setLayoutParams(lp);
                final int edtPad = (int) (15 * scale);
                input.setPadding(edtPad - (int) (5 * scale), edtPad, edtPad, edtPad);

                return true;
            } else {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }

    }

    /**
     * Every callback reads this WebModule's listener, bridge, context and dialogBlocking flag, and
     * JsPromptListener reaches it through this$1.
     */
    final WebModule host;
}

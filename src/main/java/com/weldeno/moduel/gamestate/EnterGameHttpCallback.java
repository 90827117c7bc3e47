/*
 * Result handler for the enter-game request. It first closes the loading dialog if enterGame
 * opened one. It then reports success to the caller and to SdkLifeCycle, or shows the retry dialog
 * with the same activity and callback.
 */
package com.weldeno.moduel.gamestate;

import android.app.Activity;

import com.weldeno.api.EnterGameCallBack;
import com.weldeno.http.HttpCallback;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.ui.widget.LoadingDialog;

final class EnterGameHttpCallback implements HttpCallback<String> {
    final boolean showLoading;
    final EnterGameCallBack callback;
    final Activity activity;

    @Override
    public void onSuccess(String json) {
        if (showLoading) {
            LoadingDialog.close();
        }
        if (this.callback != null) {
            this.callback.success();
        }
        // Runs even when no caller callback was given.
        SdkLifeCycle.getInstance().onEnterGameSuccess();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (showLoading) {
            LoadingDialog.close();
        }
        EnterGameDialog.showRetryDialog(activity, callback, code, msg);
    }

    EnterGameHttpCallback(boolean showLoading, EnterGameCallBack callback, Activity activity) {
        this.showLoading = showLoading;
        this.callback = callback;
        this.activity = activity;
    }
}

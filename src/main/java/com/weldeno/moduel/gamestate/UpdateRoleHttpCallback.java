/*
 * Forwards the update-role result to the caller's callback when one was given; on failure only the
 * message is passed on and the code is dropped.
 */
package com.weldeno.moduel.gamestate;

import com.weldeno.api.UpdateRoleCallBack;
import com.weldeno.http.HttpCallback;

final class UpdateRoleHttpCallback implements HttpCallback<String> {
    final UpdateRoleCallBack callback;

    @Override
    public void onSuccess(String s) {
        if (callback != null) {
            callback.success();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (callback != null) {
            callback.failed(msg);
        }
    }

    UpdateRoleHttpCallback(UpdateRoleCallBack callback) {
        this.callback = callback;
    }
}

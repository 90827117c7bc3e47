package com.weldeno.moduel.auth;

/**
 * Outcome of a real-name dialog: confirmed (authenticated), failed or declined (code 112233 when
 * the user cancels a style 0 dialog), or exit chosen (style 1 dialogs, exit buttons).
 */
public interface AuthCallback {
    void onConfirm();

    void onError(int code, String msg);

    void onExit();
}

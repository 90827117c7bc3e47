package com.weldeno.moduel.auth;

/**
 * Texts and behaviour of the real-name dialogs built by AuthDialogUtil.
 */
public class DialogConfig {
    public String title;
    public String subtitle;
    public String content;
    public String cancelText;
    public String confirmText;
    /**
     * Cancel of IdentityAuthDialog: 0 reports onError(112233), 1 reports onExit.
     */
    public int style;
    /**
     * AuthTipDialog's right button: 0 opens the real-name page, 1 dismisses, 2 dismisses and exits.
     * Its left button reports onError(112233) for 0 and onExit otherwise.
     */
    public int buttonMode;
    /**
     * Seconds before AuthTipDialog exits by itself; 0 for none.
     */
    public int countdownSeconds;
}

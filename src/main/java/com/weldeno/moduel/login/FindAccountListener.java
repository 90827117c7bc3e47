package com.weldeno.moduel.login;

/**
 * Receives the account that the find-account page hands back through FindAccountWebHandler.
 */
public interface FindAccountListener {
    boolean isActive();

    void onAccountFound(String username, boolean isForget);
}

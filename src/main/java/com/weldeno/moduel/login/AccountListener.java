package com.weldeno.moduel.login;

/**
 * Told by AccountListAdapter when the user deletes a saved account from the list.
 */
public interface AccountListener {
    void onAccountRemoved(String account, boolean listEmpty);
}

package com.weldeno.moduel.login2;

/**
 * A request the user waits on: after cancel() it shows the loading dialog while it runs.
 */
public interface Cancellable {
    void cancel();
}

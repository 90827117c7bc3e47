/*
 * Receives one string result, such as cached data read by OfflineStore.
 */
package com.weldeno.moduel.bury;

public interface StringCallback {
    void onResult(String resp);
}

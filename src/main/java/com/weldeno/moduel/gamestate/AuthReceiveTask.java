/*
 * Alarm task that hands each auth alarm to GameStateManager.onAuthReceive.
 */
package com.weldeno.moduel.gamestate;

final class AuthReceiveTask implements Runnable {
    @Override
    public void run() {
        GameStateManager.onAuthReceive();
    }
}

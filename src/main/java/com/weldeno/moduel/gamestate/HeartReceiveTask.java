package com.weldeno.moduel.gamestate;

final class HeartReceiveTask implements Runnable {
    @Override
    public void run() {
        GameStateManager.onHeartReceive();
    }
}

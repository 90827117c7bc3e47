/*
 * Callback for the quit-game dialog shown before entering the game. Confirming continues into
 * GameStateManager.onEnterGame and an error is only logged. Exit destroys the SDK lifecycle first
 * and then kills the process.
 */
package com.weldeno.moduel.gamestate;

import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.moduel.auth.AuthCallback;
import com.weldeno.util.Logger2;

final class EnterGameAuthCallback implements AuthCallback {
    @Override
    public void onConfirm() {
        Logger2.debug("GameStateManager", "authSuccess");
        GameStateManager.onEnterGame();
    }

    @Override
    public void onError(int errCode, String msg) {
        Logger2.debug("GameStateManager", "authFailed", errCode, msg);
    }

    @Override
    public void onExit() {
        Logger2.debug("GameStateManager", "authExit");
        SdkLifeCycle.getInstance().onDestroy();
        SdkLifeCycle.killProcess();
    }
}

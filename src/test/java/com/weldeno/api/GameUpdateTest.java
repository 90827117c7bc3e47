package com.weldeno.api;

import static org.junit.Assert.assertTrue;

import com.weldeno.moduel.update.UpdateDialog;

import org.junit.Test;

import example.GameActivity;
import example.Player;

/**
 * The server offers a newer game version at init: initFinished(true), the update dialog, then
 * "later", or a forced update's exit. (The download dialog's progress bar reads a colour that is
 * blank in the code, so the download itself can't be shown.)
 */
public class GameUpdateTest extends GameHarness {

    private static GameActivity initWithUpdate(boolean forced, byte[] apk) {
        server.publishUpdate(2.0f, forced, "<b>2.0</b> 新版本", apk);
        GameActivity game = startGame();
        initFirstRun(game);
        assertTrue(Player.shows(game, "InitCallBack.initFinished(needUpdate=true)"));
        assertTrue(Player.dialog() instanceof UpdateDialog);
        return game;
    }

    @Test
    public void laterClosesTheUpdateWithUpdateDialogClosed() {
        GameActivity game = initWithUpdate(false, new byte[1024]);

        Player.pressInDialog("later_button");
        assertTrue(Player.shows(game, "InitCallBack.updateDialogClosed()"));
    }

    @Test
    public void forcedUpdatesExitAnswersExitThenEndsTheGame() {
        GameActivity game = initWithUpdate(true, new byte[1024]);

        assertTrue(ExitTrap.exits(() -> Player.pressInDialog("later_button")));
        assertTrue(Player.shows(game, "InitCallBack.exit()"));
    }
}

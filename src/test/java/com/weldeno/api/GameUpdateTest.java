package com.weldeno.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixdevel.res.RR;
import com.weldeno.moduel.update.DownloadDialog;
import com.weldeno.moduel.update.GameUpdateManager;
import com.weldeno.moduel.update.UpdateDialog;
import com.weldeno.ui.widget.ConfirmDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import example.GameActivity;
import example.Player;

/**
 * The server offers a newer game version at init: initFinished(true), the update dialog, then the
 * download and install, "later", or a forced update's exit.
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
    public void updateDownloadsTheApkWithProgressAndHandsItToTheInstaller() throws Exception {
        byte[] apk = new byte[256 * 1024];
        new Random(7).nextBytes(apk);
        GameActivity game = initWithUpdate(false, apk);

        Player.pressInDialog("update_button");
        DownloadDialog download = (DownloadDialog) Player.dialog();
        Player.waitFor("the install prompt", () -> Player.dialog() instanceof ConfirmDialog);
        TextView progress = download.findViewById(RR.get("id", "download_progress_text"));
        assertEquals("100%", progress.getText().toString());
        File file = new File(GameUpdateManager.getInstance().getApkPath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        Player.pressInDialog("confirm_ok");
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.weldeno.sdk.fileprovider", install.getData().getAuthority());
        assertTrue(file.exists());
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

package com.weldeno.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.moduel.login2.LoginCallback;
import com.weldeno.moduel.login2.NormalLoginRequest;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.act.SplashActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import example.GameActivity;
import example.Player;

/**
 * Runs the example game against the stand-in server: the server is up before the game's
 * Application starts, and each test starts the game as a new process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApp.class)
public abstract class GameHarness {
    protected static StubServer server;
    private static Thread.UncaughtExceptionHandler jvmHandler;

    @BeforeClass
    public static void serverUp() throws IOException {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = new StubServer();
        System.setProperty(StubServer.PROPERTY, server.start());
    }

    @After
    public void dropCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @AfterClass
    public static void serverDown() {
        System.clearProperty(StubServer.PROPERTY);
        server.stop();
    }

    protected static GameActivity startGame() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Presses init and starts the splash the SDK asks for. */
    protected static SplashActivity pressInit(GameActivity game) {
        Player.press(game, GameActivity.INIT);
        SplashActivity splash = Player.startNext(game, SplashActivity.class);
        Player.idle(300);
        return splash;
    }

    /** The permission step's explanation (a plain alert, not one of the SDK's own dialogs). */
    protected static boolean permissionExplanationShown() {
        return Player.dialog() instanceof AlertDialog && !(Player.dialog() instanceof BaseDialog);
    }

    /** A first run's init: the player agrees to the protocol and allows the permissions. */
    protected static SplashActivity initFirstRun(GameActivity game) {
        final SplashActivity splash = pressInit(game);
        Player.pressInDialog("ch_dialog_btn_ok");
        Player.waitFor("the permission explanation", GameHarness::permissionExplanationShown);
        Player.pressAlertButton(AlertDialog.BUTTON_NEGATIVE);
        Player.answerPermissions(splash, true);
        Player.waitFor("init to end", () -> Player.shows(game, "initFinished"));
        return splash;
    }

    /** Registers an account and logs it in through the account-password request the login screen sends. */
    protected static StubServer.Account loginNewAccount(final GameActivity game, String name) {
        StubServer.Account account = server.register(name, "secret1");
        final String[] result = new String[1];
        NormalLoginRequest login = new NormalLoginRequest(false, new LoginCallback() {
            public Activity getActivity() {
                return game;
            }

            public void onLoginSuccess() {
                result[0] = "ok";
            }

            public void onLoginFailed(int code, String msg) {
                result[0] = code + ":" + msg;
            }
        });
        login.setCredentials(account.name, "secret1");
        login.sendRequest();
        Player.waitFor("login", () -> result[0] != null);
        assertEquals("ok", result[0]);
        return account;
    }
}

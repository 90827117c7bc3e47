package example;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.act.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the example game with the stand-in server up (README, "Start"): the game's Application
 * and activity run under Robolectric; the player presses the channel layer's init and the SDK's
 * init and answers their screens; the game screen after init is saved to
 * target/example-game.png. Kept out of the test run (surefire excludes example/**); run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    private static StubServer server;

    @BeforeClass
    public static void serverUp() throws Exception {
        server = new StubServer();
        String base = server.start();
        System.setProperty(StubServer.PROPERTY, base);
        System.out.println("[device] stand-in server at " + base);
    }

    @AfterClass
    public static void serverDown() {
        server.stop();
        System.clearProperty(StubServer.PROPERTY);
    }

    @Test
    public void start() throws Exception {
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("[device] game started; launch stats at the server: " + server.received("stat/buryReport").size());

        System.out.println("[player] presses " + GameActivity.CH_INIT);
        Player.press(game, GameActivity.CH_INIT);
        String[] asked = Player.answerPermissions(game, true);
        System.out.println("[player] allows " + String.join(", ", asked) + " to the channel layer");
        System.out.println("[player] presses 成功 in the channel's init");
        Player.pressAlertButton(AlertDialog.BUTTON_POSITIVE);

        System.out.println("[player] presses " + GameActivity.INIT);
        Player.press(game, GameActivity.INIT);
        final SplashActivity splash = Player.startNext(game, SplashActivity.class);
        System.out.println("[device] splash shown");
        Player.idle(300);
        System.out.println("[player] agrees to the protocol");
        Player.pressInDialog("ch_dialog_btn_ok");
        Player.waitFor("init to finish", splash::isFinishing);
        System.out.println("[device] splash closed");
        Player.idle(500);
        System.out.println("[player] presses " + GameActivity.STATE);
        Player.press(game, GameActivity.STATE);

        File png = Player.screenshot(game, new File("target/example-game.png"));
        System.out.println("[device] screen saved to " + png.getAbsolutePath());
        System.out.println("[device] requests the server got: " + server.received.size());
        assertTrue(Player.shows(game, "initFinished"));
    }
}

/*
 * Drives the float ball through the example game: loggedIn logs in a fresh account against the
 * stub server, and the ball then appears among the views held by Robolectric's shadow window
 * manager. touch sends synthetic MotionEvents straight to the ball. hideBar reads the hint text
 * from whichever visible window carries the hide hint view. The tests cover sliding and edge
 * snapping, hiding over the bar with a shake to bring the ball back, and the effect of a tap on
 * the session's login mode.
 */
package com.weldeno.moduel.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdevel.res.RR;
import com.weldeno.api.GameHarness;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.banner.FloatBallLayout;
import com.weldeno.moduel.login.LoginDialog;
import com.weldeno.moduel.login2.NormalLoginRequest;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import example.GameActivity;
import example.Player;

/**
 * The float ball from the example game's login: shown after the login callback, dragged to an
 * edge, hidden over the bottom bar (a shake brings it back), and tapped.
 */
public class FloatBallJobsTest extends GameHarness {
    /**
     * Static, so every loggedIn call in the run registers a new account name.
     */
    private static int serial;

    /** The game's login button, then the account-password request the login dialog makes. */
    public static GameActivity loggedIn() {
        GameActivity game = startGame();
        initFirstRun(game);
        Player.press(game, GameActivity.LOGIN);
        // The password registered here must match the one passed to setCredentials below.
        StubServer.Account a = server.register("ball" + (++serial), "secret1");
        NormalLoginRequest login = new NormalLoginRequest(false, (LoginDialog) Player.dialog());
        login.setCredentials(a.name, "secret1");
        login.sendRequest();
        Player.waitFor("login", () -> Player.shows(game, "LoginCallBack.success"));
        return game;
    }

    public static List<View> windows(Context c) {
        // These are the views added to the window manager; ball and hideBar scan them on every
        // call, so each call sees the current windows.
        return ((ShadowWindowManagerImpl) Shadow.extract(c.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    public static FloatBallLayout ball(Context c) {
        for (View v : windows(c)) if (v instanceof FloatBallLayout) return (FloatBallLayout) v;
        return null;
    }

    private static String hideBar(Context c) {
        for (View v : windows(c)) {
            View hint = v.findViewById(RR.get("id", "ch_dialog_float_hide_tv"));
            // Only a visible window counts, so null means the bar is hidden or was never added.
            if (hint != null && v.getVisibility() == View.VISIBLE) return ((TextView) hint).getText().toString();
        }
        return null;
    }

    public static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now and the meta state is 0; the event is recycled
        // once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void ballShowsAfterLoginSlidesHalfOutAndADragEndsAtTheNearestEdge() {
        GameActivity game = loggedIn();
        FloatBallLayout ball = ball(game);
        assertNotNull(ball);
        assertEquals(0, ball.getFloatType());
        // After 3.5 seconds with no touch, the ball has slid half off the screen.
        Player.idle(3500);
        assertTrue(ball.isSlided());

        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // While the drag is in progress, the bar shows the drag-to-hide hint.
        touch(ball, MotionEvent.ACTION_MOVE, 250, 100);
        assertEquals("拖动到此处隐藏", hideBar(game));
        touch(ball, MotionEvent.ACTION_UP, 250, 100);
        Player.idle(600);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // Released at x=250, the ball snaps to the right edge: lp.x equals the screen width and
        // lp.y ends at 90. The bar is gone once the drag ends.
        assertEquals(width, lp.x);
        assertEquals(90, lp.y);
        assertNull(hideBar(game));
        assertFalse(ball.isAtLeft());
    }

    @Test
    public void releasedOverTheBarTheBallHidesUntilTheDeviceIsShaken() {
        GameActivity game = loggedIn();
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        FloatBallLayout ball = ball(game);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // Dragged to (160, 460) over the bar, the hint changes to the release-to-hide text.
        touch(ball, MotionEvent.ACTION_MOVE, 160, 460);
        assertEquals("松手即可隐藏", hideBar(game));
        touch(ball, MotionEvent.ACTION_UP, 160, 460);
        Player.idle(300);
        // Releasing over the bar removes the ball window and stores the position 0, 150.
        assertNull(ball(game));
        assertEquals(0, PrefsStore.getFlowBallX(game));
        assertEquals(150, PrefsStore.getFlowBallY(game));

        // A reading of gravity alone is not a shake. The strong reading that follows brings the
        // ball back and unregisters ShakeControl from the sensor.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        assertNull(ball(game));
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 15f, 9.8f}).build());
        assertNotNull(ball(game));
        assertFalse(shadowSensors.hasListener(ShakeControl.getInstance()));
    }

    @Test
    public void aTapOnTheBallCountsAsAVisitBeforeTheUserCentreOpens() {
        GameActivity game = loggedIn();
        FloatBallLayout ball = ball(game);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        // A down and an up at the same point count as a tap, which sets the login mode to 2.
        assertEquals(2, SessionManager.getInstance().getLoginMode());
    }
}

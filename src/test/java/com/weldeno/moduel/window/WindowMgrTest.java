/*
 * Exercises WindowMgr's hold on a single BaseWindow. A window that has been created and shown is
 * the one WindowMgr.window refers to, and WindowMgr.show on the same activity reuses it rather
 * than building a second. startTimer schedules a delayed close on the main looper, which the tests
 * advance with ShadowLooper. tearDown clears both static singletons so that each test starts
 * empty.
 */
package com.weldeno.moduel.window;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


/** One user-centre window at a time; a hidden one closes by itself after the time the code gives. */
@RunWith(RobolectricTestRunner.class)
public class WindowMgrTest {

    @After
    public void tearDown() {
        WindowLoader.instance = null;
        WindowMgr.instance = null;
    }

    private static BaseWindow open(final Activity activity) {
        // Each window gets a fresh loader holding only the default menus.
        WindowLoader.instance = new WindowLoader();
        final FrameLayout web = new FrameLayout(activity);
        BaseWindow window = new BaseWindow(activity, 0, WindowLoader.instance, null) {
            protected void onProgressChanged(int progress, String pageName) { }
            protected ViewGroup getWebContainer() { return web; }
        };
        window.show();
        return window;
    }

    @Test
    public void aHiddenWindowIsShownAgainRatherThanOpenedTwice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWindow window = open(activity);
        window.hide();
        WindowMgr.getInstance().show(activity, null);
        assertSame(window, WindowMgr.getInstance().window);
        assertTrue(window.getWindow().getDecorView().isShown());
    }

    @Test
    public void aHiddenWindowClosesAfterTwoMinutesUnlessShownAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWindow window = open(activity);
        window.hide();
        WindowMgr.getInstance().startTimer();
        window.show();
        // Showing the window again before the delay ends keeps it open even 121 seconds after
        // startTimer.
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        assertTrue(window.isShowing());

        window.hide();
        WindowMgr.getInstance().startTimer();
        // After 119 seconds the window is still held; by 121 it is dismissed and the manager's
        // reference is cleared, so the delay lies between the two.
        ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
        assertSame(window, WindowMgr.getInstance().window);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(window.isShowing());
        assertNull(WindowMgr.getInstance().window);
    }
}

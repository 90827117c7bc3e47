/*
 * Checks how pushed menu lists reach WindowLoader and BaseWindow. pushMenus wraps a JSON array as
 * the menus field and feeds it to PushDataParser, which updates the loader held in the static
 * WindowLoader.instance. The tests read the loader's menu list, the login mode in SessionManager
 * and the tab a new window opens on, so each test installs its own loader and tearDown clears it.
 */
package com.weldeno.moduel.window;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.push.PushDataParser;
import com.weldeno.util.PluginPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WindowMenuTest {

    @After
    public void tearDown() {
        // Clearing the static loader keeps one test's menus from reaching the next test.
        WindowLoader.instance = null;
    }

    private static void pushMenus(String menus) throws Exception {
        new PushDataParser().parse(new JSONObject("{\"menus\":" + menus + "}"));
    }

    @Test
    public void menusWithoutLinkOrLiveAreLeftOutAndDefaultsStandIn() throws Exception {
        WindowLoader.instance = new WindowLoader();
        // A fresh loader already holds four default menus before any push.
        assertEquals(4, WindowLoader.instance.getMenus().size());
        pushMenus("[{\"id\":\"1\",\"title\":\"礼包\",\"link\":\"https://x/gift\",\"is_red\":1},"
                + "{\"id\":\"2\",\"title\":\"空\",\"link\":\"\"},"
                + "{\"id\":\"3\",\"title\":\"直播\",\"link\":\"https://x/live\",\"open_type\":3}]");
        List<WindowItem> menus = WindowLoader.instance.getMenus();
        // Of the three pushed items only the first survives: item 2 has an empty link and item 3
        // has open_type 3; its is_red of 1 becomes redDot.
        assertEquals(1, menus.size());
        assertEquals("礼包", menus.get(0).title);
        assertEquals(1, menus.get(0).redDot);
    }

    @Test
    public void aNewMenuAfterTheDefaultsLightsTheBall() throws Exception {
        WindowLoader.instance = new WindowLoader();
        SessionManager.getInstance().setLoginMode(0);
        pushMenus("[{\"id\":\"1\",\"title\":\"a\",\"link\":\"https://x/a\"}]");
        // The first push over the defaults and an identical repeat both leave login mode at 0;
        // only a push bringing id 2, not seen before, sets it to 1.
        pushMenus("[{\"id\":\"1\",\"title\":\"a\",\"link\":\"https://x/a\"}]");
        assertEquals(0, SessionManager.getInstance().getLoginMode());
        pushMenus("[{\"id\":\"2\",\"title\":\"b\",\"link\":\"https://x/b\"}]");
        assertEquals(1, SessionManager.getInstance().getLoginMode());
    }

    @Test
    public void windowOpensOnTheTabTheLastVisitNames() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowLoader data = new WindowLoader();
        WindowLoader.instance = data;
        pushMenus("[{\"id\":\"1\",\"title\":\"a\",\"link\":\"https://x/a\"},{\"id\":\"m9\",\"title\":\"task\",\"link\":\"https://x/task\"}]");
        // The stored id m9 matches the second pushed menu, so the constructor opens on index 1
        // with that menu's link.
        PluginPrefs.putString(activity, "window_last_visit_url_type", "m9");
        BaseWindow window = new BaseWindow(activity, 0, data, null) {
            protected void onProgressChanged(int progress, String pageName) { }
            protected ViewGroup getWebContainer() { return null; }
        };
        assertEquals(1, window.currentIndex);
        assertEquals("https://x/task", window.startUrl);
        // A stored id that matches no menu makes the window fall back to the first tab and its
        // link.
        PluginPrefs.putString(activity, "window_last_visit_url_type", "");
        BaseWindow first = new BaseWindow(activity, 0, data, null) {
            protected void onProgressChanged(int progress, String pageName) { }
            protected ViewGroup getWebContainer() { return null; }
        };
        assertEquals(0, first.currentIndex);
        assertEquals("https://x/a", first.startUrl);
    }
}

/*
 * Drives the web bridge the way a page does. Setup builds a WebViewMgr around a stub host and
 * container, takes the WebModule that the manager placed as the container's first child, and
 * attaches a JsBridge bound to both. Each test sends a method name and a JSON argument string
 * through the module's javascriptBridge, then reads the reply's code: 0 for a handled call, -1 for
 * an unknown method. Effects are checked in SessionManager, in the CallbackManager callbacks, in
 * the host's stop count and in the last URL the module loaded.
 */
package com.weldeno.moduel.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.dialog.WebHost;
import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.moduel.webbridge.JsBridge;
import com.weldeno.moduel.window.CallbackManager;
import com.weldeno.lifecycle.Callback2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The JS bridge as a page reaches it: _dsbridge.call(method, {"data": ...}) runs the JsBridge method.
 */
@RunWith(RobolectricTestRunner.class)
public class WebModuleTest {
    private Activity activity;
    private WebModule webModule;
    /**
     * Counts host onStop calls, which is how a close request becomes visible to the tests.
     */
    private int stops;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        WebViewMgr mgr = new WebViewMgr(new WebHost() {
            public Context getContext() { return activity; }
            public ViewGroup getContainer() { return container; }
            public void onResume() { }
            public void onPause() { }
            public void onStop() { stops++; }
            public void onProgress(int state) { }
            public void onProgressChanged(int progress, String url) { }
        }, null);
        // The cast relies on the manager having added its WebModule as the container's first child
        // while it was being constructed.
        webModule = (WebModule) container.getChildAt(0);
        webModule.setJsBridge(new JsBridge(webModule, mgr), null);
    }

    private JSONObject call(String method, String data) throws Exception {
        JSONObject args = new JSONObject();
        // A null data leaves the key out, so a method such as close receives an empty object.
        if (data != null) {
            args.put("data", data);
        }
        // The bridge replies with a JSON string; parsing it lets the tests read fields such as
        // code.
        return new JSONObject(webModule.javascriptBridge.call(method, args.toString()));
    }

    @Test
    public void pageSetsPhoneBoundAndAuthStateAndTheWindowHears() throws Exception {
        // One counter per registered callback; across the three calls below, each must fire
        // exactly once.
        final int[] heard = new int[2];
        CallbackManager.getInstance().setCallbacks(new Callback2() {
            public void onResult(Object o) { heard[0]++; }
        }, new Callback2() {
            public void onResult(Object o) { heard[1]++; }
        });
        assertEquals(0, call("setPhoneBoundState", "1").getInt("code"));
        assertTrue(SessionManager.getInstance().getBooleanProperty("is_bound_phone"));
        call("setAuthState", "1");
        assertTrue(SessionManager.getInstance().getLoginAuthData().authenticated);
        call("setUnderAge", "2");
        assertEquals(2, SessionManager.getInstance().getLoginAuthData().underAgeStatus);
        assertEquals(1, heard[0]);
        assertEquals(1, heard[1]);
    }

    @Test
    public void closeStopsTheHostAndUnknownMethodsAreRefused() throws Exception {
        call("close", null);
        // The close is posted to the main looper, so the stop count changes only after the looper
        // is drained.
        ShadowLooper.idleMainLooper();
        assertEquals(1, stops);
        assertEquals(-1, call("noSuchMethod", "x").getInt("code"));
    }

    @Test
    public void baseInfoGoesBackToThePageCallback() throws Exception {
        SessionManager.getInstance().putProperty("token", "tk1");
        // _dscbstub names the page function that receives the reply; the result arrives later as a
        // loaded javascript: URL that calls cb1 with data containing the stored token.
        JSONObject args = new JSONObject().put("_dscbstub", "cb1");
        assertEquals(0, new JSONObject(webModule.javascriptBridge.call("getBaseInfo", args.toString())).getInt("code"));
        ShadowLooper.idleMainLooper();
        String script = org.robolectric.Shadows.shadowOf(webModule).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:try{cb1("));
        assertTrue(script, script.contains("tk1"));
    }
}

/*
 * Checks that activity results passed to the game activity reach a listener added through
 * SdkLifeCycle.
 */
package com.weldeno.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldeno.lifecycle.SdkLifeCycle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import example.GameActivity;

/**
 * The game's forwarding calls: handleCHPayStatus hands the game activity's results to the SDK's
 * activity-result listeners.
 */
public class SmallCallsTest extends GameHarness {

    @Test
    public void activityResultsTheGameForwardsReachTheListenersOnce() {
        GameActivity game = startGame();
        final List<String> got = new ArrayList<>();
        SdkLifeCycle.getInstance().addActivityResultListener((activity, data, requestCode, resultCode) -> {
            got.add(requestCode + ":" + resultCode + ":" + data.getStringExtra("pay_result"));
            return true;
        });

        shadowOf(game).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        // This result has no pay_result extra, and the test expects it not to reach the listener.
        shadowOf(game).callOnActivityResult(11, Activity.RESULT_OK, new Intent());

        assertEquals(1, got.size());
        // The -1 is Activity.RESULT_OK, so only the first result with its extra was recorded.
        assertEquals("10:-1:cancel", got.get(0));
    }
}

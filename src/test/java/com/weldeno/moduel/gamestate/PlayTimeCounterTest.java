/*
 * Checks PlayTimeCounter's foreground time. The singleton is disposed before each test so every
 * test starts fresh. Tests move lastPlayTime into the past instead of sleeping, which makes the
 * counter see that much elapsed time.
 */
package com.weldeno.moduel.gamestate;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeCounterTest {

    private PlayTimeCounter counter;

    @Before
    public void setUp() {
        PlayTimeCounter.getInstance().dispose();
        counter = PlayTimeCounter.getInstance();
    }

    @Test
    public void onlyForegroundTimeCountsTowardsTheDailyLimit() {
        counter.onEnterGame();
        // Five seconds before onStop gives 5 counted seconds.
        counter.lastPlayTime -= 5000;
        counter.onStop();
        assertEquals(5, counter.getOnlineTimeTotalSeconds());

        // while in the background nothing is added
        assertEquals(5, counter.getOnlineTimeTotalSeconds());

        counter.onResume();
        counter.lastPlayTime -= 3000;
        // A running slice counts without an onStop: 5 stored plus 3 since onResume gives 8.
        assertEquals(8, counter.getOnlineTimeTotalSeconds());
    }

    @Test
    public void slicesUnderASecondAreNotCounted() {
        counter.onEnterGame();
        // Only 500 ms has passed, so nothing is added and the total stays 0.
        counter.lastPlayTime -= 500;
        counter.onStop();
        assertEquals(0, counter.getOnlineTimeTotal());
    }

    @Test
    public void enteringTheGameAgainStartsFromZero() {
        counter.onEnterGame();
        counter.lastPlayTime -= 4000;
        counter.onStop();
        // A second onEnterGame drops the 4 seconds counted before it.
        counter.onEnterGame();
        assertEquals(0, counter.getOnlineTimeTotalSeconds());
    }
}

/*
 * Checks ShakeControl.isShake on three accelerometer readings: resting gravity and a moderate
 * reading are not shakes, a strong one is.
 */
package com.weldeno.moduel.floatball;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShakeControlTest {
    @Test
    public void onlyAStrongShakeBringsTheBallBack() {
        assertFalse(ShakeControl.isShake(0f, 0f, 9.8f));
        assertFalse(ShakeControl.isShake(10f, 10f, 9.8f));
        assertTrue(ShakeControl.isShake(20f, 15f, 9.8f));
    }
}

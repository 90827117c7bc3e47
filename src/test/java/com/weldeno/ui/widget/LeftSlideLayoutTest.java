/*
 * Checks LeftSlideLayout's two static decisions, drag detection and closing, with plain numbers.
 */
package com.weldeno.ui.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LeftSlideLayoutTest {

    @Test
    public void onlyASidewaysMoveToTheLeftPastTheSlopIsADrag() {
        // 30 against 5 passes; 10 stays within the slop of 16, 40 on the second axis outweighs 30,
        // and -30 points the other way.
        assertTrue(LeftSlideLayout.isLeftDrag(30, 5, 16));
        assertFalse(LeftSlideLayout.isLeftDrag(10, 0, 16));
        assertFalse(LeftSlideLayout.isLeftDrag(30, 40, 16));
        assertFalse(LeftSlideLayout.isLeftDrag(-30, 0, 16));
    }

    @Test
    public void closesPastAThirdOfTheWidthOrOnAFastFling() {
        // With a width of 300 the limit is 100, so 120 closes and 90 does not; a velocity of 800,
        // above 400, closes at offset 20 but not at 0.
        assertTrue(LeftSlideLayout.shouldClose(120, 300, 0, 400));
        assertFalse(LeftSlideLayout.shouldClose(90, 300, 0, 400));
        assertTrue(LeftSlideLayout.shouldClose(20, 300, 800, 400));
        assertFalse(LeftSlideLayout.shouldClose(0, 300, 800, 400));
    }
}

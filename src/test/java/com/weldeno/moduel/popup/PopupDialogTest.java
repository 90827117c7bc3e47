/*
 * Checks that PopupDialog.fitSize scales a picture, up or down, to fit within 80% of the screen's
 * width and height while keeping its ratio.
 */
package com.weldeno.moduel.popup;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class PopupDialogTest {
    @Test
    public void pictureKeepsItsRatioWithinEightyPercentOfTheScreen() {
        assertArrayEquals(new int[]{800, 400}, PopupDialog.fitSize(2000, 1000, 1000, 2000));
        assertArrayEquals(new int[]{400, 800}, PopupDialog.fitSize(100, 200, 2000, 1000));
    }
}

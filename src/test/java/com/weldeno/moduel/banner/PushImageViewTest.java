/*
 * Checks two static helpers of PushImageView. pickImage chooses the left or right image by the
 * ball's side and falls back to the left one when the right is empty. floatType turns promoteMode
 * 5 into type 7 and mode 3 into 6.
 */
package com.weldeno.moduel.banner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PushImageViewTest {
    @Test
    public void imageFollowsTheSideOfTheBallAndFallsBackToTheOther() {
        PushData data = new PushData();
        data.left = "L";
        data.right = "R";
        assertEquals("L", PushImageView.pickImage(data, true));
        assertEquals("R", PushImageView.pickImage(data, false));
        data.right = "";
        assertEquals("L", PushImageView.pickImage(data, false));
    }

    @Test
    public void promoteModeFiveIsTheTimedImageBall() {
        PushData data = new PushData();
        data.promoteMode = 5;
        assertEquals(7, PushImageView.floatType(data));
        data.promoteMode = 3;
        assertEquals(6, PushImageView.floatType(data));
    }
}

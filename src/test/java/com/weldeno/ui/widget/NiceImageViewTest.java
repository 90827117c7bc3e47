/*
 * Renders NiceImageView into a bitmap to check that turning off the inside-border mode after
 * layout still paints the full border width.
 */
package com.weldeno.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NiceImageViewTest {

    @Test
    public void borderKeepsItsWholeWidthAfterTheInsideBorderIsSwitchedOff() {
        NiceImageView view = new NiceImageView(RuntimeEnvironment.getApplication());
        view.setBorderWidth(10);
        view.setBorderColor(Color.RED);
        view.setBorderInside(true);
        view.layout(0, 0, 100, 100);
        view.setBorderInside(false);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Pixel x 8 lies inside the 10-pixel border band along the left edge, at mid-height.
        assertEquals(Color.RED, bitmap.getPixel(8, 50));
    }
}

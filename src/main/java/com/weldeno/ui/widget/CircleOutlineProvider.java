/*
 * Supplies a view's outline, used for elevation shadows and outline clipping on API 21+, either by
 * copying the background's outline or by building a rounded rectangle from the owning circle
 * view's outline rectangle.
 */
package com.weldeno.ui.widget;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(21)
class CircleOutlineProvider extends ViewOutlineProvider {

    final CircleImageView circleView;

    @Override
    public void getOutline(View view, Outline outline) {
        if (circleView.useBackgroundOutline) {
            ViewOutlineProvider.BACKGROUND.getOutline(view, outline);
        } else {
            Rect rect = new Rect();
            // roundOut widens to whole pixels, so a rectangle from 0.4 to 47.6 becomes 0 to 48,
            // giving a corner radius of 24; that is a full circle when the rectangle is square.
            circleView.outlineRect.roundOut(rect);
            outline.setRoundRect(rect, rect.width() / 2.0F);
        }

    }

    CircleOutlineProvider(CircleImageView circleImageView) {
        super();
        circleView = circleImageView;
    }
}

/*
 * Clips its image drawing to a circle. onSizeChanged fits a circle in the padded area, stores its
 * bounds in outlineRect and as an oval clipPath, and on API 21+ asks for the outline again; onDraw
 * clips the canvas to that path around the normal ImageView drawing.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle that fits its padded area. On API 21+ its outline
 * (for elevation shadows) is that circle, or the background's shape when it has a background.
 */
@Keep
public class CircleImageView extends ImageView {
    boolean useBackgroundOutline;
    final RectF outlineRect = new RectF();
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Outline providers exist only from API 21, so older versions get the clip without a
        // matching outline.
        if (Build.VERSION.SDK_INT >= 21) {
            setOutlineProvider(new CircleOutlineProvider(this));
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        useBackgroundOutline = background != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Example: a 100x80 view with 10 px padding on every side has an 80x60 area, so radius 30,
        // centre (50, 40) and outlineRect from (20, 10) to (80, 70).
        float radius = Math.min(w - left - getPaddingRight(), h - top - getPaddingBottom()) / 2f;
        float cx = left + (w - left - getPaddingRight()) / 2f;
        float cy = top + (h - top - getPaddingBottom()) / 2f;
        outlineRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Reset first so ovals from earlier sizes do not stay in the path.
        clipPath.reset();
        clipPath.addOval(outlineRect, Path.Direction.CW);
        if (Build.VERSION.SDK_INT >= 21) {
            invalidateOutline();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring the saved count keeps the clip from reaching anything drawn after onDraw.
        canvas.restoreToCount(saved);
    }
}

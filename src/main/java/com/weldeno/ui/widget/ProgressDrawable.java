/*
 * Draws a progress spinner: an optional filled disc with a stroked arc on top, sized from
 * density-scaled defaults. Callers shape the arc through the trim and rotation setters. A
 * repeating linear animator adds a third term, spin, that sweeps 0 to 1 once per cycle, and
 * arcAngles adds all three at draw time. Each animator repeat advances the colour index into the
 * scheme. Stop resets both spin and the index, so a restarted spinner begins from the callers'
 * angles in the first scheme colour, and every setter invalidates so the next frame shows the
 * change.
 */
package com.weldeno.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc on an optional filled circle. The arc covers the trim range (fractions of the
 * circle) turned by the rotation; while running it turns once per cycle and takes the next scheme
 * colour at each new cycle.
 */
public class ProgressDrawable extends Drawable implements Animatable {
    /**
     * Length in milliseconds of one turn; the animator repeats at this period and the colour
     * changes at each repeat.
     */
    private static final long CYCLE_MS = 1332;
    private static final int DEFAULT_COLOR = Color.DKGRAY;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final ValueAnimator animator;
    /**
     * Never empty: setColorSchemeColors replaces an empty or null scheme with the default colour,
     * which keeps the modulo in draw and in the repeat listener from dividing by zero.
     */
    private int[] colors = {DEFAULT_COLOR};
    private int colorIndex;
    private int width;
    private int height;
    /**
     * Preferred arc radius in pixels; draw shrinks it when the bounds are too small to hold it
     * plus half the stroke.
     */
    private float centerRadius;
    private float startTrim;
    private float endTrim;
    private float rotation;
    /**
     * Animated extra fraction of a turn, from 0 to 1, written by the update listener and reset to
     * 0 by stop.
     */
    private float spin;
    private int alpha = 255;
    private int backgroundColor = Color.TRANSPARENT;

    public ProgressDrawable(Context context, View parent) {
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults are 40 by 40 dp with an 8.75 dp radius and a 2.5 dp stroke; at density 2 that
        // is 80 by 80 px, radius 17.5 px and stroke 5 px.
        setSizeParameters(40 * density, 40 * density, 8.75 * density, 2.5 * density);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.SQUARE);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.TRANSPARENT);
        // Linear 0 to 1 over one cycle, repeated forever, so spin grows at a constant rate and
        // drops back to 0 each cycle; that drop is a whole turn, so the arc shows no jump.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spin = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Runs at each cycle boundary; with three colours the index goes 0, 1, 2, 0.
                colorIndex = (colorIndex + 1) % colors.length;
            }
        });
    }

    /**
     * An empty or null scheme draws in the default colour.
     */
    public void setColorSchemeColors(int... schemeColors) {
        colors = schemeColors == null || schemeColors.length == 0 ? new int[]{DEFAULT_COLOR} : schemeColors;
        // Restarting at index 0 keeps the index inside the new, possibly shorter, array.
        colorIndex = 0;
        invalidateSelf();
    }

    public void setSizeParameters(double width, double height, double centerRadius, double strokeWidth) {
        // Intrinsic size is rounded up, so 80.5 px reports as 81.
        this.width = (int) Math.ceil(width);
        this.height = (int) Math.ceil(height);
        this.centerRadius = (float) centerRadius;
        arcPaint.setStrokeWidth((float) strokeWidth);
        invalidateSelf();
    }

    /**
     * @param rotation fraction of a full turn
     */
    public void setProgressRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    public void setStartEndTrim(float startTrim, float endTrim) {
        this.startTrim = startTrim;
        this.endTrim = endTrim;
        invalidateSelf();
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundPaint.setColor(color);
        invalidateSelf();
    }

    /**
     * The arc's start and sweep in degrees, clockwise from 3 o'clock.
     */
    float[] arcAngles() {
        // Turn fractions are added before scaling: trim 0 to 0.75, rotation 0.25 and spin 0.5 give
        // start (0 + 0.25 + 0.5) * 360 = 270 and sweep 0.75 * 360 = 270.
        float start = (startTrim + rotation + spin) * 360f;
        float sweep = (endTrim - startTrim) * 360f;
        // A total start of 1.3 turns gives 468 % 360 = 108; Java's % keeps the sign, so a negative
        // total stays negative.
        return new float[]{start % 360f, sweep};
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float stroke = arcPaint.getStrokeWidth();
        // The radius is the smaller of centerRadius and the largest radius that keeps the stroke
        // inside the bounds: an 80 px square with a 5 px stroke allows 40 - 2.5 = 37.5, so a 17.5
        // radius is kept.
        float radius = Math.min(centerRadius, Math.min(bounds.width(), bounds.height()) / 2f - stroke / 2f);
        // A fully transparent background colour skips the disc entirely.
        if (Color.alpha(backgroundColor) != 0) {
            backgroundPaint.setColor(backgroundColor);
            // The drawable alpha scales the colour's own alpha, so 128 and 128 give 128 * 128 /
            // 255 = 64; the colour is set first because setColor also overwrites the paint's
            // alpha.
            backgroundPaint.setAlpha(alpha * Color.alpha(backgroundColor) / 255);
            // The disc fills the shorter side of the bounds, so it can be larger than the arc's
            // circle.
            canvas.drawCircle(cx, cy, Math.min(bounds.width(), bounds.height()) / 2f, backgroundPaint);
        }
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The colour and then the alpha are applied on every frame, since setColor replaces the
        // alpha that setAlpha must then restore.
        arcPaint.setColor(colors[colorIndex % colors.length]);
        arcPaint.setAlpha(alpha);
        float[] angles = arcAngles();
        // useCenter is false, so only the stroke is drawn, not a pie wedge.
        canvas.drawArc(arcBounds, angles[0], angles[1], false, arcPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        arcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because both paints may be partly transparent and the area outside the disc
        // is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Calling start while already started does nothing, so the cycle and the colour index are
        // not restarted.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
        // No update arrives after cancel, so this reset sticks and the next draw shows only the
        // callers' angles, in the first colour.
        spin = 0;
        colorIndex = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}

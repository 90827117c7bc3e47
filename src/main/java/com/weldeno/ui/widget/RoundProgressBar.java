/*
 * Draws a circular progress ring: a full track circle, gray by default, then a colored arc
 * starting at 12 o'clock whose sweep is progress out of max times 360 degrees. The max and
 * progress setters are synchronized and validated, and setProgress requests a redraw. Color and
 * stroke setters take effect on the next draw.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条
 */
@Keep
public class RoundProgressBar extends View {

    private int progressColor = Color.parseColor(""); // 进度条颜色
    private int trackColor = Color.GRAY; // 背景颜色 默认灰色
    /**
     * Stroke width is in pixels, passed straight to the paint.
     */
    private float strokeWidth = 2; // 外轮廓宽度 默认2
    private int max = 100; // 最大进度值 默认100
    private int progress; // 当前进度
    private Paint paint = new Paint(); // 画笔
    private RectF arcBounds; // 圆弧矩形

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 设置抗锯齿
        paint.setAntiAlias(true);
        // 确定圆弧的矩形
        arcBounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center is taken from the width alone for both x and y, so the ring assumes a square
        // view. The radius is cut to a whole pixel: width 101 with stroke 2 gives center 50 and
        // radius 49.
        int center = getWidth() / 2;
        float halfStroke = strokeWidth / 2; // 进度条宽度的一半
        int radius = (int) (center - halfStroke); // 圆的半径

        // 外层圆圈背景
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(center, center, radius, paint);

        // 内部进度条
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        arcBounds.set(center - radius, center - radius, center + radius, center + radius);
        // The sweep uses integer math: progress 37 of 100 gives 13320/100 = 133 degrees. Max 0
        // gives a sweep of 0, which avoids dividing by zero.
        canvas.drawArc(arcBounds, -90, max == 0 ? 0 : progress * 360 / max, false, paint);
    }

    /**
     * 设置最大值
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        // Existing progress is neither clamped nor redrawn when max changes.
        this.max = max;
    }

    /**
     * 设置当前进度
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so 150 with max 100 draws a full ring.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate lets this be called from a thread other than the UI thread.
            postInvalidate();
        }
    }

    /**
     * 背景颜色
     */
    public void setTrackColor(int color) {
        this.trackColor = color;
    }

    /**
     * 进度条颜色
     */
    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    /**
     * 进度条宽度
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public int getTrackColor() {
        return trackColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

}

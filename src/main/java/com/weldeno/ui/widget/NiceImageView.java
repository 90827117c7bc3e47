/*
 * Image view that draws its picture clipped to a circle or a rounded rectangle, with an optional
 * stroke border, an outer ring in circle mode, and a tint mask. Setters convert dp to pixels and
 * recompute the radius arrays, the border rectangle and the clip rectangle; onSizeChanged does the
 * same for new dimensions. onDraw paints the image into an offscreen layer, masks it to the shape
 * with DST_IN, then strokes the borders on top. One path and one paint are reset and reused by
 * every drawing step.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.annotation.ColorInt;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.weldeno.util.ViewUtil;

/**
 * 封装的ImageView，支持如下功能：<br />
 * 1.圆形，圆角形状切换。（调用setCircle切换圆形，否则圆角使用setCornerRadius设置半径）<br />
 * 2.为圆角形状时，可以设置任意一个corner的圆角半径。<br />
 * 3.可以设置ImageView是否边框内侧显示（调用setBorderInside函数设置）。<br />
 * 4.ImageView边框的宽度和颜色设置<br />
 * 5.ImageView外边框的宽度和颜色设置（仅圆形时有效，外边框宽度会覆盖到图像上，谨慎设置）<br />
 * 6.默认边框的颜色为Color.WHITE，默认宽度为0。<br />
 * 7.可以设置mask颜色。<br />
 */
@Keep
public class NiceImageView extends ImageView {
    // 默认颜色为白色不透明
    private int borderColor = Color.WHITE; // 边框颜色
    private int outerBorderColor = Color.WHITE; // 外边框颜色

    private Path path = new Path();
    private Paint paint = new Paint();

    /**
     * Eight values, an x and a y radius per corner, in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects.
     */
    private float[] radii; // 图片的圆角半径数组
    /**
     * The same corners reduced by half the border width and used for the clip shape, so the image
     * edge follows the inner side of the stroke; 12px corners with a 4px border give 10px.
     */
    private float[] insetRadii; // 边框内侧圆角半径数组
    /**
     * Computed in updateClipRect and read only in circle mode.
     */
    private float radius; // 画圆形时使用的半径
    private RectF borderRect; // 边框矩形
    private RectF clipRect; // 裁剪时的边框矩形
    private boolean borderInside; // 表示边框是否画在内部

    private Xfermode xfermode;
    private boolean circle; // 表示是否圆形，否则圆角
    private int cornerRadius; // 圆角半径
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private int borderWidth; // 边框宽度
    private int outerBorderWidth; // 外边框宽度

    private int maskColor;
    private Context context;
    private int viewWidth;
    private int viewHeight;

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceImageView(Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Default 6dp corner radius. While cornerRadius is positive, updateRadii uses it for all
        // four corners instead of the per-corner values.
        cornerRadius = ViewUtil.dpToPx(context, 6);

        radii = new float[8];
        insetRadii = new float[8];
        borderRect = new RectF();
        clipRect = new RectF();

        // DST_IN keeps the already drawn image only where the shape is filled afterwards.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        updateRadii();
        // Forces outerBorderWidth to 0, because the view starts in rounded-rectangle mode.
        resetOuterBorder();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateBorderRect();
        updateClipRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 这里裁剪边框大小，借助这个实现包括外边框在内的效果
        canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG);
        // When the border is drawn outside the image, the canvas is scaled about the center so the
        // image shrinks to leave room: width 100, border 4 and outer border 2 give (100-8-4)/100 =
        // 0.88.
        if (!borderInside) {
            // 设置图像占的比例
            float scaleRatio = (viewWidth - borderWidth * 2 - outerBorderWidth
                    * 2)
                    * 1.0f / viewWidth;
            canvas.scale(scaleRatio,
                    (viewHeight - borderWidth * 2 - outerBorderWidth * 2)
                            * 1.0f / viewHeight, viewWidth / 2.0f,
                    viewHeight / 2.0f);
        }
        // The image is drawn into the layer opened by saveLayer, so the DST_IN fill below erases
        // only this layer's pixels outside the shape and leaves whatever is behind the view
        // untouched.
        super.onDraw(canvas);

        // 用圆形或圆角矩形路径裁剪图像
        paint.reset();
        path.reset();
        if (circle) {
            path.addCircle(viewWidth / 2.0f, viewHeight / 2.0f, radius,
                    Path.Direction.CCW);
        } else {
            path.addRoundRect(clipRect, insetRadii, Path.Direction.CCW);
        }
        // Anti-aliasing set here stays on for the border strokes, since setupBorderPaint changes
        // only width, color and style.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);
        canvas.drawPath(path, paint);
        paint.setXfermode(null);

        // A mask color of 0 draws nothing. Any other color is filled over the shape after the
        // xfermode is cleared, tinting the clipped image.
        if (maskColor != 0) {
            paint.setColor(maskColor);
            canvas.drawPath(path, paint);
        }

        // Restoring composites the masked layer. Borders are drawn afterwards so the xfermode
        // never touches them.
        canvas.restore();

        drawBorders(canvas);
    }

    private void drawBorders(Canvas canvas) {
        // 画圆形时画边框和外边框，圆角时只画边框
        if (circle) {
            if (borderWidth > 0) {
                // A stroke is centered on its radius, so radius minus half the width keeps it
                // inside the clip circle: radius 50 and border 4 give a stroke from 46 to 50.
                drawCircleBorder(canvas, borderWidth, borderColor, radius
                        - borderWidth / 2.0f);
            }
            if (outerBorderWidth > 0) {
                // The outer ring sits just inside the border: radius 50, border 4 and outer 2
                // stroke it at 45, covering 44 to 46 on top of the image.
                drawCircleBorder(canvas, outerBorderWidth, outerBorderColor,
                        radius - borderWidth - outerBorderWidth / 2.0f);
            }
        } else {
            if (borderWidth > 0) {
                drawRoundBorder(canvas, borderWidth, borderColor, borderRect,
                        radii);
            }
        }
    }

    private void drawCircleBorder(Canvas canvas, int bdWidth, int bdColor,
                                  float radius) {
        setupBorderPaint(bdWidth, bdColor);
        path.addCircle(viewWidth / 2.0f, viewHeight / 2.0f, radius,
                Path.Direction.CCW);
        canvas.drawPath(path, paint);
    }

    private void drawRoundBorder(Canvas canvas, int bdWidth, int bdColor,
                                 RectF rectf, float[] radii) {
        setupBorderPaint(bdWidth, bdColor);
        path.addRoundRect(rectf, radii, Path.Direction.CCW);
        canvas.drawPath(path, paint);
    }

    // 设置边框画笔
    private void setupBorderPaint(int width, int color) {
        path.reset();
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
    }

    // 更新边框矩形
    private void updateBorderRect() {
        if (!circle) {
            // Inset by half the stroke width so the rounded-rectangle stroke stays inside the view
            // bounds.
            borderRect.set(borderWidth / 2.0f, borderWidth / 2.0f, viewWidth
                    - borderWidth / 2.0f, viewHeight - borderWidth / 2.0f);
        }
    }

    // 更新剪切区域
    private void updateClipRect() {
        if (circle) {
            // The circle fits the shorter side and is centered, so a 100x60 view gets radius 30
            // and a 60x60 clip square.
            radius = Math.min(viewWidth, viewHeight) / 2.0f;
            clipRect.set(viewWidth / 2.0f - radius, viewHeight / 2.0f - radius,
                    viewWidth / 2.0f + radius, viewHeight / 2.0f + radius);
        } else {
            clipRect.set(0, 0, viewWidth, viewHeight);
            // With borderInside, the image is clipped to the border rectangle instead of being
            // scaled down, so the stroke overlaps its edge.
            if (borderInside)
                clipRect.set(borderRect);
        }
    }

    // 更新圆角半径，cornerRadius不大于0时表示用户有自定义圆角，否则使用cornerRadius
    private void updateRadii() {
        // In circle mode both arrays keep their previous values.
        if (circle) {
            return;
        }
        if (cornerRadius > 0) {
            for (int i = 0; i < radii.length; i++) {
                radii[i] = cornerRadius;
                insetRadii[i] = cornerRadius - borderWidth / 2.0f;
            }
        } else {
            // Reached once a per-corner setter has zeroed cornerRadius; corners that were never
            // set stay 0 and are drawn square.
            radii[0] = radii[1] = topLeftRadius;
            radii[2] = radii[3] = topRightRadius;
            radii[4] = radii[5] = bottomRightRadius;
            radii[6] = radii[7] = bottomLeftRadius;

            insetRadii[0] = insetRadii[1] = topLeftRadius - borderWidth / 2.0f;
            insetRadii[2] = insetRadii[3] = topRightRadius - borderWidth / 2.0f;
            insetRadii[4] = insetRadii[5] = bottomRightRadius - borderWidth
                    / 2.0f;
            insetRadii[6] = insetRadii[7] = bottomLeftRadius - borderWidth
                    / 2.0f;
        }
    }

    private void updateLayout(boolean resetCorner) {
        if (resetCorner) {
            // Per-corner setters pass true so cornerRadius stops overriding them. A later
            // setCornerRadius with a positive value takes over again.
            cornerRadius = 0;
        }
        updateRadii();
        updateBorderRect();
        updateClipRect();
        invalidate();
    }

    // 非圆形时不显示外边框
    private void resetOuterBorder() {
        // The outer border is zeroed whenever circle is false, so setCircle(true) must come before
        // setOuterBorderWidth or the width is lost.
        if (!circle) {
            outerBorderWidth = 0;
        }
    }

    /**
     * 设置边框是否画在内部
     *
     * @param borderInside 默认false
     */
    public void setBorderInside(boolean borderInside) {
        this.borderInside = borderInside;
        // Only the clip rectangle depends on this flag; onDraw reads it directly when choosing
        // whether to scale.
        updateClipRect();
        invalidate();
    }

    /**
     * 是否设置为圆形
     *
     * @param circle 默认false
     */
    public void setCircle(boolean circle) {
        this.circle = circle;
        // Radii and the border rectangle are not recomputed here; onSizeChanged or the next width
        // or radius setter refreshes them.
        resetOuterBorder();
        updateClipRect();
        invalidate();
    }

    /**
     * 设置边框的宽度
     *
     * @param dp 默认0dp
     */
    public void setBorderWidth(int dp) {
        borderWidth = ViewUtil.dpToPx(this.context, dp);
        // Border width feeds the inset radii, the border rectangle and the clip rectangle, so all
        // three are recomputed.
        updateLayout(false);
    }

    /**
     * 设置边框的颜色，没有边框看不出效果
     *
     * @param color ColorInt，默认白色
     */
    public void setBorderColor(@ColorInt int color) {
        borderColor = color;
        invalidate();
    }

    /**
     * 设置外边框的宽度，不宜过大
     *
     * @param dp 默认0dp
     */
    public void setOuterBorderWidth(int dp) {
        // The converted width passes through resetOuterBorder, which zeroes it unless the view is
        // already circular. Only onDraw and drawBorders read it, so no rectangle needs updating.
        outerBorderWidth = ViewUtil.dpToPx(this.context, dp);
        resetOuterBorder();
        invalidate();
    }

    /**
     * 设置外边框的颜色，没有外边框看不出效果，和borderColor颜色区分开否则看不出效果
     *
     * @param color ColorInt，默认白色
     */
    public void setOuterBorderColor(@ColorInt int color) {
        outerBorderColor = color;
        invalidate();
    }

    /**
     * 设置图片的圆角半径，前提不是圆形的情况下<br />
     * 低优先级，会被四个角单独设置的值覆盖。
     *
     * @param dp 默认6dp
     */
    public void setCornerRadius(int dp) {
        // A result of zero or less makes updateRadii fall back to the per-corner radii.
        cornerRadius = ViewUtil.dpToPx(this.context, dp);
        updateLayout(false);
    }

    /**
     * 单独设置左上角的弧度<br />
     * 高优先级，优先级高于cornerRadius。
     */
    public void setTopLeftRadius(int topLeftRadius) {
        // The value is dp converted to pixels; updateLayout(true) zeroes cornerRadius so this
        // corner takes effect.
        this.topLeftRadius = ViewUtil.dpToPx(this.context, topLeftRadius);
        updateLayout(true);
    }

    /**
     * 单独设置右上角的弧度<br />
     * {@see .setTopLeftRadius(int)}
     */
    public void setTopRightRadius(int topRightRadius) {
        this.topRightRadius = ViewUtil.dpToPx(this.context, topRightRadius);
        updateLayout(true);
    }

    /**
     * 单独设置左下角的弧度<br />
     * {@see .setTopLeftRadius(int)}
     */
    public void setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = ViewUtil.dpToPx(this.context, bottomLeftRadius);
        updateLayout(true);
    }

    /**
     * 单独设置右下角的弧度<br />
     * {@see .setTopLeftRadius(int)}
     */
    public void setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = ViewUtil.dpToPx(this.context, bottomRightRadius);
        updateLayout(true);
    }

    /**
     * 设置mask在图片上的显示，可以用在图片点击后改变颜色的需求
     *
     * @param color ColorInt
     */
    public void setMaskColor(@ColorInt int color) {
        maskColor = color;
        invalidate();
    }
}

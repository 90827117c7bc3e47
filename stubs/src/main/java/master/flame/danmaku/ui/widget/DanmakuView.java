// Stand-in for the danmaku library's view: a plain renderer that scrolls each item from right to
// left across its own row, then drops it.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stamps each added item with the current uptime, and each frame drops items older than six
 * seconds. It slides each remaining item left in proportion to elapsed time, stacks them one row
 * apart (wrapping to the top), and redraws while any remain.
 */
public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 6000;
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        item.time = SystemClock.uptimeMillis();
        items.add(item);
        invalidate();
    }

    private void dropExpired(long now) {
        Iterator<BaseDanmaku> it = items.iterator();
        while (it.hasNext()) {
            if (now - it.next().time > DURATION) {
                it.remove();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        dropExpired(now);
        float density = getResources().getDisplayMetrics().density;
        float y = 0;
        for (BaseDanmaku item : items) {
            paint.setTextSize(item.textSize * density);
            paint.setShadowLayer(2, 1, 1, item.textShadowColor);
            paint.setColor(item.textColor);
            paint.setUnderlineText(item.underlineColor != 0);
            String text = String.valueOf(item.text);
            float width = paint.measureText(text);
            float x = getWidth() - (getWidth() + width) * (now - item.time) / DURATION;
            y += paint.getTextSize() * 1.4f;
            if (y > getHeight()) {
                y = paint.getTextSize() * 1.4f;
            }
            canvas.drawText(text, x, y, paint);
        }
        if (!items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}

package cn.teldero.livesdk.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Resources by name. A name that is not found gives null, 0 (color) or 0 (dimension).
 */
public class ContextUtils {

    public static Drawable getDrawable(Context context, String name) {
        int id = ResUtil.getDrawableId(context, name);
        return id != 0 ? context.getDrawable(id) : null;
    }

    public static int getColor(Context context, String name) {
        int id = ResUtil.getColorId(context, name);
        return id != 0 ? context.getColor(id) : 0;
    }

    /** The dimension in whole pixels. */
    public static int getDimens(Context context, String name) {
        int id = ResUtil.getDimenId(context, name);
        return id != 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

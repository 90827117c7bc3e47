/*
 * Resolves resource ids at run time by type and name, through getIdentifier on the stored context.
 */
package com.ixdevel.res;

import android.content.Context;

/**
 * 按名字查找资源id。R类继承它，字段在类初始化时经get取值，所以init必须最先调用。
 */
public class RR {
    private static Context context;

    protected RR() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            // Keeps the application context when one is available rather than an activity; a null
            // argument leaves the earlier context in place.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /**
     * @param type 资源类型，如"id"、"layout"、"drawable"
     * @return 资源id，未初始化或找不到时为0
     */
    public static int get(String type, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

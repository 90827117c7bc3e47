/*
 * Two style ids resolved once at class initialization; get resolves any other style name on each
 * call.
 */
package com.weldeno.res;

import com.ixdevel.res.RR;

/**
 * 样式资源，按名字在运行时查找（RR.init之后首次使用时取值）
 */
public final class StyleRes {
    public static int loadingDialogTheme = RR.get("style", "loading_dialog_theme");
    public static int toastAnimation = RR.get("style", "toast_animation");

    private StyleRes() {
    }

    public static int get(String name) {
        return RR.get("style", name);
    }
}

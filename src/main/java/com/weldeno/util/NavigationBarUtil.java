/*
 * Detects whether an on-screen navigation bar is shown in four ways: comparing the real display
 * size with the laid-out window, scanning the decor view for a child whose resource name is
 * navigationBarBackground, reading the force_fsg_nav_bar global setting, and watching window
 * insets. Heights come from the framework's navigation_bar_height and status_bar_height
 * dimensions. The logging methods pass their results to Logger2.debug and return nothing.
 */
package com.weldeno.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 虚拟按键相关工具类
 */
public class NavigationBarUtil {

    private static final String TAG = "NavigationBarUtil";

    private static final String FORCE_FSG_NAV_BAR_KEY = "force_fsg_nav_bar";

    /**
     * 记录导航栏是否存在的检测结果
     */
    public static void logNavigationBarState(Activity activity) {
        // The two checks are independent and may disagree, so both results are logged side by
        // side.
        boolean isNavigationBarExist = isNavigationBarExist(activity);
        boolean hasNavigationBar = hasNavigationBarBackground(activity);
        Logger2.debug(TAG, "isNavigationBarExist", isNavigationBarExist, hasNavigationBar);
    }

    /**
     * 检测导航栏是否存在
     * 
     * @return 存在为true, 否则为false
     */
    public static boolean isNavigationBarExist(Activity activity) {
        // Display.getRealSize needs API 17, so older devices always report no navigation bar.
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        }
        boolean isExist = false;
        WindowManager wm = activity.getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point pointAll = new Point();
        display.getRealSize(pointAll);
        View decorView = activity.getWindow().getDecorView();
        Configuration conf = activity.getResources().getConfiguration();
        // In landscape the content view's width is compared with the full real width; e.g. real
        // width 2340 and content width 2214 count as a bar. Before layout the content width is 0,
        // which also counts as a difference.
        if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            if (pointAll.x != contentView.getWidth()) {
                isExist = true;
            }
        } else {
            // In portrait the visible frame's bottom edge is compared with the real height; any
            // gap, e.g. bottom 2214 against height 2340, is taken as a bar.
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            if (rect.bottom != pointAll.y) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * 判断是否开启了 force_fsg_nav_bar
     *
     * @return 开启就是true 否则就是false
     */
    public static boolean isForceFsgNavBar(Context context) {
        int forceFsg = 0;
        // Settings.Global needs API 17; below it, and when the key is absent, the value stays 0
        // and this returns false.
        if (Build.VERSION.SDK_INT >= 17) {
            forceFsg = android.provider.Settings.Global.getInt(context.getContentResolver(), FORCE_FSG_NAV_BAR_KEY, 0);
        }
        return forceFsg != 0;
    }

    /**
     * Exact complement of isForceFsgNavBar: true when the setting is 0, unset, or the API is below
     * 17.
     */
    public static boolean isForceFsgNavBarDisabled(Activity activity) {
        int forceFsg = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            forceFsg = android.provider.Settings.Global.getInt(activity.getContentResolver(), FORCE_FSG_NAV_BAR_KEY, 0);
        }
        return forceFsg == 0;
    }

    private static final String NAVIGATION_BAR_BACKGROUND_ID = "navigationBarBackground";

    /**
     * 判断导航栏背景是否存在
     */
    public static boolean hasNavigationBarBackground(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView != null) {
            String resourceName;
            // Only direct children of the decor view are checked, matched by resource entry name;
            // children without an id are skipped.
            for (int i = 0; i < decorView.getChildCount(); i++) {
                if (decorView.getChildAt(i).getId() != View.NO_ID) {
                    int id = decorView.getChildAt(i).getId();
                    resourceName = activity.getResources().getResourceEntryName(id);
                    if (NAVIGATION_BAR_BACKGROUND_ID.equals(resourceName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * API>=20 时监听窗口 insets，记录底部 inset 与虚拟按键高度的比较结果
     */
    public static void applyNavigationBarInsetListener(Activity activity) {
        // Read once before the listener is installed, so every later inset callback compares
        // against this fixed value.
        final int navigationBarHeight = NavigationBarUtil.getNavigationBarHeight(activity);

        // setOnApplyWindowInsetsListener needs API 20; below it nothing is installed. Installing
        // replaces any listener already set on the decor view.
        if (Build.VERSION.SDK_INT >= 20) {
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    boolean isNavigationBarExist = false;
                    int systemWindowInsetBottom = 0;
                    if (insets != null) {
                        systemWindowInsetBottom = insets.getSystemWindowInsetBottom();
                        // The bar counts as present only when the bottom inset equals the bar
                        // height exactly; e.g. height 126 with inset 126 gives true, inset 0 gives
                        // false.
                        isNavigationBarExist = systemWindowInsetBottom == navigationBarHeight;
                    }
                    // A bottom inset larger than the bar height, e.g. 200 against 126, is not
                    // explained by the bar alone, so only a fixed message is logged.
                    if (systemWindowInsetBottom <= navigationBarHeight) {
                        Logger2.debug(TAG, "isNavigationBarExist2", isNavigationBarExist, systemWindowInsetBottom);
                    } else {
                        Logger2.debug(TAG, "isNavigationBarExist2 not work");
                    }

                    // The view's own inset handling still runs; this listener only logs.
                    return view.onApplyWindowInsets(insets);
                }
            });
        }
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        int height = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such framework resource exists, and the height then
        // stays 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context){
        Resources resources = context.getResources();
        // Same name lookup as getNavigationBarHeight; 0 when the dimension is not found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }
}

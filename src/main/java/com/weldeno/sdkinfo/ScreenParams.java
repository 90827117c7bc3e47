/*
 * Reads display sizes for SDK layout. It logs status bar, navigation bar and screen metrics,
 * captures the content view's drawing rectangle once from an Activity, and gives back a width and
 * a height for SDK windows. The captured rectangle is a static shared by all calls.
 * getScreenHeight uses its bottom edge once captureContentRect has run and falls back to full
 * display metrics before that. The width is clamped on its own, apart from the capture.
 */
package com.weldeno.sdkinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weldeno.util.Logger2;
import com.weldeno.util.NavigationBarUtil;
import com.weldeno.util.ViewUtil;

/**
 * 屏幕分辨率
 */
public class ScreenParams {

	private static final String TAG = "ScreenParams";

	/** 内容视图区域，即减去顶部通知栏和底部按键栏的区域 */
	static Rect drawingRect;

	public static void logScreenParams(Context context) {
		int status = NavigationBarUtil.getStatusBarHeight(context);
		int navigation = NavigationBarUtil.getNavigationBarHeight(context);
		Logger2.debug(TAG, "getStatusBarHeight", status, "getNavigationBarHeight", navigation);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		Logger2.debug(TAG, "widthPixels", widthPixels, "heightPixels", heightPixels);
		// getRealMetrics includes system decoration areas that getMetrics may leave out; it
		// overwrites dm, and the real size is logged only when it differs.
		if (Build.VERSION.SDK_INT >= 17) {
			display.getRealMetrics(dm);
			int realWidStr = dm.widthPixels;
			int realHeightStr = dm.heightPixels;
			if ((widthPixels != realWidStr) || (heightPixels != realHeightStr)) {
				Logger2.debug(TAG, "realWidthPixels", realWidStr, "realHeightPixels", realHeightStr);
			}
		}
	}

	/** 获取窗口尺寸，即减去顶部通知栏和底部按键栏的区域，只记录一次 */
	public static void captureContentRect(Activity context) {
		// Once set, the rectangle is kept and later calls return at once, so it reflects the first
		// Activity passed; nothing in this class resets it.
		if (drawingRect != null) {
			return;
		}
		Window window = context.getWindow();
		Rect rect = new Rect();
		// This frame is only logged; the new Rect below replaces it.
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		Logger2.debug(TAG, "getWindowVisibleDisplayFrame", rect);

		rect = new Rect();
		View view = window.findViewById(android.R.id.content);
		// If called before the view is laid out, the view reports zero size, and that value would
		// be kept because capture happens only once.
		view.getDrawingRect(rect);
		Logger2.debug(TAG, "getDrawingRect", rect);
		ScreenParams.drawingRect = rect;
	}

	public static int getScreenWidth(Context context) {
		// The width starts at 320dp and the display width is used only when it is positive, at
		// most 450dp and below 320dp. Example at density 2: 320dp is 640px, so a 600px screen
		// returns 600 and a 1080px screen returns 640.
		final int phoneWidthMax = ViewUtil.dpToPx(context, 450);
		int width = ViewUtil.dpToPx(context, 320);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int widthPixels = dm.widthPixels;
		// 屏幕宽度在有效范围内且小于默认宽度时使用屏幕宽度
		if (widthPixels <= phoneWidthMax && widthPixels > 0 && widthPixels < width) {
			width = widthPixels;
		}
		return width;
	}

	public static int getScreenHeight(Context context) {
		int height;
		if (drawingRect == null) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			height = dm.heightPixels;
		} else {
			// bottom is the view's scroll offset plus its height, taken from the captured content
			// view.
			height = drawingRect.bottom;
		}
		return height;
	}

}

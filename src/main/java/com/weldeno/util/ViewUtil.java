/*
 * Static helpers for windows, screen measurement, click debouncing, clickable text and resource
 * lookup by name. checkNotch posts a NotchCheckTask, which on API 26 and 27 calls the reflective
 * vendor probes here; each probe returns false when its class or property is missing.
 * debounceClick and startClickDelay keep a Boolean tag keyed by the view's id, and ClickEnableTask
 * clears it after the delay. Resource lookups either read R class fields by reflection, failing
 * with -1, or use Resources.getIdentifier, which reports failure as 0.
 */
package com.weldeno.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 负责视图打开,可视化的设置工具类
 **/

public class ViewUtil {
    private static final String tag = "ViewUtil";

    /**
     * 开启全屏
     *
     * @param window Activity's window
     */
    public static void enableFullscreen(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and up, short-edge mode lets the window draw into the cutout area in both
            // orientations; setAttributes is needed for the change to take effect.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // These flags let the content lay out behind the status bar while the bar stays
            // visible.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }


    /**
     * 判断当前手机是否是全面屏以及刘海屏,若是则修改
     *
     * @param window  当前dialog的window
     * @param context 上下文
     */
    public static void checkNotch(Window window, Context context) {
        // Posting defers the check until the decor view has been attached, when its root insets
        // exist.
        window.getDecorView().post(new NotchCheckTask(window, context));
    }

    //检查小米的刘海屏
    public static boolean hasMiuiNotch(Context context) {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
            // SystemProperties is a hidden platform class, so getInt is called reflectively with
            // default 0; only a value of 1 counts as a notch.
            int miNotch = (int) getInt.invoke(null, "ro.miui.notch", 0);
            Logger2.log(tag, "hasNotchInScreenMi", miNotch);
            return miNotch == 1;
        } catch (Throwable e) {
            Logger2.error(tag, "hasNotchInScreenMi");
            return false;
        }
    }


    //检查oppo的刘海屏
    public static boolean hasOppoNotch(Context context) {
        boolean oppoNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        Logger2.log(tag, "hasNotchInScreenOppo", oppoNotch);
        return oppoNotch;
    }


    //检查vivo的刘海屏
    public static boolean hasVivoNotch(Context context) {
        boolean vivoNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("com.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The static isFeatureSupport is invoked with a feature constant; any failure to load
            // or call it leaves the result false.
            vivoNotch = (boolean) get.invoke(ftFeature, 0x00000020);

            Logger2.log(tag, "hasNotchInScreenVivo", vivoNotch);

        } catch (Exception e) {
            Logger2.error(tag, "hasNotchInScreenVivo " + "Exception");
        } catch (Throwable throwable) {
        }
        return vivoNotch;
    }

    //huawei
    public static boolean hasHuaweiNotch(Context context) {
        boolean hwNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hwNotch = (boolean) get.invoke(HwNotchSizeUtil);
            Logger2.log(tag, "hasNotchInScreenHW", hwNotch);
        } catch (Exception e) {
            Logger2.error(tag, "hasNotchInScreenHW " + "Exception");
        } catch (Throwable throwable) {
        }
        return hwNotch;
    }

    /***
     * 获取屏幕尺寸(宽高中较短的一边),单位dp或者px
     * @param isDp true: dp, false: px
     */
    public static int getScreenSize(Context activity, boolean isDp) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        // The shorter side is used, so the value does not change with rotation; e.g. 1080x2340
        // gives 1080.
        int width = p.x > p.y ? p.y : p.x;
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        if (!isDp) return width;
        float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        // Division truncates: 1080 px at density 3.0 gives 360 dp, and 1080 px at 2.75 gives 392
        // dp.
        return (int) (width / density);
    }

    /**
     * dp数值转换为px数值
     */
    public static int dpToPx(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 防重复点击,指定id可以避免id冲突
     * 连续点击的时候都设置setEnabled(false)，点击第一次之后的其余连续点击都为false，
     * 返回true，点击事件会被拦截掉
     *
     * @param delayMillis delay time, ms reset setEnabled(True)
     */
    public static boolean debounceClick(View view, int delayMillis, String mark) {
        // A null view yields true, so callers skip their handler.
        if (view == null) return true;
        Object tagObj = view.getTag(view.getId());
        // First click on this view: nothing is stored under its id yet, so the click passes and
        // the debounce window starts.
        if (tagObj == null) {
            view.setEnabled(false);
            startClickDelay(view, delayMillis);
            return false;
        }
        if (tagObj instanceof Boolean) {
            if ((boolean) tagObj) {
                // Tag true means a window is still open; e.g. with 500 ms, a second click at 200
                // ms lands here and is dropped.
                return true;
            } else {
                // Tag false was set by ClickEnableTask after a previous window, so this click
                // passes and opens a new one.
                view.setEnabled(false);
                startClickDelay(view, delayMillis);
                return false;
            }
        }
        // A tag of another type under this id is left alone and never debounces.
        return false;
    }

    private static void startClickDelay(View view, int delayMillis) {
        // The tag must be set before posting so that clicks arriving during the delay see true.
        view.setTag(view.getId(), true);
        view.postDelayed(new ClickEnableTask(view), delayMillis);
    }

    /**
     * 根据类型反射获取R文件中的id
     *
     * @param packageName 包名
     * @param ridType     类型
     * @param tag         标签
     * @return 资源id, 失败返回-1
     */
    public static int getResIdByReflection(String packageName, String ridType, String tag) {
        int rid = -1;
        try {
            // Nested R classes use the binary name, e.g. com.example.R$layout for package
            // com.example and type layout.
            Class cls = Class.forName(packageName + ".R$" + ridType);
            Field field = cls.getField(tag);
            rid = field.getInt(null);
        } catch (Exception e) {
            Logger2.log(e, tag);
        }
        return rid;
    }

    /**
     * 追加可点击区域到text view
     *
     * @param view     textView 父类
     * @param str      追加文案
     * @param color    文案颜色
     * @param runnable 点击事件
     * @param bold     是否加粗
     */
    public static void appendClickableText(TextView view, String str, int color, Runnable runnable, boolean bold) {
        SpannableString spannableString = new SpannableString(str);
        if (runnable != null) {
            // Every span covers only the string being appended; EXCLUSIVE_EXCLUSIVE keeps text
            // appended later from inheriting them.
            spannableString.setSpan(new ClickableRunnableSpan(runnable), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Long-press is turned off for the whole TextView, and LinkMovementMethod is required for
        // taps to reach the ClickableSpan.
        view.setLongClickable(false);
        view.append(spannableString);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取样式ID
     *
     * @param styleName 样式名称
     */
    public static int getStyleId(Context context, String styleName) {
        // getIdentifier returns 0 when no style by that name exists in the app's package.
        return context.getResources().getIdentifier(styleName, "style",
                context.getPackageName());
    }

    /**
     * 获取资源ID
     *
     * @param defType 类型
     * @param resName 资源名称
     */
    public static int getResourceId(Context context, String defType, String
            resName) {
        return getResourceIdInPackage(context, defType, resName,
                context.getPackageName());
    }

    /**
     * 获取resource id
     *
     * @param context     Context
     * @param defType     类型
     * @param resName     资源名称
     * @param packageName 包名
     * @return int
     */
    public static int getResourceIdInPackage(Context context, String defType,
                                             String resName, String packageName) {
        return context.getResources().getIdentifier(resName, defType, packageName);
    }

    public static <T extends View> T findView(View root, int id) {
        // Unchecked cast: a wrong T surfaces as ClassCastException at the caller's assignment, not
        // here.
        return (T) root.findViewById(id);
    }

    /**
     * get resource id from R file
     *
     * @param context Context
     * @param tag     R文件下面的标签
     * @return resource id
     */
    public static int getResIdFromR(Context context, String tag, String tagName) {
        return getResIdByReflection(context.getPackageName(), tag, tagName);
    }

    /**
     * 获取string的资源文件
     */
    public static String getStringResource(Context context, String name) {
        // An unknown name gives id 0, for which getString throws Resources.NotFoundException.
        return context.getResources().getString(getStringId(context, name));
    }

    /**
     * 获取 string资源文件
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string",
                context.getPackageName());
    }
}

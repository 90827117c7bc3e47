/*
 * Shows messages as toasts using a custom layout, placed at the bottom and raised 100 pixels,
 * logging each message first and skipping empty ones. Before showing, it tries to set a custom
 * window animation by reading private fields of the toast through reflection.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.res.StyleRes;
import com.weldeno.util.Logger2;

import java.lang.reflect.Field;

public class ToastUtils {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Logger2.info("CHToast", msg);
        // Null or empty messages are logged but not shown.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        View view = LayoutInflater.from(context).inflate(LayoutRes.toast, null);
        toast.setView(view);
        TextView textView = (TextView) view.findViewById(IdRes.toastText);
        textView.setText(msg);
        setToastAnimation(toast, StyleRes.toastAnimation);
        toast.show();
    }

    // 通过反射修改Toast窗口参数中的动画
    private static void setToastAnimation(Toast t, int animation) {
        try {
            // Reflection failures, such as a field missing on a given platform, are caught below
            // and only printed, leaving the default animation.
            Object tn = getPrivateField(t, "");
            if (tn != null) {
                Object params = getPrivateField(tn, "mParams");
                // The instanceof check also rules out null.
                if (params != null && params instanceof WindowManager.LayoutParams) {
                    ((WindowManager.LayoutParams) params).windowAnimations = animation;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object getPrivateField(Object object, String name) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only the runtime class itself, not its superclasses, and
        // throws NoSuchFieldException when the field is absent.
        Field field = object.getClass().getDeclaredField(name);
        if (field != null) {
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }

}

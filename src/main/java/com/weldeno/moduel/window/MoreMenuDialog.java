/*
 * Shows a small anchored popup menu with up to four rows: phone, auth, settings and kf. Each row
 * runs an optional callback and then closes the dialog. The constructor fixes which rows appear
 * and whether the kf row has a red dot. Callbacks are set separately through setActionCallbacks
 * and read only at click time, so they can be set any time before a tap. onCreate inflates the
 * layout by resource name, applies the visibility flags, wires the click handlers and places the
 * window at an offset from the anchor's on-screen position.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.Logger2;
import com.weldeno.util.SafeClickListener;
import com.weldeno.util.ViewUtil;

public class MoreMenuDialog extends Dialog {
    Activity activity;
    boolean hidePhone;
    boolean hideAuth;
    boolean showKf;
    boolean showKfRedDot;
    View anchorView;

    public MoreMenuDialog(@NonNull Activity context, View view, boolean hidePhone, boolean hideAuth, boolean showKf, boolean showKfRedDot) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = context;
        this.anchorView = view;
        this.hidePhone = hidePhone;
        this.hideAuth = hideAuth;
        this.showKf = showKf;
        this.showKfRedDot = showKfRedDot;
    }

    /**
     * 只有客服与设置两项的菜单（直播模式下横屏的设置按钮）。
     */
    public static MoreMenuDialog withKfAndSet(Activity context, View anchor, boolean showKfRedDot, Runnable kfCallback, Runnable setCallback) {
        // The flags hide phone and auth and show the kf row, leaving only kf and settings; the
        // phone and auth callbacks are null to match.
        MoreMenuDialog dialog = new MoreMenuDialog(context, anchor, true, true, true, showKfRedDot);
        dialog.setActionCallbacks(null, null, setCallback, kfCallback);
        return dialog;
    }

    /**
     * Any of these may be null; each click handler checks before running its callback and
     * dismisses either way.
     */
    Runnable phoneCallback;
    Runnable authCallback;
    Runnable setCallback;
    Runnable kfCallback;

    public void setActionCallbacks(Runnable phoneCallback, Runnable authCallback, Runnable setCallback, Runnable kfCallback) {
        this.phoneCallback = phoneCallback;
        this.authCallback = authCallback;
        this.setCallback = setCallback;
        this.kfCallback = kfCallback;
    }

    /**
     * Bound in onCreate, so these are null until the dialog is first created.
     */
    View phoneRedDot;
    View authRedDot;
    View kfRedDot;
    View phoneLayout;
    View authLayout;
    View setLayout;
    View kfLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = View.inflate(activity, LayoutRes.get("ch_dialog_window_more_p"), null);
        authRedDot = contentView.findViewById(IdRes.getId("auth_red"));
        phoneRedDot = contentView.findViewById(IdRes.getId("phone_red"));
        kfRedDot = contentView.findViewById(IdRes.getId("kf_red"));
        kfLayout = contentView.findViewById(IdRes.getId("layout_kf"));
        phoneLayout = contentView.findViewById(IdRes.getId("layout_phone"));
        authLayout = contentView.findViewById(IdRes.getId("layout_auth"));
        setLayout = contentView.findViewById(IdRes.getId("layout_set"));
        // The settings row is always wired, and its visibility is never changed here.
        setLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (setCallback != null) {
                    setCallback.run();
                }
                dismiss();
            }
        });

        if (showKf) {
            kfLayout.setVisibility(View.VISIBLE);
            kfLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (kfCallback != null) {
                        kfCallback.run();
                    }
                    dismiss();
                }
            });

            // The kf red dot follows showKfRedDot, while the phone and auth dots below are always
            // made visible whenever their rows show.
            if (showKfRedDot) {
                kfRedDot.setVisibility(View.VISIBLE);
            } else {
                kfRedDot.setVisibility(View.GONE);
            }
        } else {
            kfLayout.setVisibility(View.GONE);
        }

        // With hidePhone set, the row is hidden and gets no click listener; the same holds for
        // hideAuth below.
        if (hidePhone) {
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneRedDot.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            phoneLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (phoneCallback != null) {
                        phoneCallback.run();
                    }
                    dismiss();
                }
            });
        }

        if (hideAuth) {
            authLayout.setVisibility(View.GONE);
        } else {
            authRedDot.setVisibility(View.VISIBLE);
            authLayout.setVisibility(View.VISIBLE);
            authLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (authCallback != null) {
                        authCallback.run();
                    }
                    dismiss();
                }
            });
        }


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int[] location = new int[2];//位置
        //获取在当前窗体内的绝对坐标
        anchorView.getLocationInWindow(location);
        Logger2.log("", "getLocationInWindow", location[0], location[1]);
        //获取在整个屏幕内的绝对坐标
        anchorView.getLocationOnScreen(location);
        Logger2.log("", "getLocationInWindow2", location[0], location[1]);

        // With LEFT|TOP gravity, x and y are offsets from the left and top edges, so the menu sits
        // 2dp right of and 15dp below the anchor's top-left corner on screen.
        lp.x = location[0] + ViewUtil.dpToPx(activity, 2);
        lp.y = location[1] + ViewUtil.dpToPx(activity, 15);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        // Width is fixed at 94dp, and the height follows the content.
        lp.width = ViewUtil.dpToPx(activity, 94);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The anchor must already be laid out by this point for its location to be meaningful.
        setContentView(contentView);
    }
}

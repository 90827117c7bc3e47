// Stand-in for the ShanYan one-key login SDK's auth page: a dialog over the game drawn from the
// ShanYanUIConfig (background, logo, the masked number, the login button, the privacy box, the
// caller's own views and loading view). The login button hands the carrier token on.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

class AuthPage extends Dialog {

    interface Listener {
        void onLogin();

        void onCancel();
    }

    private final Activity activity;
    private final ShanYanUIConfig config;
    private final RelativeLayout page;
    private final CheckBox privacy;
    private final View loading;

    AuthPage(Activity activity, ShanYanUIConfig config, String number, final Listener listener) {
        super(activity);
        this.activity = activity;
        this.config = config;
        page = new RelativeLayout(activity);
        Drawable background = (Drawable) config.get("authBGImgPath");
        page.setBackground(background != null ? background : new ColorDrawable(Color.WHITE));
        if (!Boolean.TRUE.equals(config.get("logoHidden")) && config.get("logoImgPath") != null) {
            ImageView logo = new ImageView(activity);
            logo.setImageDrawable((Drawable) config.get("logoImgPath"));
            // Offsets run only from the top and every view is centred horizontally. The X offsets,
            // slogan settings, checkbox images and margins in the config are never read here,
            // unlike the real auth page, which applies them.
            add(logo, dp("logoWidth", 60), dp("logoHeight", 60), dp("logoOffsetY", 15));
        }
        TextView numberView = new TextView(activity);
        numberView.setText(number);
        numberView.setTextColor(number("numberColor", Color.BLACK));
        numberView.setTextSize(number("numberSize", 18));
        add(numberView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, dp("numFieldOffsetY", 74));
        Button login = new Button(activity);
        login.setText(config.get("logBtnText") != null ? (String) config.get("logBtnText") : "本机号码一键登录");
        login.setTextColor(number("logBtnTextColor", Color.WHITE));
        if (config.get("logBtnImgPath") != null) {
            login.setBackground((Drawable) config.get("logBtnImgPath"));
        }
        add(login, dp("logBtnWidth", 230), dp("logBtnHeight", 42), dp("logBtnOffsetY", 140));
        privacy = new CheckBox(activity);
        privacy.setChecked(Boolean.TRUE.equals(config.get("privacyState")));
        String[] texts = (String[]) config.get("privacyText");
        String[] terms = (String[]) config.get("appPrivacyOne");
        // Only the first of the five privacyText parts and the agreement's name reach the box, as
        // plain text with no link. The real page writes the whole sentence and opens the
        // agreement's url when it is tapped.
        privacy.setText((texts != null ? texts[0] : "") + (terms != null ? terms[0] : ""));
        add(privacy, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, dp("privacyOffsetY", 195));
        for (View custom : config.getCustomViews()) {
            detach(custom);
            page.addView(custom);
        }
        loading = (View) config.get("loadingView");
        if (loading != null) {
            detach(loading);
            page.addView(loading);
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacy.isChecked()) {
                    if (loading != null) {
                        loading.setVisibility(View.VISIBLE);
                    }
                    listener.onLogin();
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                listener.onCancel();
            }
        });
        Object[] theme = (Object[]) config.get("dialogTheme");
        int width = theme != null ? dp((Integer) theme[1]) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = theme != null ? dp((Integer) theme[2]) : ViewGroup.LayoutParams.MATCH_PARENT;
        setContentView(page, new ViewGroup.LayoutParams(width, height));
    }

    private void add(View view, int width, int height, int top) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = top;
        page.addView(view, params);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private int number(String key, int otherwise) {
        Object value = config.get(key);
        return value instanceof Integer ? (Integer) value : otherwise;
    }

    private int dp(String key, int otherwise) {
        return dp(number(key, otherwise));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}

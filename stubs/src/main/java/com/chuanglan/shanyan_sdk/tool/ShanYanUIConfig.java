// Stand-in for the ShanYan one-key login SDK's ShanYanUIConfig: the look of the auth page, built
// with a Builder whose setters record each setting by name; the stand-in's page reads them back.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {

    private final Map<String, Object> settings;
    private final List<View> customViews;

    ShanYanUIConfig(Builder builder) {
        settings = Collections.unmodifiableMap(new HashMap<>(builder.settings));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    /** A setting by its setter's name without "set" (e.g. "logBtnText"), or null. */
    public Object get(String key) {
        return settings.get(key);
    }

    public List<View> getCustomViews() {
        return customViews;
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();
        private final List<View> customViews = new ArrayList<>();

        private Builder put(String key, Object value) {
            settings.put(key, value);
            return this;
        }

        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) {
            return put("dialogTheme", new Object[]{dialog, width, height, offsetX, offsetY, bottom});
        }

        public Builder setDialogDimAmount(float amount) {
            return put("dialogDimAmount", amount);
        }

        public Builder setShanYanSloganHidden(boolean value) {
            return put("shanYanSloganHidden", value);
        }

        public Builder setStatusBarHidden(boolean value) {
            return put("statusBarHidden", value);
        }

        public Builder setVirtualKeyTransparent(boolean value) {
            return put("virtualKeyTransparent", value);
        }

        public Builder setAuthNavHidden(boolean value) {
            return put("authNavHidden", value);
        }

        public Builder setLogoHidden(boolean value) {
            return put("logoHidden", value);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean value) {
            return put("privacyOffsetGravityLeft", value);
        }

        public Builder setPrivacyState(boolean value) {
            return put("privacyState", value);
        }

        public Builder setPrivacySmhHidden(boolean value) {
            return put("privacySmhHidden", value);
        }

        public Builder setSloganHidden(boolean value) {
            return put("sloganHidden", value);
        }

        public Builder setLogoWidth(int value) {
            return put("logoWidth", value);
        }

        public Builder setLogoHeight(int value) {
            return put("logoHeight", value);
        }

        public Builder setLogoOffsetY(int value) {
            return put("logoOffsetY", value);
        }

        public Builder setLogoOffsetX(int value) {
            return put("logoOffsetX", value);
        }

        public Builder setNumberColor(int value) {
            return put("numberColor", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return put("numFieldOffsetY", value);
        }

        public Builder setNumFieldOffsetX(int value) {
            return put("numFieldOffsetX", value);
        }

        public Builder setNumFieldWidth(int value) {
            return put("numFieldWidth", value);
        }

        public Builder setNumberSize(int value) {
            return put("numberSize", value);
        }

        public Builder setLogBtnTextColor(int value) {
            return put("logBtnTextColor", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return put("logBtnOffsetY", value);
        }

        public Builder setLogBtnTextSize(int value) {
            return put("logBtnTextSize", value);
        }

        public Builder setLogBtnWidth(int value) {
            return put("logBtnWidth", value);
        }

        public Builder setLogBtnHeight(int value) {
            return put("logBtnHeight", value);
        }

        public Builder setPrivacyOffsetY(int value) {
            return put("privacyOffsetY", value);
        }

        public Builder setSloganTextColor(int value) {
            return put("sloganTextColor", value);
        }

        public Builder setSloganOffsetY(int value) {
            return put("sloganOffsetY", value);
        }

        public Builder setSloganTextSize(int value) {
            return put("sloganTextSize", value);
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            return put("authBGImgPath", drawable);
        }

        public Builder setLogoImgPath(Drawable drawable) {
            return put("logoImgPath", drawable);
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            return put("logBtnImgPath", drawable);
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            return put("uncheckedImgPath", drawable);
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            return put("checkedImgPath", drawable);
        }

        public Builder setLogBtnText(String text) {
            return put("logBtnText", text);
        }

        public Builder setPrivacyText(String before, String and1, String and2, String and3, String after) {
            return put("privacyText", new String[]{before, and1, and2, and3, after});
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("appPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return put("appPrivacyColor", new int[]{baseColor, linkColor});
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            return put("checkBoxMargin", new int[]{left, top, right, bottom});
        }

        public Builder setLoadingView(View view) {
            return put("loadingView", view);
        }

        /**
         * Adds a view of the caller's own onto the auth page; the listener, when given, hears its
         * clicks.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean inTitleBar,
                                     View.OnClickListener listener) {
            // finishOnClick and inTitleBar are not kept. A click on the view never closes the
            // page, and every view goes into the page body. The real SDK closes the page on click
            // when finishOnClick is true and can place the view in the title bar.
            if (listener != null) {
                view.setOnClickListener(listener);
            }
            customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}

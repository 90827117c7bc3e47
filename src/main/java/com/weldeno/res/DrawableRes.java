/*
 * Holds drawable resource ids in static fields, each resolved through RR.get with the type
 * "drawable" as the class initializes, and offers get for names without a field.
 */
package com.weldeno.res;

import com.ixdevel.res.RR;

/**
 * 图片资源，按名字在运行时查找（RR.init之后首次使用时取值）
 */
public final class DrawableRes {
    /**
     * Initializers run in declaration order the first time any member is used, so a call to get
     * also runs all these lookups.
     */
    public static int adPlaceholder = RR.get("drawable", "ch_ad_placeholder");
    public static int authBackground = RR.get("drawable", "ch_auth_background");
    public static int authBackgroundAlt = RR.get("drawable", "ch_auth_background_alt");
    public static int authLoginButton = RR.get("drawable", "ch_auth_login_button");
    public static int authLogo = RR.get("drawable", "ch_auth_logo");
    public static int bindButton = RR.get("drawable", "ch_bind_button");
    public static int iconAlipay = RR.get("drawable", "ch_icon_alipay");
    public static int iconBindBank = RR.get("drawable", "ch_icon_bind_bank");
    public static int iconFlowerCoin = RR.get("drawable", "ch_icon_flower_coin");
    public static int iconUnionPay = RR.get("drawable", "ch_icon_union_pay");
    public static int iconWechat = RR.get("drawable", "ch_icon_wechat");
    public static int loginButton = RR.get("drawable", "ch_login_button");
    public static int logo = RR.get("drawable", "ch_logo");
    public static int payPasswordDot = RR.get("drawable", "ch_pay_password_dot");
    public static int privacyChecked = RR.get("drawable", "ch_privacy_checked");
    public static int privacyUnchecked = RR.get("drawable", "ch_privacy_unchecked");
    public static int w = RR.get("drawable", "ch_coupon_checked");
    public static int x = RR.get("drawable", "ch_coupon_unchecked");

    private DrawableRes() {
    }

    /**
     * Resolves the name on each call without caching; WindowTabAdapter uses it for
     * ch_tab_default_pic, which has no field here.
     */
    public static int get(String name) {
        return RR.get("drawable", name);
    }
}

/*
 * Holds layout resource ids in static fields, each resolved by RR.get with the type "layout" when
 * the class is first initialized, and offers get for other names. Every name in the fields starts
 * with ch_, and get passes its argument unchanged, so callers pass the full prefixed name, as
 * WindowTabAdapter does for its row layouts.
 */
package com.weldeno.res;

import com.ixdevel.res.RR;

/**
 * 布局资源，按名字在运行时查找（RR.init之后首次使用时取值）
 */
public final class LayoutRes {
    public static int accountListItem = RR.get("layout", "ch_account_list_item");
    public static int authCustomView = RR.get("layout", "ch_auth_custom_view");
    public static int authLoading = RR.get("layout", "ch_auth_loading");
    public static int autoLoginDialog = RR.get("layout", "ch_auto_login_dialog");
    public static int confirmDialog = RR.get("layout", "ch_confirm_dialog");
    public static int dialogAuthTip = RR.get("layout", "ch_dialog_auth_tip");
    /**
     * These one-letter fields share letters with IdRes fields (F, G, H, I, K) but look up layouts
     * under other names, so IdRes.F and LayoutRes.F are not interchangeable.
     */
    public static int F = RR.get("layout", "ch_coupon_item");
    public static int G = RR.get("layout", "ch_coupon_item_disabled");
    public static int H = RR.get("layout", "ch_coupon_page");
    public static int I = RR.get("layout", "ch_pay_method_panel");
    public static int K = RR.get("layout", "ch_pay_method_item");
    public static int loadingDialog = RR.get("layout", "ch_loading_dialog");
    public static int logoutDialog = RR.get("layout", "ch_logout_dialog");
    public static int msgPushView = RR.get("layout", "ch_msg_push_view");
    public static int oneKeyBottomView = RR.get("layout", "ch_one_key_bottom_view");
    public static int oneKeyLoading = RR.get("layout", "ch_one_key_loading");
    public static int oneKeyPhoneView = RR.get("layout", "ch_one_key_phone_view");
    public static int p = RR.get("layout", "ch_dialog_alipay_h5");
    public static int payPasswordDialog = RR.get("layout", "ch_pay_password_dialog");
    public static int payTypeItem = RR.get("layout", "ch_pay_type_item");
    /**
     * Same field name as IdRes.payTypeList, but this is the layout ch_pay_type_list, not the view
     * id.
     */
    public static int payTypeList = RR.get("layout", "ch_pay_type_list");
    public static int phoneBindDialog = RR.get("layout", "ch_phone_bind_dialog");
    public static int resetPasswordDialog = RR.get("layout", "ch_reset_password_dialog");
    public static int saveAccountDialog = RR.get("layout", "ch_save_account_dialog");
    public static int smsLoginDialog = RR.get("layout", "ch_sms_login_dialog");
    public static int splashActivity = RR.get("layout", "ch_splash_activity");
    /**
     * A layout id; the view id title_view is IdRes.titleView.
     */
    public static int titleView = RR.get("layout", "ch_title_view");
    public static int toast = RR.get("layout", "ch_toast");
    public static int updateDialog = RR.get("layout", "ch_update_dialog");
    public static int w = RR.get("layout", "ch_dialog_pay");
    public static int webDialog = RR.get("layout", "ch_web_dialog");
    public static int weixinH5PayDialog = RR.get("layout", "ch_weixin_h5_pay_dialog");

    private LayoutRes() {
    }

    /**
     * Looks the name up on every call rather than caching it.
     */
    public static int get(String name) {
        return RR.get("layout", name);
    }
}

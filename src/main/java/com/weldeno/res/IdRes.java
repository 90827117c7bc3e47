/*
 * Holds view id resource ids in public static fields, each found through RR.get with the type "id"
 * and a name, plus getId for any name without a field. The 102 field initializers run in
 * declaration order as one class initialization, triggered by the first use of any member, getId
 * included. Fields are sorted by field name, not by resource name, so ids that belong together,
 * such as the pay_ and coupon_ names, sit apart; search by the quoted name when looking one up.
 */
package com.weldeno.res;

import com.ixdevel.res.RR;

/**
 * 控件id资源，按名字在运行时查找（RR.init之后首次使用时取值）
 */
public final class IdRes {
    /**
     * A field such as aA is tied to its quoted name only through this line; the field name carries
     * no link to it, so renaming a resource means changing the string, not the field.
     */
    public static int aA = RR.get("id", "pay_back");
    /**
     * Fields are public and not final, so any code can assign them; code that copied a value
     * earlier keeps the old one.
     */
    public static int aB = RR.get("id", "pay_method_name");
    public static int accountCheckIcon = RR.get("id", "account_check_icon");
    public static int accountDeleteButton = RR.get("id", "account_delete_button");
    public static int accountNameText = RR.get("id", "account_name_text");
    public static int accountText = RR.get("id", "account_text");
    public static int ap = RR.get("id", "pay_switch");
    public static int aq = RR.get("id", "pay_close");
    public static int ar = RR.get("id", "pay_submit");
    public static int as = RR.get("id", "pay_discount");
    public static int at = RR.get("id", "pay_product");
    public static int au = RR.get("id", "pay_amount");
    public static int authCloseButton = RR.get("id", "auth_close_button");
    public static int authWebContainer = RR.get("id", "auth_web_container");
    /**
     * aV and av differ only in letter case and are two separate fields with separate lookups.
     */
    public static int aV = RR.get("id", "pay_loading");
    public static int av = RR.get("id", "pay_pager");
    public static int aw = RR.get("id", "pay_help");
    public static int ax = RR.get("id", "pay_method_count");
    public static int ay = RR.get("id", "pay_method_check");
    public static int az = RR.get("id", "pay_method_item_name");
    public static int be = RR.get("id", "coupon_empty");
    public static int bf = RR.get("id", "coupon_list");
    public static int buttonDivider = RR.get("id", "button_divider");
    public static int c = RR.get("id", "pay_title");
    /**
     * Separate close controls each have their own id name and field: close_button here, and
     * auth_close_button, pay_close, pay_password_close and weixin_h5_close elsewhere in this list.
     */
    public static int closeButton = RR.get("id", "close_button");
    public static int codeInput = RR.get("id", "code_input");
    public static int confirmButton = RR.get("id", "confirm_button");
    public static int confirmCancel = RR.get("id", "confirm_cancel");
    public static int confirmMessage = RR.get("id", "confirm_message");
    public static int confirmOk = RR.get("id", "confirm_ok");
    public static int confirmPasswordInput = RR.get("id", "confirm_password_input");
    public static int d = RR.get("id", "pay_method_icon");
    /**
     * E to L each look up the coupon_ name on their line; IdRes.F and LayoutRes.F share a letter
     * but look up different resource types and names, so their values are unrelated.
     */
    public static int E = RR.get("id", "coupon_check");
    public static int F = RR.get("id", "coupon_reason");
    public static int G = RR.get("id", "coupon_amount");
    public static int H = RR.get("id", "coupon_unit");
    public static int I = RR.get("id", "coupon_limit");
    public static int inviteAvatar = RR.get("id", "invite_avatar");
    public static int inviteItemAvatar = RR.get("id", "invite_item_avatar");
    public static int inviteItemName = RR.get("id", "invite_item_name");
    public static int inviteItemStatus = RR.get("id", "invite_item_status");
    public static int inviteName = RR.get("id", "invite_name");
    public static int inviteOnline = RR.get("id", "invite_online");
    public static int J = RR.get("id", "coupon_name");
    public static int K = RR.get("id", "coupon_desc");
    public static int L = RR.get("id", "coupon_time");
    public static int laterButton = RR.get("id", "later_button");
    public static int leftButton = RR.get("id", "left_button");
    public static int loadingImage = RR.get("id", "loading_image");
    public static int logoutAd = RR.get("id", "logout_ad");
    public static int logoutCancel = RR.get("id", "logout_cancel");
    public static int logoutConfirm = RR.get("id", "logout_confirm");
    public static int logoutInfoText = RR.get("id", "logout_info_text");
    public static int msgPushIcon = RR.get("id", "msg_push_icon");
    public static int msgPushText = RR.get("id", "msg_push_text");
    public static int newPasswordInput = RR.get("id", "new_password_input");
    /**
     * next, skip, tip and title look up bare names with no prefix, so those exact names must exist
     * as ids.
     */
    public static int next = RR.get("id", "next");
    public static int passwordText = RR.get("id", "password_text");
    public static int payPasswordClose = RR.get("id", "pay_password_close");
    public static int payPasswordDelete = RR.get("id", "pay_password_delete");
    public static int payPasswordSubmit = RR.get("id", "pay_password_submit");
    public static int payPasswordTitle = RR.get("id", "pay_password_title");
    public static int payTypeCheck = RR.get("id", "pay_type_check");
    public static int payTypeHint = RR.get("id", "pay_type_hint");
    public static int payTypeIcon = RR.get("id", "pay_type_icon");
    /**
     * This is the id pay_type_list; LayoutRes.payTypeList is the layout ch_pay_type_list, a
     * different value.
     */
    public static int payTypeList = RR.get("id", "pay_type_list");
    public static int payTypeName = RR.get("id", "pay_type_name");
    public static int phoneInput = RR.get("id", "phone_input");
    public static int progressBar = RR.get("id", "progress_bar");
    public static int progressContainer = RR.get("id", "progress_container");
    public static int pushIcon = RR.get("id", "push_icon");
    public static int pushTitle = RR.get("id", "push_title");
    public static int resultText = RR.get("id", "result_text");
    public static int rightButton = RR.get("id", "right_button");
    public static int sendCode = RR.get("id", "send_code");
    public static int shanyanIcon = RR.get("id", "shanyan_icon");
    public static int shanyanText = RR.get("id", "shanyan_text");
    public static int skip = RR.get("id", "skip");
    public static int smsAgreeCheckBox = RR.get("id", "sms_agree_check_box");
    public static int smsLogin = RR.get("id", "sms_login");
    public static int smsLoginButton = RR.get("id", "sms_login_button");
    public static int smsLoginCancel = RR.get("id", "sms_login_cancel");
    public static int smsPolicyText = RR.get("id", "sms_policy_text");
    public static int switchAccount = RR.get("id", "switch_account");
    public static int tip = RR.get("id", "tip");
    public static int tipContent = RR.get("id", "tip_content");
    public static int tipDesc = RR.get("id", "tip_desc");
    public static int tipSubtitle = RR.get("id", "tip_subtitle");
    public static int tipTitle = RR.get("id", "tip_title");
    /**
     * title, titleText and titleView are three different ids; LayoutRes.titleView is a layout, not
     * this id.
     */
    public static int title = RR.get("id", "title");
    public static int titleBack = RR.get("id", "title_back");
    public static int titleText = RR.get("id", "title_text");
    public static int titleView = RR.get("id", "title_view");
    public static int toastText = RR.get("id", "toast_text");
    public static int updateButton = RR.get("id", "update_button");
    public static int updateDescription = RR.get("id", "update_description");
    public static int v = RR.get("id", "pay_header");
    /**
     * webContainer, authWebContainer and weixinH5Container are separate names, each resolved on
     * its own.
     */
    public static int webContainer = RR.get("id", "web_container");
    public static int weixinH5Close = RR.get("id", "weixin_h5_close");
    public static int weixinH5Container = RR.get("id", "weixin_h5_container");
    public static int weixinH5Loading = RR.get("id", "weixin_h5_loading");
    public static int welcomeText = RR.get("id", "welcome_text");

    private IdRes() {
    }

    /**
     * Calls RR.get on every use instead of reading a cached field; WindowTabAdapter uses it for
     * tab_title, tab_red and tab_icon, which have no field here. Calling it still triggers the
     * class initialization and with it every field lookup above.
     */
    public static int getId(String name) {
        return RR.get("id", name);
    }
}

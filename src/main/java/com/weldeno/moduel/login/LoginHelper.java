package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.bury.LaunchStat;
import com.weldeno.moduel.bury.LoginTracker;
import com.weldeno.moduel.crash.Analytics;
import com.weldeno.util.TimeUtil;

public class LoginHelper {

	/**
	 * Picks the first login screen. With stored accounts, auto-login is shown when allowed, else
	 * the normal dialog. Without accounts, getLoginPlan selects: 3 phone, 1 SMS (only with an
	 * SMS number and SMS support), 2 defers to getLoginPlanSub, anything else register.
	 */
	public static void startLogin(Activity activity, boolean allowAutoLogin) {
		LaunchStat.reportStage4();
		int loginPlan = SdkSession.getInstance().getLoginPlan();
		boolean hasAccount = SessionManager.getInstance().hasItems();
		boolean canSms = false;

		if ((!TextUtils.isEmpty(SdkSession.getInstance().getSmsNumber()) && TimeUtil.isSmsSupported(activity))) {
			canSms = true;
		}

		Analytics.record("LoginHelper dologin:"+"hasAccount:"+hasAccount+","
				+"allowAutoLogin_"+allowAutoLogin+","
				+"loginType"+loginPlan+","
				+"canSms_"+canSms+","
				+"loginPlan_"+LoginPlan.getInstance().getPlan()
		);
		if (hasAccount && allowAutoLogin) {
			new AutoLoginDialog(activity).show();
		} else if (hasAccount) {
			createNormalDialog(activity).show();
		}  else if (loginPlan == 3) {
			LoginTracker.reportShowLogin(activity, 2);
			createPhoneDialog(activity).show();
		}else if(loginPlan == 1 && canSms){
			LoginTracker.reportShowLogin(activity, 6);
			new SmsLoginDialog(activity).show();
		}else if (loginPlan == 2) {
			// Guest mode goes straight to the one-key check with 1001 and skips the
			// getLoginPlanSub choice.
			if (SdkSession.getInstance().isGuestMode()) {
				ShanYanHelper.showCheckThenLogin(activity, 1001);
				return;
			}
			// Here getLoginPlanSub selects: 2 one-key with 1002, 1 SMS without the SMS number check,
			// 3 phone, otherwise register.
			int subPlan = SdkSession.getInstance().getLoginPlanSub();
			if (subPlan == 2 ) {
				ShanYanHelper.showCheckThenLogin(activity, 1002);
			} else if (subPlan == 1) {
				LoginTracker.reportShowLogin(activity, 6);
				new SmsLoginDialog(activity).show();
			} else if (subPlan == 3) {
				LoginTracker.reportShowLogin(activity, 2);
				createPhoneDialog(activity).show();
			} else {
				LoginTracker.reportShowLogin(activity, 3);
				createRegisterDialog(activity).show();
			}

		}else {
			LoginTracker.reportShowLogin(activity, 3);
			createRegisterDialog(activity).show();
		}
	}

	/**
	 * Both show helpers do nothing when there is no current activity.
	 */
	public static void showRegisterDialog() {
		Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
		if (activity != null) {
			createRegisterDialog(activity).show();
		}

	}
	public static void showNormalDialog() {
		Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
		if (activity != null) {
			createNormalDialog(activity).show();
		}

	}

	public static BaseLoginDialog createPhoneDialog(Activity activity) {
		return new LoginDialog(activity, LoginType.PHONE);
	}

	public static BaseLoginDialog createNormalDialog(Activity activity) {
		return new LoginDialog(activity, LoginType.NORMAL);
	}

	public static BaseLoginDialog createRegisterDialog(Activity activity) {
		return new LoginDialog(activity, LoginType.REGISTER);
	}

}

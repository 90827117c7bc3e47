/*
 * Decides whether to prompt an unbound user to bind a phone after login or after a payment, with a
 * daily cap per user. Persistent prefs keyed by a constant plus the user name hold the time of the
 * day's first prompt and the number of prompts since then. Session properties supply the on/off
 * switches and the caps, and the flag that the login check sets so the pay check stays quiet in
 * the same session. dayDiffByCalendar decides whether the stored time falls on an earlier calendar
 * day, which resets the count. Each prompt opens the one-key login flow through OneKeyBindHelper.
 */
package com.weldeno.moduel.phonebind;

import android.app.Activity;

import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.login.OneKeyBindHelper;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

import java.util.Calendar;

/* 手机号绑定管理
 */
public class PhoneBoundManager {

	private static final String TAG = "PhoneBoundMgr";
	
	/**
	 * Each key is suffixed with the user name, so every account keeps its own time and count.
	 */
	private static final String LOGIN_TIME_KEY = "bound_by_login_time";
	private static final String LOGIN_COUNT_KEY = "bound_by_login_count";
	private static final String PAY_TIME_KEY = "bound_by_pay_time";
	private static final String PAY_COUNT_KEY = "bound_by_pay_count";

	/* 登录后是否需要弹出绑定手机号弹窗
	 */
	public static boolean checkShowBoundByLogin(final Activity activity) {

		if (isPhoneBound()) {
			Logger2.log(TAG, "checkShowBoundByLogin 已绑定");
			return false;
		}
		
		// 检查是否开启登录后绑定
		if (!SessionManager.getInstance().getBooleanProperty(
				"show_bound_by_login")) {
			Logger2.log(TAG, "checkShowBoundByLogin 未开启");
			return false;
		}
		String userId = SessionManager.getInstance().getUserName();
		// The cap comes from the session. With a cap of 3, the day's first login prompt writes
		// count 1, the next two raise it to 2 and 3, and a fourth login returns false.
		int boundCount = (Integer) SessionManager.getInstance().getProperty(
				"show_bound_by_login_count");
		long lastBoundTime = PluginPrefs.getLong(
				activity, LOGIN_TIME_KEY + userId, 0);

		// 检查是否是第一次弹出
		if (lastBoundTime == 0) {
			Logger2.log(TAG, "checkShowBoundByLogin 从未弹出过");
			PluginPrefs.putLong(activity, LOGIN_TIME_KEY + userId, System.currentTimeMillis());
			// 更新次数
			PluginPrefs.putLong(activity, LOGIN_COUNT_KEY + userId, 1);
			// This flag tells checkShowBoundByPay that the login path already prompted in this
			// session.
			SessionManager.getInstance().putProperty("show_bound_by_login_flag", true);
			// 弹出绑定手机号窗口
			showBoundDialog(activity);
			return true;
		}
		
		// 检查是否是同一天弹出
		if (dayDiffByCalendar(lastBoundTime, System.currentTimeMillis()) !=0) {
			Logger2.log(TAG, "checkShowBoundByLogin 与上次弹出不是同一天，弹出");
			PluginPrefs.putLong(activity, LOGIN_TIME_KEY + userId, System.currentTimeMillis());
			// 更新次数
			PluginPrefs.putLong(activity, LOGIN_COUNT_KEY + userId, 1);
			SessionManager.getInstance().putProperty("show_bound_by_login_flag", true);
			// 弹出绑定手机号窗口
			showBoundDialog(activity);
			return true;
		}
		
		// 检查是否达到弹出上限
		long count = PluginPrefs.getLong(
				activity, LOGIN_COUNT_KEY + userId, 0);
		
		// The stored count is compared with the cap before it is incremented, so the cap is the
		// number of prompts allowed per day.
		if (count < boundCount) {
			Logger2.log(TAG, "checkShowBoundByLogin 弹出");
			// 更新次数
			PluginPrefs.putLong(activity, LOGIN_COUNT_KEY + userId, ++count);
			SessionManager.getInstance().putProperty("show_bound_by_login_flag", true);
			// 弹出绑定手机号窗口
			showBoundDialog(activity);
			return true;
		}
		
		Logger2.log(TAG, "checkShowBoundByLogin 今日已达上线");
		return false;
	}
	
	/* 支付后是否需要弹出绑定手机号弹窗
	 */
	public static boolean checkShowBoundByPay() {
		
		// The current activity is needed both for prefs access and for opening the prompt, so
		// without one the check returns false.
		Activity activity=SdkLifeCycle.getInstance().getCurrentActivity();
		if(activity==null){
			return false;
		}
		
		if (isPhoneBound()) {
			Logger2.log(TAG, "checkShowBoundByPay 已绑定");
			return false;
		}
		
		// A login prompt in this session suppresses the pay prompt, even if the pay switch is on.
		if (SessionManager.getInstance().getBooleanProperty("show_bound_by_login_flag")) {
			Logger2.log(TAG, "checkShowBoundByPay 登录已弹出");
			return false;
		}
		
		// 检查是否开启支付后绑定
		if (!SessionManager.getInstance().getBooleanProperty(
				"show_bound_by_pay")) {
			Logger2.log(TAG, "checkShowBoundByPay 未开启");
			return false;
		}
		
		String userId = SessionManager.getInstance().getUserName();
		int boundCount = (Integer) SessionManager.getInstance().getProperty(
				"show_bound_by_pay_count");
		long lastBoundTime = PluginPrefs.getLong(
				activity, PAY_TIME_KEY + userId, 0);
		
		// 检查是否是第一次弹出
		if (lastBoundTime == 0) {
			Logger2.log(TAG, "checkShowBoundByPay 从未弹出过");
			PluginPrefs.putLong(activity, PAY_TIME_KEY + userId, System.currentTimeMillis());
			// 更新次数
			PluginPrefs.putLong(activity, PAY_COUNT_KEY + userId, 1);
			// 弹出绑定手机号窗口
			showBoundDialog(activity);
			return true;
		}
		
		// 检查是否是同一天弹出
		if (dayDiffByCalendar(lastBoundTime, System.currentTimeMillis()) ==0) {
			// 检查是否达到弹出上限
			long count = PluginPrefs.getLong(
					activity, PAY_COUNT_KEY + userId, 0);
			
			if (count < boundCount) {
				Logger2.log(TAG, "checkShowBoundByPay 弹出");
				// 更新次数
				PluginPrefs.putLong(activity, PAY_COUNT_KEY + userId, ++count);
				// 弹出绑定手机号窗口
				showBoundDialog(activity);
				return true;
			}
			
			Logger2.log(TAG, "checkShowBoundByPay 今日已达上线");
			return false;
		}
		
		// 今天首次弹出
		Logger2.log(TAG, "checkShowBoundByPay 与上次弹出不是同一天，弹出");
		PluginPrefs.putLong(activity, PAY_TIME_KEY + userId, System.currentTimeMillis());
		// 更新次数
		PluginPrefs.putLong(activity, PAY_COUNT_KEY + userId, 1);
		// 弹出绑定手机号窗口
		showBoundDialog(activity);
		
		return true;
		
	}

	/* 显示绑定手机号弹窗
	 */
	private static void showBoundDialog(Activity activity) {

		// Opens the one-key login flow with true rather than showing PhoneBindDialog.
		OneKeyBindHelper mOneKeyBindHelper = new OneKeyBindHelper(activity);
		mOneKeyBindHelper.openOneKeyLogin(true);
	}

	/*
	 * 计算两个事件之间的天数
	 */
	public static int daysBetween(long start, long end) {

		// Equal or reversed times give 0, so a clock moved backwards counts as the same day.
		if (end <= start) {
			return 0;
		}
		
		// Integer division by 86,400,000 truncates, so 47 hours counts as 1 day.
		return (int) ((end - start) / (1000 * 60 * 60 * 24));
	}

	// 将两个时间都设为当天的同一时刻后再计算相差天数
	public static int dayDiffByCalendar(long start, long end) {

		if (end <= start) {
			return 0;
		}
		// Both times are moved to 01:01:01.001 of their own local day, so only the dates count.
		// For example, 23:50 and 00:10 the next day become exactly 24 hours apart, which gives 1,
		// whereas the raw 20 minutes would give 0.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(start);
		cal.set(Calendar.HOUR_OF_DAY, 1);
		cal.set(Calendar.MINUTE, 1);
		cal.set(Calendar.SECOND, 1);
		cal.set(Calendar.MILLISECOND, 1);
		long fromDateMS = cal.getTime().getTime();

		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(end);
		cal2.set(Calendar.HOUR_OF_DAY, 1);
		cal2.set(Calendar.MINUTE, 1);
		cal2.set(Calendar.SECOND, 1);
		cal2.set(Calendar.MILLISECOND, 1);
		long endDateMs = cal2.getTime().getTime();
		Logger2.log(TAG,"caculateDay2", start, fromDateMS, end, endDateMs);
		return daysBetween(fromDateMS, endDateMs);
	}

	/* 检查手机号是否已绑定
	 */
	public static boolean isPhoneBound() {

		// Reads the session flag that PhoneBindDialog.markPhoneBound sets after a successful bind.
		return SessionManager.getInstance().getBooleanProperty("is_bound_phone");
	}
}

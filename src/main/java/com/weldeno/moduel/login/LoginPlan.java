/*
 * Process-wide holder of the chosen login plan, created lazily through the holder-class idiom; it
 * starts at PLAN_PASSWORD, setPlan accepts any int, and isSmsPlan is true only for PLAN_SMS.
 */
package com.weldeno.moduel.login;

public class LoginPlan {

	private int plan = PLAN_PASSWORD;
	public static final int PLAN_PASSWORD = 0;
	public static final int PLAN_SMS = 1;

	public void setPlan(int plan) {
		this.plan = plan;
	}

	public static LoginPlan getInstance() {
		return Holder.instance;
	}

	private static class Holder {
		static final LoginPlan instance = new LoginPlan();
	}

	LoginPlan() {
	}

	public int getPlan() {
		return plan;
	}

	public boolean isSmsPlan() {
		return PLAN_SMS == getPlan();
	}
}

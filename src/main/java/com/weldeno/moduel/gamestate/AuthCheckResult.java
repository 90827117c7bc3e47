/*
 * Outcome of a play-time authorization check: exit, continue normally, or continue with a recheck
 * scheduled.
 */
package com.weldeno.moduel.gamestate;

public enum AuthCheckResult {
	EXIT, NORMAL, CHECK_AGAIN;

	public static AuthCheckResult fromName(String name) {
		return Enum.valueOf(AuthCheckResult.class, name);
	}

	public static AuthCheckResult[] copyValues() {
		return values().clone();
	}
}

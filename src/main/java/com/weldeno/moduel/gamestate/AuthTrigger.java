/*
 * Records which event started an auth check: entering the game, an alarm, or returning to the
 * foreground.
 */
package com.weldeno.moduel.gamestate;

public enum AuthTrigger {
	FROM_ENTER_GAME,
	FROM_ALARM,
	FROM_FOREGROUND;

	public static AuthTrigger fromName(String name) {
		return Enum.valueOf(AuthTrigger.class, name);
	}

	public static AuthTrigger[] copyValues() {
		return values().clone();
	}
}

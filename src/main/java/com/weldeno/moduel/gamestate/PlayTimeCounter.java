/*
 * Measures foreground play time as a lazily created singleton registered for disposal with
 * SdkLifeCycle. onEnterGame resets every counter and starts timing, onStop adds the running span
 * to both totals and stops, and onResume restarts timing without clearing the totals. While not
 * stopped, readers add the still-running span to the stored totals. A second clock, reset by
 * clearLastSendSuccessDuration, measures time since the last successful send, and clearOnlineTime
 * zeroes the since-clear total on its own.
 */
package com.weldeno.moduel.gamestate;

import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.util.Logger2;

public class PlayTimeCounter implements Disposable {
	private static final String TAG = "PlayTimeCounter";

	/**
	 * volatile, so the double-checked creation in getInstance publishes a fully built object.
	 */
	private static volatile PlayTimeCounter instance;
	boolean onStopped;
	/**
	 * Start of the current foreground span; 0 after onStop, which makes the running span read as
	 * 0.
	 */
	long lastPlayTime;
	long lastSendSuccessTime;
	/**
	 * Reset only by onEnterGame; onlineTimeSinceClear is also reset by clearOnlineTime.
	 */
	long onlineTimeTotal;
	long onlineTimeSinceClear;

	private PlayTimeCounter() {
		SdkLifeCycle.getInstance().addSwitchDisposable(this);
	}

	public static PlayTimeCounter getInstance() {
		if (instance == null) {
			synchronized (PlayTimeCounter.class) {
				if (instance == null) {
					instance = new PlayTimeCounter();
				}
			}
		}
		return instance;
	}

	public void onEnterGame() {
		Logger2.debug(TAG, "onEnterGame");
		onStopped = false;
		onlineTimeTotal = 0;
		onlineTimeSinceClear = 0;
		lastSendSuccessTime = System.currentTimeMillis();
		lastPlayTime = System.currentTimeMillis();
		Logger2.debug(TAG, "", lastPlayTime);
	}

	public void onResume() {
		Logger2.debug(TAG, "onResume");
		onStopped = false;
		lastSendSuccessTime = System.currentTimeMillis();
		lastPlayTime = System.currentTimeMillis();
		Logger2.debug(TAG, "切换到前台开始计时", lastPlayTime);
	}

	public void onStop() {
		Logger2.debug(TAG, "onStop");
		onStopped = true;
		long tmpOnlineTime = getTmpOnlineTime();
		onlineTimeSinceClear += tmpOnlineTime;
		onlineTimeTotal += tmpOnlineTime;
		// Zeroing the start means that, until onResume or onEnterGame, later reads see no running
		// span.
		lastPlayTime = 0;
		Logger2.debug(TAG, "", onlineTimeTotal);
	}

	public void clearOnlineTime() {
		Logger2.debug(TAG, "clearOnlineTime");
		onlineTimeSinceClear = 0;
	}

	private long getTmpOnlineTime() {
		// The span is measured from lastPlayTime without moving it forward, so repeated reads
		// don't count it twice. Spans of 1,000 ms or less read as 0; for example, a start of
		// 10,000 with now at 10,800 gives 0, and now at 15,000 gives 5,000.
		if (lastPlayTime == 0) {
			Logger2.error(TAG, "getTmpOlineTime lastPlayTime 0");
			return 0;
		}
		long current = System.currentTimeMillis();
		long tmpTime = 0;
		if ((current - lastPlayTime) > 1000) {
			tmpTime = current - lastPlayTime;
		} else if (current < lastPlayTime) {
			Logger2.error(TAG, "getTmpOlineTime current < lastPlayTime");
			lastPlayTime = current;
		}
		return tmpTime;
	}

    private long getLastSendSuccessDuration() {
        if (lastSendSuccessTime == 0) {
            Logger2.error(TAG, "getLastSendSuccessDuration lastSendSuccessTime 0");
            return 0;
        }
        long current = System.currentTimeMillis();
        long duration = 0;
        // Same rules as the play span: a second or less reads as 0, and a backward clock resets
        // the start.
        if ((current - lastSendSuccessTime) > 1000) {
            duration = current - lastSendSuccessTime;
        } else if (current < lastSendSuccessTime) {
            Logger2.error(TAG, "getLastSendSuccessDuration current < lastSendSuccessTime");
            lastSendSuccessTime = current;
        }
        return duration;
    }

	public long getLastSendSuccessSeconds() {
        long lastSendSuccessDuration = getLastSendSuccessDuration();
        if (lastSendSuccessDuration <= 0) {
            return 0;
        }
        // Integer division floors; for example, 5,999 ms gives 5 seconds.
        return lastSendSuccessDuration / 1000;
	}

	public void clearLastSendSuccessDuration() {
		Logger2.debug(TAG, "clearLastSendSuccessDuration");
		lastSendSuccessTime = System.currentTimeMillis();
	}

	public long getOnlineTimeTotal() {
		Logger2.debug(TAG, "getOnlineTimeTotal", "onStopped", onStopped, onlineTimeTotal);
		// While stopped, the last running span is already included in the total.
		if (onStopped) {
			return onlineTimeTotal;
		} else {
			return onlineTimeTotal + getTmpOnlineTime();
		}
	}

	public long getOnlineTimeTotalSeconds() {
        long onlineTimeTotal = getOnlineTimeTotal();
        if (onlineTimeTotal <= 0) {
            return 0;
        }
        return onlineTimeTotal / 1000;
	}

	private long getOnlineTimeSinceClear() {
		if (onStopped) {
			return onlineTimeSinceClear;
		} else {
			return onlineTimeSinceClear + getTmpOnlineTime();
		}
	}

	public long getOnlineTimeSinceClearSeconds() {
        long onlineTimeSinceLastQuery = getOnlineTimeSinceClear();
        if (onlineTimeSinceLastQuery <= 0){
            return 0;
        }
        return onlineTimeSinceLastQuery / 1000;
	}

	@Override
	public void dispose() {
		// Clearing the instance makes the next getInstance build a fresh counter with zeroed
		// fields, which registers itself again.
		instance = null;
	}
}

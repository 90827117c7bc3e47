/*
 * Singleton that turns live events into posts to the stat/liveData endpoint, each with an event
 * type and a string value. Two timestamps carry state between calls: openTime is set only by the
 * first onLiveOpened after a close and gives onLiveClosed its duration, and enterTime, set by
 * onEnterRoom, gives onExitRoom the time spent in the room. Like LiveManager it registers with
 * SdkLifeCycle, and dispose drops the instance so timing starts fresh.
 */
package com.weldeno.moduel.live;

import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.util.Logger2;

import org.json.JSONObject;

public class LiveStatReporter implements Disposable {

	static LiveStatReporter instance;

	private LiveStatReporter() {
		SdkLifeCycle.getInstance().addSwitchDisposable(this);
	}

	public static LiveStatReporter getInstance() {
		if (instance == null) {
			instance = new LiveStatReporter();
		}
		return instance;
	}

	long openTime;
	long enterTime;

	public void onLiveOpened(int mode) {
		// Further opens are ignored until onLiveClosed resets openTime, so open_live is posted
		// once per open and close cycle.
		if (openTime <= 0) {//只记录第一次开启
			openTime = System.currentTimeMillis();
			post("open_live", String.valueOf(mode));
		}
	}

	public void onLiveClosed() {
		if (openTime != 0) {
			// Example: opened at 10000 ms and closed at 75500 ms posts "65", since integer
			// division truncates 65.5 seconds. A close with no recorded open posts nothing.
			post("close_live", String.valueOf((System.currentTimeMillis() - openTime) / 1000));
		}
		openTime = 0;
	}

	public void onClickPay() {
		post("click_pay", "1");
	}

	public void onExitRoom(String nickName, String studioRoom) {
		// With no room data the value is the plain "1" instead of JSON, and enterTime is still
		// cleared.
		if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(studioRoom)) {
			//数据为空错误
			post("exit_room", "1");
			enterTime = 0;
		} else {
			JSONObject obj = new JSONObject();
			String eventData = "";
			try {
				obj.put("nickName", nickName);
				obj.put("studioRoom", studioRoom);
				// sid echoes the entry timestamp, or 0 when no entry was recorded. Example:
				// entered at 1000 ms and left at 4999 ms gives a duration of 3.
				obj.put("sid", enterTime);
				long exitTime = System.currentTimeMillis();
				// With no recorded entry, or a clock moved backwards, there is no usable span, so 0 is posted.
				if (enterTime <= 0 || exitTime < enterTime) {
					obj.put("duration", 0);
				} else {
					long duration = (exitTime - enterTime) / 1000;
					obj.put("duration", duration);
				}
				enterTime = 0;
				eventData = obj.toString();
			} catch (Exception e) {
				Logger2.exception(e);
				eventData = "1";
			}
			//离开视频直播间
			post("exit_room", eventData);
		}
	}

	public void onEnterRoom(String nickName, String studioRoom) {
		// Recorded even when the room data is empty, so a later exit with room data can still time
		// the visit.
		enterTime = System.currentTimeMillis();
		if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(studioRoom)) {
			//数据为空错误
			post("enter_room", "1");
		} else {
			JSONObject obj = new JSONObject();
			String eventData = "";
			try {
				obj.put("nickName", nickName);
				obj.put("studioRoom", studioRoom);
				obj.put("sid", enterTime);
				eventData = obj.toString();
			} catch (Exception e) {
				Logger2.exception(e);
				eventData = "1";
			}
			//进入视频直播间
			post("enter_room", eventData);
		}
	}

	private static void post(final String eventType, final String eventData) {
		Logger2.debug("LiveStat", "post", eventType, eventData);
		RequestParams2 params = new RequestParams2();
		params.setPassportUrl("stat/liveData");
		params.addUserParams();
		params.addTokenParams();
		params.addRoleParams();
		params.putParam("et", eventType);
		params.putParam("ev", eventData);
		// No callback is passed, so the response and any failure are not handled here.
		HttpApi.postJson(params, null);
	}

	@Override
	public void dispose() {
		instance = null;
	}
}

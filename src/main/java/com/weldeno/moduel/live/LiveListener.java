/*
 * Receives the live SDK callbacks that LiveManager.signIn registers and turns them into
 * LiveManager state changes and LiveStatReporter events. A recharge click opens the pay page in
 * WebActivity. A status callback is dispatched on its numeric code, and only the codes listed in
 * the switch do anything. The autoMinimized flag carries state across callbacks: it is set when
 * the room is minimized and cleared on 108 or 109, so reopening a minimized room is not reported
 * as a new entry.
 */
package com.weldeno.moduel.live;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.teldero.livesdk.IYZLiveListener;

import com.weldeno.moduel.push.PushHelper;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.util.Logger2;

class LiveListener implements IYZLiveListener {
	/**
	 * Copied from LiveManager when signIn builds this listener; a later pay_url from setLiveData
	 * only reaches the SDK through the next sign-in's new listener.
	 */
	String payUrl;
	Activity activity;

	public LiveListener(Activity activity, String payUrl) {
		this.activity = activity;
		this.payUrl = payUrl;
	}

	boolean autoMinimized = false;

	@Override
	public void onClickRechange() {
		Logger2.debug("LiveManager", "onClickRechange");
		// With no pay URL the click does nothing, not even the click_pay report.
		if (TextUtils.isEmpty(payUrl)) {
			return;
		}
		LiveStatReporter.getInstance().onClickPay();
		int switchScreen = 1;
		int payType = 0;
		WebActivity.start(activity, payUrl, switchScreen, payType);
	}

	@Override
	public void onToggleLiveLauncher(boolean shown) {
		Logger2.debug("LiveManager", "onToggleLiveLauncher", shown);
	}

	@Override
	public void onLiveStatChanged(int i, Bundle bundle) {
		Logger2.debug("LiveManager", "onLiveStatChanged", i, bundle);
		// Both stay null when the bundle is null; onExitRoom treats null like empty and posts the
		// plain "1" value.
		String anchorNick = null;
		String studioRoom = null;
		switch (i) {
			case 101:
				Logger2.debug("LiveManager", "登录成功");
				// Marking the session signed first lets later startLive calls take the direct open
				// path instead of signing in again.
				LiveManager.getInstance().setSigned(true);
				Logger2.debug("LiveManager", "打开视频直播");
				LiveManager.openLiveRoom(activity);
				break;
			case 102:
				Logger2.error("LiveManager", "登录失败");
				if (bundle != null) {
					Logger2.error("LiveManager", "开启失败", bundle.getString("error"));
				}
				break;
			case 103:
				Logger2.debug("LiveManager", "打开视频直播首页");
				// The open source is the mode last given to startLive; onLiveOpened ignores it
				// after the first open until a close resets its timer.
				LiveStatReporter.getInstance().onLiveOpened(LiveManager.getInstance().getOpenSource());
				break;
			case 105:
				Logger2.debug("LiveManager", "OPEN_STUDIO");
				if (bundle != null) {
					anchorNick = bundle.getString("nickname", "");
					studioRoom = bundle.getString("studioRoom", "");
					Logger2.debug("LiveManager", "OPEN_STUDIO 进入直播间", anchorNick, studioRoom);
				}
				// While minimized, no enter report is posted and enterTime is kept, so the exit
				// report still measures from the original entry.
				if (autoMinimized) {
					Logger2.error("LiveManager", "OPEN_STUDIO 进入直播间,当前从最小化进入,不上报");
				} else {
					LiveStatReporter.getInstance().onEnterRoom(anchorNick, studioRoom);
				}
				break;
			case 106:
				Logger2.debug("LiveManager", "直播间最小化");
				autoMinimized = true;
				if (bundle != null) {
					Logger2.debug("LiveManager", "直播间最小化", bundle.getString("anchor_avatar", ""));
				}
				break;
			case 107:
				Logger2.debug("LiveManager", "关闭视频直播");
				LiveStatReporter.getInstance().onLiveClosed();
				// Only opens started with MODE_ONE notify PushHelper about the close.
				if (LiveManager.getInstance().getOpenSource() == LiveManager.MODE_ONE) {
					PushHelper.getInstance().onLiveWindowClosed();
				}
				break;
			case 108:
				Logger2.debug("LiveManager", "注销直播服务");
				// Both 108 and 109 clear the flag so the next room entry is reported again.
				autoMinimized = false;
				break;
			case 109:
				Logger2.debug("LiveManager", "CLOSE_STUDIO");
				autoMinimized = false;
				if (bundle != null) {
					anchorNick = bundle.getString("nickname", "");
					studioRoom = bundle.getString("studioRoom", "");
					Logger2.debug("LiveManager", "CLOSE_STUDIO 关闭直播间", anchorNick, studioRoom);
				}
				// Posted even when the bundle was null, so every close is reported.
				LiveStatReporter.getInstance().onExitRoom(anchorNick, studioRoom);
				break;
			case 409:
				Logger2.error("LiveManager", "LIVE_OPENED");
				break;
		}
	}
}

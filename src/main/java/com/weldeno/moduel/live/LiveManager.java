/*
 * Singleton that holds the server-supplied live configuration and drives the live SDK through
 * init, sign-in and opening the room. setLiveData fills the fields from a JSON string, and
 * isConfigured (non-empty app key and secret) gates startLive, canAutoPlay and the menu and icon
 * switches. startLive records the open mode, then opens the room if already initialized and signed
 * in, otherwise initializes and signs in; the LiveListener from signIn calls setSigned and opens
 * the room when the SDK reports success. The constructor registers with SdkLifeCycle, and dispose
 * signs out and drops the singleton so the next getInstance starts with empty configuration.
 */
package com.weldeno.moduel.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.teldero.livesdk.WMLiveSdk;

import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.banner.PushData;
import com.weldeno.moduel.floatball.FloatBallHelper;
import com.weldeno.moduel.gamestate.PayConfig;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Encryptor;
import com.weldeno.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveManager implements Disposable {

	/**
	 * Created lazily by getInstance and set back to null by dispose.
	 */
	static LiveManager instance;

	static final String TAG = "LiveManager";
	/**
	 * The three modes are passed to startLive and kept in openSource; LiveListener gives MODE_ONE
	 * special handling when the live view closes.
	 */
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	/**
	 * Set only after the SDK init call returns without throwing.
	 */
	boolean liveInited;
	/**
	 * Set by LiveListener when the sign-in callback succeeds and reset by startLive before each
	 * init.
	 */
	boolean liveSigned;
	LiveListener liveListener;
	//--------和服务器数据有关
	int popLiveNow;//后台设置新直播自动打开
	int showLiveIcon;
	int showLiveMenu;
	String appKey;
	String appSecret;
	String gameId;
	String liveChannel;
	//服务器动态数据
	String payUrl = "https://wap.sdk.example/center/payView";
	/**
	 * Mode of the most recent startLive call, read by LiveListener for its open and close
	 * handling.
	 */
	int openSource;

	private LiveManager() {
		SdkLifeCycle.getInstance().addSwitchDisposable(this);
	}

	public static LiveManager getInstance() {
		if (instance == null) {
			instance = new LiveManager();
		}
		return instance;
	}

	public void setLiveData(String data) {
		// the raw data carries app_secret, so it is not logged
		Logger2.debug(TAG, "setLiveData");
		// Empty or null data clears every switch and credential so isConfigured turns false;
		// payUrl keeps its current value.
		if (TextUtils.isEmpty(data)) {
			popLiveNow = 0;
			showLiveIcon = 0;
			showLiveMenu = 0;
			appKey = "";
			appSecret = "";
			gameId = "";
			liveChannel = "";
		} else {
			try {
				// If parsing throws, the exception is logged and all fields keep their old values;
				// missing keys become 0 or empty through the opt getters.
				JSONObject liveObj = new JSONObject(data);
				popLiveNow = liveObj.optInt("pop_live_now");
				showLiveIcon = liveObj.optInt("show_live_icon");
				appKey = liveObj.optString("app_key");
				appSecret = liveObj.optString("app_secret");
				gameId = liveObj.optString("game_id");
				liveChannel = liveObj.optString("live_channel");
				showLiveMenu = liveObj.optInt("show_live_menu");
				String url = liveObj.optString("pay_url");
				if (!TextUtils.isEmpty(url)) {
					// A missing or empty pay_url keeps the current pay page.
					payUrl = url;
				}
			} catch (Exception e) {
				Logger2.exception(e);
			}
		}
	}

	public boolean canAutoPlay(Context context) {
		// The SDK is only asked when configured and pop_live_now is exactly 1; any other value,
		// such as 0 or 2, returns false without asking.
		boolean result = isConfigured() && popLiveNow == 1;
		if (result) {
			boolean autoPlay = WMLiveSdk.isAutoPlay(context);
			Logger2.debug(TAG, "isAutoPlay", autoPlay);
			result = autoPlay;
		}
		return result;
	}

	public void startLive(Activity ctx, int mode) {
		if (!isConfigured()) {
			ToastUtils.show(ctx, "当前暂无直播资源");
			return;
		}

		Logger2.debug(TAG, "start: liveInited, liveSigned", liveInited, liveSigned, mode);
		// Stored before branching so the open report sees this mode even when the room opens later
		// from the sign-in callback.
		this.openSource = mode;
		if (liveInited && liveSigned) {
			Logger2.debug(TAG, "start: openLive");
			openLiveRoom(ctx);
			return;
		}
		if (!liveInited) {
			Logger2.debug(TAG, "start: init");
			setSigned(false);
			initSdk(ctx);
		}
		// Checked after the init step so a successful init leads straight to signIn in the same
		// call; if init threw, liveInited stays false and the call ends here.
		if (liveInited && !liveSigned) {
			Logger2.debug(TAG, "start: signIn");
			signIn(ctx);
		}
	}

	/**
	 * Static so LiveListener can open the room from its callback; SDK exceptions are logged and
	 * not passed on.
	 */
	static void openLiveRoom(Activity context) {
		try {
			WMLiveSdk.openLives(context);
		} catch (Exception e) {
			Logger2.exception(e, TAG, "openLive");
		}
	}

	private void initSdk(Context context) {
		String appKey = this.appKey;
		String appSecret = this.appSecret;
		String serverId = this.gameId;
		if (TextUtils.isEmpty(serverId)) {
			// Without a configured game id the app id is used, and a missing channel falls back to
			// "1".
			serverId = "" + SdkSession.getInstance().getAppId();
		}
		String appChannel = this.liveChannel;
		if (TextUtils.isEmpty(appChannel)) {
			appChannel = "1";
		}
		try {
			String screenOrientation = SdkSession.getInstance().isLandscape() ? "landscape" : "portrait";
			WMLiveSdk.init(context, appKey, appSecret, serverId, appChannel, screenOrientation);
			liveInited = true;
		} catch (Exception e) {
			Logger2.exception(e, TAG, "init");
		}
	}

	private void signIn(Activity activity) {
		// If building or encrypting the token throws, sign-in still goes ahead with an empty
		// token.
		String token = "";
		String userId = SessionManager.getInstance().getUserId();
		try {
			JSONObject obj = new JSONObject();
			obj.put("user_id", userId);
			token = Encryptor.encrypt(obj.toString());
		} catch (Exception e) {
			Logger2.exception(e, TAG);
		}
		String serverId = "";
		String roleId = "";
		String roleName = "";
		PayConfig pay = SessionManager.getInstance().getPayConfig();
		if (pay != null) {
			// Server and role values come from the PayConfig fields enterGame stores them in. All
			// three stay empty when there is no PayConfig.
			serverId = pay.serverNo;
			roleId = pay.roleId;
			roleName = pay.roleName;
		}
		Logger2.debug(TAG, "serverId", serverId, "roleId", roleId, "roleName", roleName, "userid", userId);
		Map<String, String> params = new HashMap<>();
		params.put("server_id", serverId);
		params.put("role_id", roleId);
		params.put("role_name", roleName);
		params.put("extend_info", "{}");
		// A fresh listener per sign-in, carrying the current payUrl; the field keeps it referenced
		// until dispose.
		liveListener = new LiveListener(activity, payUrl);
		try {
			WMLiveSdk.signIn(activity, token, userId, params, liveListener);
		} catch (Exception e) {
			Logger2.exception(e, TAG, "signIn");
		}
	}

	void setSigned(boolean signed) {
		this.liveSigned = signed;
	}

	@Override
	public void dispose() {
		try {
			Logger2.debug(TAG, "dispose");
			WMLiveSdk.signOut();
		} catch (Exception e) {
			// A failing sign-out is only logged; the references below are still cleared.
			Logger2.exception(e, TAG);
		}
		liveListener = null;
		// The next getInstance builds a new manager, which registers with SdkLifeCycle again and
		// needs setLiveData before isConfigured is true.
		instance = null;
	}

	/**
	 * Builds a PushData with fixed text, promote mode 4 and a "action:null" link and hands it to
	 * FloatBallHelper with type 5.
	 */
	public static void showGuideByClose() {
		Logger2.debug("LiveManager", "showGuideByClose");
		PushData pushData = new PushData();
		pushData.logId = "";
		pushData.text = "点我继续看直播";
		pushData.promoteMode = 4;
		pushData.id = "";
		pushData.promoteLink = "action:null";

		FloatBallHelper.setFloatData(5, pushData);
	}

	private boolean isConfigured() {
		return !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
	}

	final int getOpenSource() {
		return openSource;
	}

	public boolean isLiveMenuEnabled() {
		// Both switches need valid credentials and a flag of exactly 1.
		return isConfigured() && showLiveMenu == 1;
	}

	public boolean isLiveIconEnabled() {
		return isConfigured() && showLiveIcon == 1;
	}
}

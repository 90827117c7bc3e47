/*
 * Greets the first SessionManager item with a spinner and, after a two-second delay, logs that
 * account in unless the user taps the switch-account button first. The click handler and the
 * delayed runnable both lock on the dialog and use isLoggingIn and allowAutoLogin so that at most
 * one of them proceeds. Results come back through LoginCallback: success dismisses and reports
 * success, and failure toasts any message and falls back to the normal login dialog.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.bury.BuryManager;
import com.weldeno.moduel.login2.AutoLoginRequest;
import com.weldeno.moduel.login2.LoginCallback;
import com.weldeno.moduel.login2.NormalLoginRequest;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ProgressDrawable;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.ViewUtil;

public class AutoLoginDialog extends BaseLoginDialog implements LoginCallback {
	private TextView welcomeText;
	private ImageView avatarImage;
	private ProgressDrawable loadingDrawable;
	/**
	 * Set by the switch-account click when it wins; the delayed runnable checks it outside and
	 * inside the lock and backs off when it is true.
	 */
	boolean isLoggingIn = false;

	/**
	 * Cleared by the delayed runnable as soon as it claims the login, even if it then returns
	 * early, after which a click only dismisses.
	 */
	boolean allowAutoLogin = true;
	TextView loginButton;

	@Override
	public int getLayoutId() {
		return LayoutRes.autoLoginDialog;
	}

	public AutoLoginDialog(Activity activity) {
		super(activity, LoginType.AUTO);
	}

	@Override
	protected void onShown() {
		avatarImage = (ImageView) findViewById(IdRes.loadingImage);
		loadingDrawable = new ProgressDrawable(activity, avatarImage);
		loadingDrawable.setBackgroundColor(0);
		loadingDrawable.setColorSchemeColors(new int[] { 0xFF02B3AB });
		int dpToPx = ViewUtil.dpToPx(activity, 40);
		loadingDrawable.setSizeParameters(dpToPx,dpToPx, dpToPx / 2, ViewUtil.dpToPx(activity, 2));
		avatarImage.setImageDrawable(loadingDrawable);
		loadingDrawable.setProgressRotation(0.25f);
		loadingDrawable.setStartEndTrim(0f, 0.8f);
		loadingDrawable.setAlpha(255);
		loadingDrawable.start();

		loginButton = (TextView) findViewById(IdRes.switchAccount);
		welcomeText = (TextView) findViewById(IdRes.welcomeText);

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				synchronized (AutoLoginDialog.this) {
					if (allowAutoLogin) {
						isLoggingIn = true;
						showNormalLogin();
					}
				}
			}
		});

		final MessageItem data = SessionManager.getInstance().getFirstItem();

		final String title = data.messageTitle;
		welcomeText.setText("欢迎回来, " + title);
		welcomeText.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Rechecked inside the lock because the click may set it between this unlocked
				// check and acquiring the lock.
				if (!isLoggingIn) {
					synchronized (AutoLoginDialog.this) {
						if (!isLoggingIn) {
							allowAutoLogin = false;
							if (activity.isFinishing() || !welcomeText.isShown()) {
								return;
							}
							loginButton.setEnabled(false);
							loginButton.setText("登录中...");
							loginWithAccount(title, data.messageTime, data.messageContent);
						}
					}
				}
			}
		}, 2000);
	}

	/**
	 * An empty contentInfo selects AutoLoginRequest with the account and timeInfo; otherwise
	 * NormalLoginRequest is sent with the account and contentInfo. Both report back to this
	 * dialog's onLoginSuccess or onLoginFailed.
	 */
	final void loginWithAccount(String account,String timeInfo, String contentInfo) {
		if (TextUtils.isEmpty(contentInfo)) {
			AutoLoginRequest request = new AutoLoginRequest(this);
			request.setCredentials(account,timeInfo);
			request.sendRequest();
		}else{
			NormalLoginRequest request = new NormalLoginRequest(true, this);
			request.setCredentials(account,contentInfo);
			request.sendRequest();
		}
	}

	final void showNormalLogin() {
		BuryManager.loginFromAuto();
		LoginHelper.createNormalDialog(activity).show();
	}

	@Override
	public void onLoginSuccess() {
		dismiss();
		callbackSuccess();
	}

	@Override
	public void onLoginFailed(int code, String message) {
		if (!TextUtils.isEmpty(message)) {
			ToastUtils.show(activity, message);
		}
		dismiss();
		showNormalLogin();
	}

}

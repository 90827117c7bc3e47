/*
 * Takes a four-digit SMS code for a phone number, shows a resend countdown, and submits the code
 * as a phone login. A hidden-cursor EditText receives the input and mirrors up to four characters
 * into four TextViews; reaching four characters hides the keyboard and sends a verify request
 * whose LoginCallback results come back here. The countdown runs from the session's marked start
 * time, not from when this dialog opened, and a successful resend re-marks that time.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.http.HttpCallback;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.moduel.bury.LoginTracker;
import com.weldeno.moduel.login2.LoginCallback;
import com.weldeno.moduel.login2.PhoneVerifyDialogRequest;
import com.weldeno.moduel.login2.PhoneVerifyRequest;
import com.weldeno.moduel.phonebind.SmsCodeSender;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.SafeClickListener;
import com.weldeno.util.TimeUtil;

public class SmsCodeDialog extends BaseDialog implements LoginCallback {

	TextView timeDescView;
	TextView descText;
	TextView timerText;

	View backButton;
	String phone;
	/**
	 * Only chooses the sent or not-sent wording of the description; it does not stop the countdown
	 * or trigger a send.
	 */
	boolean codeSent;

	TextView[] codeBoxes;
	EditText codeInput;
	LoginDialog parentDialog;

	public SmsCodeDialog(Activity activity, LoginDialog parentDialog, String phone,
						 boolean codeSent) {
		super(activity);
		this.phone = phone;
		this.parentDialog = parentDialog;
		this.codeSent = codeSent;

	}

	@Override
	protected void onShown() {
		timerText = (TextView) findViewById(IdRes.getId("viewTime"));
		timeDescView = (TextView) findViewById(IdRes.getId("viewTimeDes"));
		backButton = findViewById(IdRes.getId("viewBack"));
		backButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				dismiss();
			}
		});
		descText = (TextView) findViewById(IdRes.getId("viewDes"));

		if (codeSent) {
			descText.setText("短信验证码已发送至" + phone);
		} else {
			descText.setText("短信验证码未发送至" + phone);
		}

		codeBoxes = new TextView[4];
		codeBoxes[0] = (TextView) findViewById(IdRes.getId("tv_0"));
		codeBoxes[1] = (TextView) findViewById(IdRes.getId("tv_1"));
		codeBoxes[2] = (TextView) findViewById(IdRes.getId("tv_2"));
		codeBoxes[3] = (TextView) findViewById(IdRes.getId("tv_3"));

		codeInput = (EditText) findViewById(IdRes.getId("edit_text_view"));
		codeInput.setCursorVisible(false);
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Example: pasting 123456 is cut to 1234, verified and shown as 1, 2, 3, 4 in the
				// boxes, while the EditText still holds all six characters; any later change that
				// leaves at least four characters calls verifyCode again with the first four.
				String code = codeInput.getText().toString().trim();
				if (code.length() > 4) {
					code = code.substring(0, 4);
				}
				if (code.length() == 4) {
					TimeUtil.hideKeyboard(activity.getApplicationContext(), codeInput);
					verifyCode(code);
				}
				for (int i = 0; i < 4; i++) {
					if (i < code.length()) {
						codeBoxes[i].setText(String.valueOf(code.charAt(i)));
					} else {
						codeBoxes[i].setText("");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		});
		startCountdown();
	}

	final void startCountdown() {
		// Stops rescheduling once the dialog is no longer showing, which ends the one-second loop
		// after dismissal.
		if (!this.isShowing())
			return;
		// Seconds since SdkSession's start time: 45 elapsed shows 15s and reschedules in one
		// second, and from 60 on the timer text becomes a resend button.
		int time = (int) ((System.currentTimeMillis() - SdkSession.getInstance()
				.getStartTime()) / 1000);

		if (time > 59) {
			timeDescView.setVisibility(View.GONE);
			timerText.setText("发送验证码");
			timerText.setOnClickListener(new SafeClickListener() {
				@Override
				public void onSafeClick(View v) {
					resendCode();
				}
			});
		} else {
			timeDescView.setVisibility(View.VISIBLE);
			timerText.setText((60 - time) + "s");
			timerText.postDelayed(new Runnable() {
				@Override
				public void run() {
					startCountdown();
				}
			}, 1000);
			// While counting, a tap only toasts the description text followed by the remaining
			// seconds.
			timerText.setOnClickListener(new SafeClickListener() {
				@Override
				public void onSafeClick(View v) {
					ToastUtils.show(
							activity,
							timeDescView.getText()
									+ timerText.getText().toString());
				}
			});
		}
	}

	private void verifyCode(String code) {
		LoginTracker.reportLoginClick(activity, 2);

		boolean regAuthDialog = SdkSession.getInstance().isRegAuthDialog();
		// The register auth dialog uses the dialog request; otherwise the plain request is used.
		if (regAuthDialog) {
			PhoneVerifyDialogRequest request = new PhoneVerifyDialogRequest(
					this);
			request.cancel();
			request.setVerifyInfo(phone, code);
			request.sendRequest();
		} else {
			PhoneVerifyRequest request = new PhoneVerifyRequest(this);
			request.cancel();
			request.setVerifyInfo(phone, code);
			request.sendRequest();
		}
	}

	final void resendCode() {
		// On success the start time is re-marked before startCountdown, so the display restarts at
		// 60s; on failure only the description changes and the resend button stays.
		new SmsCodeSender(activity, phone, 1,
				new HttpCallback<String>() {
					@Override
					public void onSuccess(String mData) {
						SdkSession.getInstance().markStartTime();
						descText.setText("短信验证码已发送至" + phone);
						startCountdown();

					}

					@Override
					public void onFailure(int code, String message) {
						descText.setText("短信验证码未发送至" + phone);
					}
				}).execute();
	}

	@Override
	public void onLoginSuccess() {
		// Closes the parent LoginDialog as well as this one, then reports a PHONE login whatever
		// the parent's own type.
		parentDialog.dismiss();
		dismiss();
		SdkLifeCycle.getInstance().onLoginSuccess(activity, LoginType.PHONE);
	}

	@Override
	public void onLoginFailed(int code, String message) {
		// Failure leaves the dialog open; the message is toasted only when non-empty but always
		// passed to onLogEvent, even when null or empty.
		if (!TextUtils.isEmpty(message)) {
			ToastUtils.show(activity, message);
		}
		SdkLifeCycle.getInstance().onLogEvent(message);

	}

	@Override
	public int getLayoutId() {
		return LayoutRes.get("ch_dialog_login_code");
	}

}

/*
 * Shows the phone binding dialog and drives it from input to server call. onShown finds the views,
 * sets the header text from afterPay and wires the buttons. The send-code button validates the
 * number and starts an SmsCodeSender with type 2. Both the next button and the keyboard's done
 * action go through submitBind to requestBind, which calls PhoneBindApi.sendBindCode. On success
 * the session property "is_bound_phone" is set; PhoneBoundManager.isPhoneBound reads that same
 * property.
 */
package com.weldeno.moduel.phonebind;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.http.HttpCallback;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.push.PushHelper;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.NetworkUtil2;
import com.weldeno.util.StringValidator;
import com.weldeno.util.TimeUtil;
import com.weldeno.util.ViewUtil;

/* 绑定手机号
 */
public class PhoneBindDialog extends BaseDialog implements 
	View.OnClickListener {
	
	/**
	 * These views are assigned in onShown, so submitBind and onClick depend on the dialog having
	 * been shown first.
	 */
	private EditText phoneInput, codeInput;
	TextView sendCodeView;
	/**
	 * Chooses both the header texts and the source value, "afterpay" or "newaccount", that is sent
	 * with the bind request.
	 */
	private boolean afterPay;
	private TextView titleView;
	private TextView tipView;
	
	public PhoneBindDialog(Activity ctx) {

		super(ctx);
	}

	@Override
	public int getLayoutId() {

		return LayoutRes.phoneBindDialog;
	}

	@Override
	public void onShown() {
		
		titleView = (TextView) findViewById(IdRes.title);
		tipView = (TextView) findViewById(IdRes.tip);
		if(afterPay){
			titleView.setText("支付成功");
			tipView.setText("为确保您的账号安全,请立即绑定手机");
		}else{
			titleView.setText("绑定手机");
			tipView.setText("绑定手机后您的账号更安全");
		}
		sendCodeView = (TextView) findViewById(IdRes.sendCode);
		phoneInput = (EditText) findViewById(IdRes.phoneInput);
		codeInput = (EditText) findViewById(IdRes.codeInput);
		
		sendCodeView.setOnClickListener(this);
		// The code field is registered with this listener, but onClick acts only on sendCodeView,
		// so taps on the code field do nothing here.
		codeInput.setOnClickListener(this);
		codeInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The keyboard's done action submits in the same way as the next button.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitBind();
				}
				return false;		//返回false, 让事件继续传递
			}
		});
		
		// 下一步
		findViewById(IdRes.next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				submitBind();
			}
		});
		
		// 跳过验证
		findViewById(IdRes.skip).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Skipping closes the dialog without setting the bound flag, so PhoneBoundManager
				// may prompt again later.
				dismiss();
			}
		});
	}

	/* 绑定手机号
	 */
	final void submitBind() {
		
		// The phone number is checked first and the code second; the first failing check shows a
		// toast and stops.
		String phone = phoneInput.getText().toString().trim();
		if (!StringValidator.isPhoneNumber(phone)) {
			ToastUtils.show(activity, "请输入正确的手机号码");
			return;
		}

		// 验证码
		String code = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtils.show(activity, "请输入验证码");
			return;
		}
		
		// The keyboard is hidden before the request starts and the loading dialog appears.
		TimeUtil.hideKeyboard(activity.getApplicationContext(), codeInput);
		
		requestBind(code, phone);
	}

	/* 事件处理
	 */
	@Override
	public void onClick(View v) {

		if (v == sendCodeView) {
 			String phone = phoneInput.getText().toString().trim();
			// An empty number gets its own message, separate from the message for a malformed
			// number.
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.show(activity, "请输入手机号码");
				return;
			}
			if (!StringValidator.isPhoneNumber(phone)) {
				ToastUtils.show(activity, "请输入正确的手机号码");
				return;
			}
			requestAuthCode(phone);  //发送验证码 
		}
	}
	
	/* 绑定手机号
	*/
	private void requestBind(String code, String phone) {
		
		LoadingDialog.show(activity);
		PhoneBindApi.sendBindCode(code, phone,afterPay?"afterpay":"newaccount", new HttpCallback<String>() {

			@Override
			public void onSuccess(String data) {
				LoadingDialog.close();
				// The flag is set before dismissing and before notifying PushHelper, so any later
				// isPhoneBound check already returns true.
				markPhoneBound();
				
				dismiss();
				ToastUtils.show(activity, "绑定成功");
				PushHelper.getInstance().onPhoneBound();
			};

			@Override
			public void onFailure(int code, String msg) {
				LoadingDialog.close();
				// On failure the dialog stays open and shows the server message, so the user can
				// correct the input and retry.
				ToastUtils.show(activity, "绑定失败：" + msg);
			};
		});
	}
	
	/* 标记已绑定手机号
	 */
	final void markPhoneBound() {
		SessionManager.getInstance().putProperty("is_bound_phone", true);
	}

	private void requestAuthCode(String phone) {

		// 检查网络可用性
		if(!NetworkUtil2.isNetworkAvailable(activity)){
			ToastUtils.show(activity, "请检查您当前的网络");
			return;
		}
		// 2 is the same type number that PhoneBindApi.requestAuthCodeResult maps to the bind
		// auth-code endpoint.
		new SmsCodeSender(activity,phone,2,new HttpCallback<String>() {

			@Override
			public void onSuccess(String data) {
				// After a success the button is throttled for 5000 ms, and after a failure for
				// 3000 ms, each with the same message.
				ViewUtil.debounceClick(sendCodeView, 5000, "亲 不要频繁发送哟");
			}

			@Override
			public void onFailure(int code, String msg) {
				ViewUtil.debounceClick(sendCodeView, 3000, "亲 不要频繁发送哟");
			}
		}).execute();
	}
}

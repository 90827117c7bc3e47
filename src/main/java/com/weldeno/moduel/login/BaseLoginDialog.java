/*
 * Base for the login dialogs: it tags each dialog with a LoginType, records creation, success and
 * dismissal to Analytics under the concrete class name, and forwards success, error events and
 * cancellation to SdkLifeCycle. dismissDialog does not close the dialog directly; it shows a
 * FloatDialog whose runnable dismisses this dialog and then reports the login exit.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.crash.Analytics;
import com.weldeno.moduel.session.FloatDialog;

public abstract class BaseLoginDialog extends BaseDialog {

	protected SdkSession loginDataManager;
	protected LoginType loginType;

	public BaseLoginDialog(Activity activity, LoginType type) {
		super(activity);
		Analytics.record(getClass().getName()+"_create_loginType:"+type);
		loginType = type;
		loginDataManager = SdkSession.getInstance();
	}

	protected void callbackSuccess() {
		Analytics.record(getClass().getName()+"_callbackSuccess_userId:"+SessionManager.getInstance().getUserId());
		SdkLifeCycle.getInstance().onLoginSuccess(activity, loginType);
	}

	protected void reportError(String error) {
		SdkLifeCycle.getInstance().onLogEvent(error);
	}

	protected void notifyCancel() {
		SdkLifeCycle.getInstance().onLoginExit();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		Analytics.record(getClass().getName()+"_dismiss");
	}

	@Override
	protected void dismissDialog() {
		FloatDialog dialog = new FloatDialog(activity, new Runnable() {
			@Override
			public void run() {
				BaseLoginDialog.this.dismiss();
				notifyCancel();
			}
		});
		dialog.show();
	}

	protected View inflateLayout(int layoutResId) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
		// With a null root, the layout_ attributes of the inflated root view are not applied, so
		// callers set sizes themselves.
		return mLayoutInflater.inflate(layoutResId, null);
	}
}

/*
 * Wraps InviteHelper.fastRegister in a BaseTask: doInBackground returns its string through
 * createAccount, and onPostExecute casts that result back to String for deliverResult, which calls
 * the callback's onSuccess and skips it when the callback is null.
 */
package com.weldeno.moduel.login;

import com.weldeno.dialog.BaseTask;
import com.weldeno.http.HttpCallback;
import com.weldeno.util.Logger2;

public class AutoCreateAccountTask extends BaseTask {
	private static final String TAG ="AutoCreateAccountTask";
	private HttpCallback<String> callback;

	public AutoCreateAccountTask(HttpCallback<String> callback) {
		this.callback = callback;
	}

	public String createAccount() {
		Logger2.debug(TAG,"doInBackground");
		return InviteHelper.fastRegister();
	}

	public void deliverResult(String mData) {
		if (callback != null) {
			callback.onSuccess(mData);
		}
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute(Object mData) {
		deliverResult((String) mData);
	}
	
	@Override
	public Object doInBackground() {
		return createAccount();
	}
}

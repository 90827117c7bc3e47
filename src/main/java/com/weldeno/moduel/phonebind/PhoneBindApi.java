/*
 * Sends three passport requests for account security: changing the password, submitting a phone
 * bind verification code, and requesting an auth code. The first two build a RequestParams2, post
 * it with HttpApi.postJson and pass the outcome to the caller's HttpCallback.
 * requestAuthCodeResult instead posts with postJsonSync and returns an HttpResult directly, so it
 * waits for the response before returning.
 */
package com.weldeno.moduel.phonebind;

import android.content.Context;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpResult;
import com.weldeno.http.RequestParams2;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.util.JsonUtil;

import org.json.JSONObject;

/* 手机号绑定API
 */
public class PhoneBindApi {

	/* 修改账号密码
	 */
	public static void changePassword(final Context context, String newPassword, final String userName, 
			final HttpCallback<String> callback) {

		final RequestParams2 params = new RequestParams2();
		params.setPassportUrl("passwd/modifyPwd");
		params.addTokenParams();

		// The stored MessageItem for this user supplies the current password sent as "pw", and the
		// same item is later rewritten with the value the server returns.
		MessageItem item=ProtocolDatabase.loadById(context, userName);
		params.putParam("un", userName);
		params.putParam("pw", item.messageContent);	//原始密码
		params.putParam("npw", newPassword);
		
		HttpApi.postJson(params, new HttpCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject resultObj) {

				if(resultObj!=null){
					String passwd = resultObj.optString("passwd");
					if (callback != null) {
						// The returned passwd is saved as this user's stored value before the
						// caller hears of success, so the next change sends the updated one.
						item.messageContent=passwd;
						ProtocolDatabase.save(context, item);
						callback.onSuccess(passwd);
					}
				}else{
					// A null body is routed through this callback's own onFailure with code 0, so
					// the caller sees one failure path for both cases.
					onFailure(0, "未知错误,接收参数失败(120)");
				}
			}

			@Override
			public void onFailure(int code, String msg) {

				if (callback != null) {
					callback.onFailure(code, msg);
				}
			}
		});
	}
	
	/*
     * 绑定手机号
     */
	public static void sendBindCode(String code, String phone,String source,final HttpCallback<String> callback) {
		
		final RequestParams2 params = new RequestParams2();
		params.setPassportUrl("user/bindVerifyCode");	
		params.addTokenParams();
		
		params.putParam("ac", code);	//验证码
		params.putParam("bm",  phone);
		// PhoneBindDialog passes "afterpay" or "newaccount" here, depending on how the dialog was
		// opened.
		params.putParam("source", source);
		
		HttpApi.postJson(params, new HttpCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject obj) {
				if (callback != null) {
					// The response body is not read here; success is reported with null data.
					callback.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int code, String msg) {

				if (callback != null) {
					callback.onFailure(code, msg);
				}
			}
		});
	}
	
	/*
	 * 请求验证码
	 */
	public static HttpResult<String> requestAuthCodeResult(String mobile,int type) {

		RequestParams2 params = new RequestParams2();
		// Type 1 uses the register endpoint with prepare, user and flagged params and sends the
		// number as "un". Type 2 uses the bind endpoint with token params and sends it as "bm".
		if(type ==1){
			params.setPassportUrl("register/authCode");
			params.prepare();
			params.addUserParams();
			params.addFlaggedParams(true, false);
			params.putParam("un", mobile);
		}else if(type ==2){
			params.setPassportUrl("user/bindAuthCode");	
			params.addTokenParams();
			params.putParam("bm",  mobile);
		}
		
		HttpResult<String> result = new HttpResult<String>();
		HttpResult<JSONObject> httpResult = HttpApi.postJsonSync(params);
		// Code and msg are copied whether or not the call succeeded. Data is filled only on
		// success with a non-null body, so a failure returns the server's code and msg with null
		// data.
		result.code =httpResult.code;
		result.msg=httpResult.msg;
		result.data=null;
		
		if (httpResult.isSuccess()) {
			JSONObject json = httpResult.data;
			if(json != null){
				result.data=JsonUtil.parseData(json);
			}
		}
		
		return result;
	}

}

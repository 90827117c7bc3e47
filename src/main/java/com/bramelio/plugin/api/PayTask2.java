/*
 * Checks whether a payment can start and then opens the payment screen. validatePayment runs its
 * checks in a fixed order: plugin init, main thread, permissions, request parsing, device info,
 * channel subpackage, WeChat and QQ clients, then native libraries. The first failure stops the
 * run and returns false, and most failures show a type-1 dialog. Results are recorded as flags in
 * the MessageCache singleton. launchPayActivity depends on the context, requestParams and
 * preSignStr that a successful validatePayment leaves behind.
 */
package com.bramelio.plugin.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.bramelio.plugin.base.BaseDialog;
import com.bramelio.plugin.collect.device.DeviceInfoCollector;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.check.PayEnvChecker;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.library.SoLoader;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.pack.IPPackDataManager;
import com.bramelio.plugin.manager.route.MerchantRouteManager;
import com.bramelio.plugin.manager.route.dto.RequestParams;
import com.bramelio.plugin.presenter.PayMethodActivity;
import com.bramelio.plugin.utils.AlertDialogBuilder;
import com.bramelio.plugin.utils.RequestParser;
import com.bramelio.plugin.utils.StringUtils;

 public final class PayTask2 extends BaseDialog {
	
	/**
	 * Raw request string, set only when validatePayment receives a String that parses; after a
	 * RequestParams call it keeps its earlier value, null on a fresh instance.
	 */
	private String preSignStr;
	
	/**
	 * 支付前置校验
	 */
	public final boolean validatePayment(Context context, Object reqParams) {

		PayEnvChecker payEnvChecker = PayEnvChecker.getInstance();

		MessageCache cache = MessageCache.getInstance();
		cache.clearAll();
		// Must be set before any dialog is built, because every AlertDialogBuilder below and
		// launchPayActivity read PluginConfig.context.
		PluginConfig.context = context;
		// 未进行插件初始化
		if (!cache.isInited()) {
			Log.e("bramelio","未进行插件初始化");
			return false;
		}
		LogUtils.d("已完成插件初始化方法");

		// 验证是否主线程调用
		if (!cache.isMainThread()) {
			// Equal loopers mean the caller is on the UI thread; a worker thread has its own
			// looper or none.
			boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
			if (isMainThread) {
				LogUtils.d("主线程调用验证成功");
				cache.setMainThreadFlag(true);
			} else {
				new AlertDialogBuilder(PluginConfig.context)
						.setMessage("请传入请在主线程调用插件")
						.setType(1)
						.create().show();
				LogUtils.w("主线程调用验证失败");
				cache.setMainThreadFlag(false);
				return false;
			}
		}
		// 获取手机权限状态
		if (!cache.isAddAllPermission()) {
			// Skipped when the cache already reports permissions granted, so the check runs only
			// while that flag is false.
			boolean isAddPermission = payEnvChecker.checkPermissions(context);
			if (isAddPermission) {
				LogUtils.d("权限验证校验成功");
				cache.setAddAllPermissionFlag(true);
			} else {
				new AlertDialogBuilder(PluginConfig.context)
						.setMessage("请传入请在AndroidManifest中添加所需权限")
						.setType(1)
						.create().show();
				LogUtils.w("权限验证校验失败");
				cache.setAddAllPermissionFlag(false);
				return false;
			}
		}
		// 请求参数解析
		boolean reqParseFlag = false;
		if (reqParams instanceof String) {
			requestParams = RequestParser.parse((String) reqParams);
			// A parse counts as failed when it yields null or an order amount that is blank, for
			// example an empty string.
			reqParseFlag = requestParams == null
					|| StringUtils.isBlank(requestParams.mhtOrderAmt);
			if (reqParseFlag) {
				new AlertDialogBuilder(PluginConfig.context)
						.setMessage("支付信息解析失败")
						.setType(1)
						.create().show();
				LogUtils.w("请求串转换失败");
				return false;
			} else {
				this.preSignStr = (String) reqParams;
				LogUtils.d("请求串转换成功");
			}
		}
		// A RequestParams argument is used directly with no amount check, unlike the String path.
		if (reqParams instanceof RequestParams) {
			requestParams = (RequestParams) reqParams;
		}
		cache.setRequestParams(requestParams);
		MessageCache.getInstance().setApiVersion(requestParams.version);

		// 渠道类型为 13 时查询微信的启动 Intent，结果未使用
		String payChannelType = requestParams.payChannelType;
		if ("13".equals(payChannelType)) {
			context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
		}

		// 设备信息收集
		if (cache.getDeviceInfo() == null) {
			new DeviceInfoCollector();
			String deviceInfo = IPPackDataManager.packToSdkInfoJson(
					requestParams.appId, requestParams.payChannelType,
					DeviceInfoCollector.collect(context));
			cache.setDeviceInfo(deviceInfo);
		}
		// 支付渠道子包判断
        if(!PayEnvChecker.isChannelPackageAdded(requestParams.payChannelType)){
			new AlertDialogBuilder(PluginConfig.context)
					.setMessage("未添加该支付渠道子包")
					.setType(1)
					.create().show();
			// Besides the dialog, the merchant is told of the failure with code PE012 and its
			// message.
			MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE012.name(), BRAMELIO_ERROR_CODE.PE012.getErrorMsg());
			LogUtils.w("未添加"+ requestParams.payChannelType +"渠道子包");
            return false;
        }

		// True when WeChat is installed or client checking is off. For example, with WeChat
		// missing and checking on, a WeChat channel fails with PE007, a blank channel clears the
		// WeChat flag, and any other channel continues with the flag unchanged.
		boolean checkClient = PayEnvChecker.isWechatInstalled(PluginConfig.context) || !cache.isCheckClient();

		if(!checkClient){
			if (TRANS_TYPE.WECHAT_WAPORBANK_PAY.getCode().equals(payChannelType)
					|| TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode().equals(payChannelType)){
				MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(), BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
				LogUtils.w("微信客户端未安装");
				cache.setWechatInstalledFlag(false);
				return false;
			}else if (StringUtils.isBlank(payChannelType)) {
				cache.setWechatInstalledFlag(false);
			}
		}else {
			LogUtils.w("微信客户端已安装");
			cache.setWechatInstalledFlag(true);
		}
		cache.setWechatPaySupportVersionFlag(true);


		// Same pattern for QQ, except the QQ_PAY failure also shows a dialog before reporting
		// PE007.
		if(PayEnvChecker.isQqInstalled(context) || !cache.isCheckClient()){
			cache.setQqPayInstalledFlag(true);
		}else if (TRANS_TYPE.QQ_PAY.getCode().equals(payChannelType)){
			new AlertDialogBuilder(PluginConfig.context)
					.setMessage("QQ客户端未安装")
					.setType(1)
					.create().show();
			MerchantRouteManager.getInstance().callMerchantFail(BRAMELIO_ERROR_CODE.PE007.name(), BRAMELIO_ERROR_CODE.PE007.getErrorMsg());
			cache.setQqPayInstalledFlag(false);
			return false;
		}else if(StringUtils.isBlank(payChannelType)){
			cache.setQqPayInstalledFlag(false);
		}
		cache.setQqPaySupportVersionFlag(true);

		cache.setWechatPluginPaySupportVersionFlag(true);

		// SO库加载
		if (!cache.isSoLibraryLoaded()) {
			// prepare runs before loadLibraries, and the load happens only while the cache says
			// the libraries are not loaded.
			SoLoader.prepare();
			boolean loadSO = SoLoader.loadLibraries();
			if (!loadSO) {
				new AlertDialogBuilder(PluginConfig.context)
						.setMessage("加载动态库失败")
						.setType(1)
						.create().show();
				cache.setSoLibraryLoaded(false);
				return false;
			}
		}
		cache.setSoLibraryLoaded(true);
		cache.setRequestParams(requestParams);
		return true;
	}

	/**
	 * Intentionally empty, so task messages delivered to this dialog are ignored.
	 */
	@Override
	public final void modelCallBack(TaskMessage taskMessage) {

	}

	/**
	 * Call only after validatePayment returns true, since the bundle carries the requestParams and
	 * preSignStr it stored and the start uses PluginConfig.context.
	 */
	public final void launchPayActivity() {
		Intent intent = new Intent(PluginConfig.context,
				PayMethodActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("REQUEST_PARAMS", this.requestParams);
		bundle.putString("PRE_SIGN_STR", this.preSignStr);
		intent.putExtras(bundle);
        PluginConfig.context.startActivity(intent);
	}

}

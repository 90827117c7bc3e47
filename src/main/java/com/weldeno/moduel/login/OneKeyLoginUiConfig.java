/*
 * Builds two ShanYanUIConfig layouts for the one-key phone login page: a dialog with SMS and
 * image-login shortcuts placed below its content, and a second dialog whose SMS shortcut is pinned
 * to the bottom. Each method inflates its own custom native view, wires its buttons to
 * ShanYanHelper, loads the shared background, logo, button and checkbox drawables and chains them
 * with fixed sizes and offsets into the builder. The two share the privacy link and colours but
 * differ in dialog theme values, texts, offsets and which extras (loading view, click tracking, x
 * offsets) are attached.
 */
package com.weldeno.moduel.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldeno.lifecycle.SdkSession;
import com.weldeno.moduel.bury.LoginTracker;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.ViewUtil;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginUiConfig {

	public static ShanYanUIConfig buildPhoneDialogConfig(
			final Context mContext) {
		SdkSession.getInstance().getAppId();
		// Full-size loading view that starts hidden and is passed to setLoadingView below; only
		// this variant sets one.
		final RelativeLayout mSdkLoadingView = (RelativeLayout) LayoutInflater
				.from(mContext).inflate(LayoutRes.oneKeyLoading, null);
		mSdkLoadingView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mSdkLoadingView.setVisibility(View.GONE);
		final RelativeLayout gdLayoutSms = (RelativeLayout) LayoutInflater
				.from(mContext).inflate(LayoutRes.oneKeyPhoneView, null);

		// This SMS shortcut reports click type 3 before handing over; the bottom variant's SMS
		// button reports nothing.
		gdLayoutSms.findViewById(IdRes.smsLogin)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LoginTracker.reportLoginClick(view.getContext(), 3);
						ShanYanHelper.finishAuthAndShowSms();
					}
				});

		// The image-login button is looked up by name, reports click type 4 and hands over to
		// ShanYanHelper.finishAuthAndShowPassword.
		gdLayoutSms.findViewById(IdRes.getId("ch_layout_img_login"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LoginTracker.reportLoginClick(view.getContext(), 4);
						ShanYanHelper.finishAuthAndShowPassword();
					}
				});

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The custom view gets a 240 dp top margin, converted to pixels, and is centred
		// horizontally; the bottom variant aligns it to the parent's bottom edge instead.
		params.setMargins(0, ViewUtil.dpToPx(mContext, 240), 0, 0);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		gdLayoutSms.setLayoutParams(params);

		// 设置授权页背景图片
		Drawable bgDrawable = mContext.getResources().getDrawable(
				DrawableRes.authBackground);
		mContext.getResources().getDrawable(
				DrawableRes.authBackgroundAlt);
		// 设置logo图标
		Drawable logoDrawable = mContext.getResources().getDrawable(
				DrawableRes.logo);
		// 设置授权页登录按钮背景图片
		Drawable logBtnDrawable = mContext.getResources().getDrawable(
				DrawableRes.loginButton);
		// 设置授权页隐私选择框按钮背景图片
		Drawable uncheckedImgDrawable = mContext.getResources().getDrawable(
				DrawableRes.privacyUnchecked);
		Drawable checkedImgDrawable = mContext.getResources().getDrawable(
				DrawableRes.privacyChecked);

		// Vertical offsets in order: logo 15 with height 48, number field 74, slogan 104, login
		// button 140 with height 42 (ending at 182), privacy text 195; changing a height means
		// checking it against the next offset.
		return new ShanYanUIConfig.Builder().setDialogTheme(true, 310, 280, 0, 0, false)
				.setAuthBGImgPath(bgDrawable)
				.setDialogDimAmount(0.6f)
				.setShanYanSloganHidden(true).setStatusBarHidden(true)
				.setVirtualKeyTransparent(true)
				// 授权页控件样式
				.setAuthNavHidden(true)
				.setLogoImgPath(logoDrawable).setLogoWidth(115)
				.setLogoHeight(48).setLogoOffsetY(15)
				.setLogoHidden(false).setNumberColor(Color.BLACK)
				.setNumFieldOffsetY(74)
				.setNumberSize(20)
				.setLogBtnText("一键登录").setLogBtnTextColor(Color.WHITE)
				.setLogBtnImgPath(logBtnDrawable).setLogBtnOffsetY(140)
				.setLogBtnTextSize(22).setLogBtnWidth(230).setLogBtnHeight(42)
				.
						setPrivacyText("登录即同意", "和",
								"用户协议与隐私政策", "", "")
				.setAppPrivacyOne("用户协议与隐私政策", "https://passport-sdk.example/wap/protocol")
				.setAppPrivacyColor(0xff999999, 0xff02b3ab)
				.setPrivacyOffsetY(195).setPrivacyOffsetGravityLeft(true)
				.setUncheckedImgPath(uncheckedImgDrawable)
				.setCheckedImgPath(checkedImgDrawable)
				.setCheckBoxMargin(0, 0, 10, 0)
				.setPrivacyState(true)
				// 闪验slogan
				.setSloganTextColor(0xff999999).setSloganOffsetY(104)
				.setSloganTextSize(12)
				.setLoadingView(mSdkLoadingView)
				// 自定义授权页下半部分原生控件
				.addCustomView(gdLayoutSms, true, false, null).build();
	}

	/**
	 * Same structure as buildPhoneDialogConfig, with dialog theme values 440 and 220 instead of
	 * 310 and 280, a smaller logo and button, and no loading view.
	 */
	public static ShanYanUIConfig buildBottomDialogConfig(final Context mContext) {
		SdkSession.getInstance().getAppId();
		final RelativeLayout gdLayoutSms = (RelativeLayout) LayoutInflater
				.from(mContext).inflate(LayoutRes.oneKeyBottomView, null);

		gdLayoutSms.findViewById(IdRes.smsLogin)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ShanYanHelper.finishAuthAndShowSms();
					}
				});


		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Pinned to the bottom with no margin, so no dp conversion is needed here.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gdLayoutSms.setLayoutParams(params);

		// 设置授权页背景图片
		Drawable bgDrawable = mContext.getResources().getDrawable(
				DrawableRes.authBackground);
		mContext.getResources().getDrawable(
				DrawableRes.authBackgroundAlt);
		// 设置logo图标
		Drawable logoDrawable = mContext.getResources().getDrawable(
				DrawableRes.logo);
		// 设置授权页登录按钮背景图片
		Drawable logBtnDrawable = mContext.getResources().getDrawable(
				DrawableRes.loginButton);
		// 设置授权页隐私选择框按钮背景图片
		Drawable uncheckedImgDrawable = mContext.getResources().getDrawable(
				DrawableRes.privacyUnchecked);
		Drawable checkedImgDrawable = mContext.getResources().getDrawable(
				DrawableRes.privacyChecked);

		// Logo and number field also take an x offset of 15; vertically the logo sits at 15 with
		// height 36, the button at 73 with height 45 (ending at 118) and the privacy text at 132,
		// while the slogan offset of 40 is set although setSloganHidden(true) follows.
		return new ShanYanUIConfig.Builder()
				.setDialogTheme(true, 440, 220, 0, 0, false)
				.setAuthBGImgPath(bgDrawable)
				.setDialogDimAmount(0.6f)
				.setAuthNavHidden(true)
				.setLogoImgPath(logoDrawable).setLogoWidth(108)
				.setLogoHeight(36).setLogoOffsetY(15).setLogoOffsetX(15)
				.setLogoHidden(false)
				.setNumberColor(Color.BLACK)
				.setNumFieldOffsetY(80)
				.setNumberSize(18).setNumFieldWidth(120)
				.setNumFieldOffsetX(15)
				.setLogBtnText("本机号码登录").setLogBtnTextColor(Color.WHITE)
				.setLogBtnImgPath(logBtnDrawable).setLogBtnOffsetY(73)
				.setLogBtnTextSize(15)
				.setLogBtnWidth(150).setLogBtnHeight(45)
				// 设置授权页隐私信息相关，包括内容，颜色等等
				.setPrivacyText("同意", "和",
						"用户协议与隐私政策", "",
						"并授权星辰sdk获取本机号码")
				.setAppPrivacyOne("用户协议与隐私政策", "https://passport-sdk.example/wap/protocol")
				.setAppPrivacyColor(0xff999999, 0xff02b3ab).setPrivacyOffsetY(132)
				// 设置对号图片样式
				.setUncheckedImgPath(uncheckedImgDrawable)
				.setCheckedImgPath(checkedImgDrawable)
				.setPrivacySmhHidden(true)
				// 闪验slogan
				.setSloganTextColor(0xff999999).setSloganOffsetY(40)
				.setSloganTextSize(9)
				.setSloganHidden(true).setShanYanSloganHidden(true)
				// 自定义授权页下半部分原生控件
				.addCustomView(gdLayoutSms, true, false, null).build();

	}

}

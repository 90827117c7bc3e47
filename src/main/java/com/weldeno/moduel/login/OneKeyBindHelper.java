/*
 * Binds a phone number through the ShanYan one-key login SDK. It opens the SDK's authorization
 * page, styled by buildAuthUiConfig, and receives a token when the user confirms there. That token
 * is then posted to the passport bind endpoint. If the page fails to open and the caller asked for
 * it, the manual PhoneBindDialog is shown instead. A loading dialog is shown before opening and
 * closed in both SDK callbacks. finishAuth closes the SDK page and removes its listeners, and it
 * runs after every login result and from the page's custom close button.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.phonebind.PhoneBindDialog;
import com.weldeno.moduel.push.PushHelper;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyBindHelper{

    private static final String TAG="ShanYanBound";
    /**
     * This is the host activity for dialogs, toasts and view inflation. The bind callbacks check
     * that it is not finishing before they show a toast.
     */
    Activity activity;

    public OneKeyBindHelper(Activity activity){
        this.activity=activity;
    }

    public void openOneKeyLogin(final boolean showOnFail){
        LoadingDialog.show(activity);
        // buildAuthUiConfig is called twice, so each config argument gets its own freshly inflated
        // views instead of sharing one View instance.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(buildAuthUiConfig(activity), buildAuthUiConfig(activity));
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int i, String s) {
                LoadingDialog.close();
                Logger2.debug(TAG,"getOpenLoginAuthStatus",i,s);
                // Code 1000 is taken as "page opened", and the user's choice then arrives through
                // the OneKeyLoginListener below. Any other code shows the manual bind dialog only
                // when showOnFail is true.
                if(i==1000){
                    return ;
                }
                if(showOnFail){
                    showBindDialog();
                }

            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String token) {
                LoadingDialog.close();
                Logger2.debug(TAG,"getOneKeyLoginStatus",code);
                String msg=null;
                // On code 1000, the token argument is parsed as JSON and its "token" field
                // extracted. Any other code, or malformed JSON, leaves msg null, so no bind
                // request is sent.
                if(code==1000){
                    try{
                        JSONObject jobj=new JSONObject(token);
                        msg=jobj.optString("token");
                    }catch (JSONException e){
                        Logger2.exception(e,TAG);
                    }
                }
                if(!TextUtils.isEmpty(msg)){
                    bindMobile(msg);

                }

                // This runs for every result code, so the SDK page and its listeners are torn down
                // whether or not a bind request went out.
                finishAuth();
            }
        });
    }

    final void showBindDialog(){
        PhoneBindDialog dialog=new PhoneBindDialog(activity);
        dialog.show();
    }

    /**
     * The token is posted together with the user and token params. On success the session property
     * "is_bound_phone" is set to true and PushHelper is notified. On failure only a toast with the
     * server message is shown.
     */
    private void bindMobile(String token){
        Logger2.debug(TAG,"bound token");
        RequestParams2 requestParams2=new RequestParams2();
        requestParams2.setPassportUrl("flash/bindMobile");
        requestParams2.addUserParams();
        requestParams2.putParam("token",token);
        requestParams2.addTokenParams();
        HttpApi.postJson(requestParams2, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                Logger2.debug(TAG,"bound",data);
                if(activity!=null && !activity.isFinishing()){
                    ToastUtils.show(activity,"绑定成功");
                }
                SessionManager.getInstance().putProperty("is_bound_phone",true);
                PushHelper.getInstance().onPhoneBound();
            }

            @Override
            public void onFailure(int code,String message) {
                Logger2.error(TAG,"bound",code,message);
                if(activity!=null && !activity.isFinishing()) {
                    ToastUtils.show(activity, "绑定失败：" + message);
                }
            }
        });
    }

    /**
     * It is static so the close-button listener created in the static buildAuthUiConfig can call
     * it without an instance.
     */
    public static void finishAuth(){
        OneKeyLoginManager.getInstance().finishAuthActivity();
       OneKeyLoginManager.getInstance().removeAllListener();
    }

    /**
     * Builds a dialog-style authorization page. It includes a loading view that starts hidden and
     * a centred custom view whose close button calls finishAuth. Drawables come from resources,
     * and sizes, offsets and colours are fixed literals. A new set of views is inflated on each
     * call.
     */
    public static ShanYanUIConfig buildAuthUiConfig(Context activity){
        SdkSession.getInstance().getAppId();

        RelativeLayout loadLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(LayoutRes.authLoading, null);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadLayout.setLayoutParams(loadingParams);
        loadLayout.setVisibility(View.GONE);

        RelativeLayout relativeLayout=(RelativeLayout)LayoutInflater.from(activity).inflate(LayoutRes.authCustomView,null);
        // findViewById assumes the custom layout contains authCloseButton. If it does not,
        // setOnClickListener throws on null.
        View imageView=relativeLayout.findViewById(IdRes.authCloseButton);
        imageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finishAuth();
            }
        });
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param2.setMargins(0, 0, 0, 0);
        param2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(param2);

        Drawable activityBg=activity.getResources().getDrawable(DrawableRes.authBackground);
        Drawable ivLogo=activity.getResources().getDrawable(DrawableRes.authLogo);
        Drawable btnLogo=activity.getResources().getDrawable(DrawableRes.authLoginButton);
        Drawable btnInfo=activity.getResources().getDrawable(DrawableRes.bindButton);
        Drawable uncheck=activity.getResources().getDrawable(DrawableRes.privacyUnchecked);
        Drawable check=activity.getResources().getDrawable(DrawableRes.privacyChecked);
        return new ShanYanUIConfig.Builder()
                .setDialogTheme(true,310,280,0,0,false)
                .setAuthBGImgPath(activityBg)
                .setDialogDimAmount(0.6f)
                .setShanYanSloganHidden(true)
                .setStatusBarHidden(true).setVirtualKeyTransparent(true)
                .setAuthNavHidden(true)
                .setLogoHidden(true)
                .setNumberColor(0xFF02B3AB)
                .setNumFieldOffsetY(104)
                .setNumberSize(20)
                .setLogBtnText("立即绑定")
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogBtnImgPath(btnInfo)
                .setLogBtnOffsetY(140)
                .setLogBtnTextSize(22)
                .setLogBtnWidth(230)
                .setLogBtnHeight(42)
                .setPrivacyText("绑定即同意","和","用户协议与隐私政策","","")
                .setAppPrivacyOne("用户协议与隐私政策",
                        "https://passport-sdk.gamevendor.example/wap/protocol")
                .setAppPrivacyColor(0xFF999999,0xFF02B3AB)
                .setPrivacyOffsetY(195)
                .setPrivacyOffsetGravityLeft(true)
                .setUncheckedImgPath(uncheck)
                .setCheckedImgPath(check)
                .setCheckBoxMargin(0,0,10,0)
                .setPrivacyState(true)
                .setSloganTextColor(0xFF999999)
                .setSloganOffsetY(245)
                .setSloganTextSize(10)
                .setLoadingView(loadLayout)
                .addCustomView(relativeLayout,false,false,null)
                .build();
    }
}

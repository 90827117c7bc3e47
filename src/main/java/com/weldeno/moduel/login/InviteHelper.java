/*
 * Registers users through the passport backend, with each request built from a fresh
 * RequestParams2. fastRegister posts synchronously and hands back the parsed response data. The
 * two invite methods read a prefixed code from the shared SdkSession, strip the prefix and post it
 * asynchronously, only logging the callback result. A private helper blanks the clipboard when any
 * clip item starts with the invite prefix. The class keeps no state of its own.
 */
package com.weldeno.moduel.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpResult;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.util.Logger2;
import com.weldeno.util.JsonUtil;

import org.json.JSONObject;

/**
 * 邀请码注册
 *
 */
public class InviteHelper{

    private static final String TAG="LoginRequestApi";

    /**
     * Uses postJsonSync, so the calling thread waits for the response. It returns null when the
     * request fails or the response carries no JSON data, and otherwise returns whatever
     * JsonUtil.parseData makes of it.
     */
    public static String fastRegister(){
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("register/fastReg");
        params.prepare();
        params.addUserParams();
        HttpResult httpResult = HttpApi.postJsonSync(params);
        if (httpResult.isSuccess()) {
            // The cast assumes a successful result always holds a JSONObject in data.
            JSONObject data = (JSONObject) httpResult.data;
            if (data != null) {
                return JsonUtil.parseData(data);
            }
        }
        return null;
    }

    /**
     * The invite string is read from the session's invite code. Nothing is sent unless it is
     * non-empty and starts with the ch_invite_code prefix. The outcome is only logged.
     */
    public static void registerByClipInvite(Context context){
        String inviteId=SdkSession.getInstance().getInviteCode();
        if(TextUtils.isEmpty(inviteId)){
            Logger2.error("inviteRegister null");
            return ;
        }

        if(!inviteId.startsWith("ch_invite_code")){
            Logger2.error("inviteRegister clip invide",inviteId);
            return;
        }

        // The check above matches the prefix without the colon, but the colon-terminated prefix is
        // what gets removed, and it is removed at every occurrence. For example,
        // "ch_invite_code:AB12" becomes "AB12".
        final String inviteCode=inviteId.replace("ch_invite_code:","");
        RequestParams2 requestParams2=new RequestParams2();
        requestParams2.setPassportUrl("sdk/inviteRegister");
        requestParams2.addTokenParams();
        requestParams2.prepare();
        requestParams2.addUserParams();
        requestParams2.putParam("invite_code",inviteCode);
        // The call is asynchronous, so this method returns before the server answers. The
        // callbacks only log, and nothing is reported to the caller.
        HttpApi.postJson(requestParams2, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess( JSONObject jobj) {
                Logger2.debug(TAG,"sdk/inviteRegister",jobj);
            }

            @Override
            public void onFailure( int code, String message) {
                Logger2.error(TAG,"sdk/inviteRegister",code,message);
            }
        });
    }

    /**
     * Works like registerByClipInvite, but the string comes from the session's wz invite code and goes
     * to a full URL instead of a passport path.
     */
    public static void registerByClipWzInvite(Context context){
        final String inviteId=SdkSession.getInstance().getWzInviteCode();
        if(TextUtils.isEmpty(inviteId)){
            Logger2.error("inviteRegister2 null");
            return ;
        }

        if(!inviteId.startsWith("ch_invite_wz_code")){
            Logger2.error("inviteRegister2 clip invide",inviteId);
            return;
        }

        // The prefix is stripped the same way as in registerByClipInvite, so
        // "ch_invite_wz_code:XY9" is sent as "XY9".
        final String inviteCode=inviteId.replace("ch_invite_wz_code:","");
        RequestParams2 requestParams2=new RequestParams2();
        requestParams2.setUrl("https://wap.gamevendor.example/wz/inviteRegister");
        requestParams2.addTokenParams();
        requestParams2.prepare();
        // The current user name from SessionManager goes out as "un", next to the fields added by
        // addUserParams.
        requestParams2.putParam("un",SessionManager.getInstance().getUserName());
        requestParams2.addUserParams();
        requestParams2.putParam("invite_code",inviteCode);
        HttpApi.postJson(requestParams2, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jobj) {
                Logger2.debug(TAG,"sdk/inviteRegister2",jobj);
            }

            @Override
            public void onFailure( int code, String message) {
                Logger2.error(TAG,"sdk/inviteRegister2",code,message);
            }
        });
    }


    /**
     * 剪切板中有邀请码时清空剪切板
     */
    private static void clearInviteClip(Context context){

        // The clipboard service is cast without a null check, so context must be a live Android
        // context.
        ClipboardManager clipboardManager= (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboardManager.getPrimaryClip();
        // With no clip, or a clip that has no items, the clipboard is left untouched.
        if(clip==null||clip.getItemCount()==0){
            return ;
        }
        // Every item of the captured clip is checked. A match replaces the primary clip with an
        // empty plain-text clip. Later matches just set that empty clip again, because the loop
        // still walks the old ClipData object.
        for(int i=0;i<clip.getItemCount();i++){
            ClipData.Item item=clip.getItemAt(i);

            CharSequence charSequence = item.getText();
            if(charSequence != null){
                String key=charSequence.toString();
                if(!TextUtils.isEmpty(key)&&key.startsWith("ch_invite_code")){
                    Logger2.error("清空剪切板");
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Label",""));
                }

            }

        }
    }

}

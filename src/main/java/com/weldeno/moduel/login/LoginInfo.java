/*
 * Turns the flat string map from a login response into typed public fields. Flags sent as "1"
 * become booleans or ints, and a nested JSON string configures the identity activity. The
 * constructor runs parse once, and calling parse again overwrites the fields from a new map. The
 * same map is also handed to LoginAuthData.
 */
package com.weldeno.moduel.login;

import android.text.TextUtils;

import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.util.Logger2;

import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 登录返回
 */
public class LoginInfo{

    public String userId;
    public String token;
    public String autoToken;
    public boolean isBindMobile;
    public String floatWin;

    /**
     * true password
     */
    public String truePasswd;
    public String username;
    public String passwd;
    public int floatWz;

    public boolean loginBound;

    public int loginBoundCount;

    public boolean identityActEnabled;
    public String identityActUrl;
    public LoginAuthData configInfo;


    public LoginInfo(Map<String,String> tmp_param){
        parse(tmp_param);

    }

    public void parse(Map<String,String> tmp_param){
        // The value is a JSON string. If it fails to parse, the error is logged and
        // identityActEnabled and identityActUrl keep their earlier values (false and null on the
        // first parse).
        String identityActConf=tmp_param.get("identityActConf");
        if(!TextUtils.isEmpty(identityActConf)){
            try {
                JSONObject jsonObject=new JSONObject(identityActConf);
                identityActEnabled=1==jsonObject.optInt("identyActSwitch");
                if(identityActEnabled){
                    identityActUrl = jsonObject.optString("identyActUrl");
                }
            }catch (Exception e){
                Logger2.exception(e);
            }
        }
        userId=tmp_param.get("userid");
        token=tmp_param.get("token");
        autoToken=tmp_param.get("auto_token");
        // Only the exact string "1" gives true. Null, "0", "true" or any other value gives false.
        isBindMobile="1".equals(tmp_param.get("is_bind_mobile"));
        floatWin=tmp_param.get("float_win");
        truePasswd=tmp_param.get("true_passwd");

        username=tmp_param.get("username");
        passwd=tmp_param.get("passwd");
        floatWz="1".equals(tmp_param.get("float_wz"))?1:0;

        loginBound="1".equals(tmp_param.get("login_bound"));
        // A value that is not an integer, such as "abc", is logged and leaves loginBoundCount
        // unchanged (0 on the first parse).
        Object tmp=tmp_param.get("login_bound_count");
        if(tmp!=null){
            String te=String.valueOf(tmp);
            try{
                this.loginBoundCount= Integer.parseInt(te);
            }catch (Exception e){
                Logger2.exception(e);
            }
        }
        // A count below 1 turns loginBound off even when login_bound is "1". For example,
        // login_bound "1" with login_bound_count "0" ends as false.
        if(loginBoundCount<1){
            loginBound=false;
        }
        configInfo=new LoginAuthData(tmp_param);

    }

}

/*
 * Builds a token-bearing request for the given API: on top of the constructor's defaults it adds
 * session token and user values, device number, channel source id, the role name only when a pay
 * config holds a non-empty one, the user name and the orientation.
 */
package com.weldeno.http;

import android.text.TextUtils;

import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.gamestate.PayConfig;

/**
 * 需要token的请求
 */
public class AuthRequestParams extends RequestParams2 {

    public AuthRequestParams(String api) {
        super();

        setUrl(api);
        addTokenParams();
        addUserParams();
        addFlaggedParams(true, false);
        PayConfig config = SessionManager.getInstance().getPayConfig();
        if (config != null) {
            String roleName = config.roleName;
            if (!TextUtils.isEmpty(roleName)) {
                putParam("", roleName);
            }
        }
        putParam("", SessionManager.getInstance().getUserName());
        putIntParam("", SdkSession.getInstance().getOrientation());
    }


}

/*
 * Registers an account with a name and password through the base flow. After the login is saved,
 * it shows a SaveImageDialog with the name and message before reporting success. handleResult
 * saves or updates the local account and records the user as registered in PrefsStore.
 * shouldInterceptSuccess then holds back the success call until that dialog is dismissed.
 */
package com.weldeno.moduel.login2;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.weldeno.http.HttpApi;
import com.weldeno.http.RequestParams2;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.moduel.login.LoginInfo;
import com.weldeno.moduel.login.SaveImageDialog;
import com.weldeno.util.Logger2;

public class NormalRegisterRequest extends BaseLoginRequest {

    private String userName;
    private String password;
    private String message;

    public NormalRegisterRequest(LoginCallback cb) {
        super(cb);
    }

    public void setRegisterInfo(String userName, String password, String message) {
        this.userName = userName;
        this.password = password;
        this.message = message;
    }

    @Override
    protected boolean shouldInterceptSuccess() {
        // Clears the session's pending registration name if it is the one just registered;
        // userName must be set, or equals throws.
        if (userName.equals(SdkSession.getInstance().getRegName())) {
            SdkSession.getInstance().setRegName(null);
        }
        showRegisterDialog();
        return true;
    }

    /**
     * Any dismissal of the dialog counts as the end of registration and reports login success.
     */
    private void showRegisterDialog() {
        SaveImageDialog dialog = new SaveImageDialog(activity, userName, message);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyLoginSuccess();
            }
        });
    }

    @Override
    public void sendRequest() {
        showLoading();
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("register/normalReg");
        params.prepare();
        params.addUserParams();
        params.addPlaceholderParams();
        params.addNetworkParams();
        params.addFlaggedParams(true, false);
        params.putParam("pw", password);
        params.putParam("un", userName);

        HttpApi.postMap(params, this);
    }

    @Override
    public void handleResult(LoginInfo info) {
        MessageItem user = findAccount(userName);
        if (user == null) {
            user = new MessageItem();
            user.messageTitle = userName;
            user.messageContent = password;
            user.messageTime = info.autoToken;
            saveAccount(user);
        } else {
            user.messageContent = password;
            user.messageTime = info.autoToken;
            updateAccount(user);
        }
        if (TextUtils.isEmpty(info.username)) {
            Logger2.log("NormalRegRequest result.userName null!!!");
            info.username = userName;
        }
        // Runs after the account record is written, so the password comes from that record.
        PrefsStore.saveRegUser(activity, userName, user.messageContent);
    }
}

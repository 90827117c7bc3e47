/*
 * Prompts a guest account to verify its identity. The left button closes this prompt and opens a
 * RealNameDialog whose message is the session property "truePwd"; the right button only closes the
 * prompt. The layout is looked up by name.
 */
package com.weldeno.moduel.auth;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

public class GuestAuthTipDialog extends BaseDialog {

    public GuestAuthTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_dialog_auth_tip_guest");
    }

    @Override
    protected void onShown() {

        Button confirm = (Button) findViewById(IdRes.leftButton);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The argument 21 is passed as given.
                RealNameDialog realNameDialog = new RealNameDialog(activity, 21);
                String msg = (String) SessionManager.getInstance().getProperty("truePwd");
                realNameDialog.setMessage(msg);
                // With both callbacks null, nothing that RealNameDialog produces flows back to
                // this prompt or its caller.
                realNameDialog.setCallbacks(null, null);
                realNameDialog.show();

            }
        });

        Button cancelButton = (Button) findViewById(IdRes.rightButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}

package com.weldeno.moduel.gamestate;

import android.app.Activity;

import com.weldeno.api.SwitchAccountCallBack;
import com.weldeno.dialog.ThreadUtil;
import com.weldeno.lifecycle.MainHandler;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.bury.BuryManager;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.util.Logger2;

import java.util.List;

/**
 * Last step of an account switch, after SdkLifeCycle has dropped the session: the saved accounts
 * are read again into the new session, so the next login offers them, then the switch is
 * recorded and reported finished on the main thread.
 */
public class SwitchAccountTask {

    private static final String TAG = "SwitchAccountTask";

    private final Activity activity;
    private final SwitchAccountCallBack callback;

    public SwitchAccountTask(Activity activity, SwitchAccountCallBack callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<MessageItem> accounts = ProtocolDatabase.loadAll(activity.getApplicationContext());
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.debug(TAG, "saved accounts", accounts == null ? 0 : accounts.size());
                        SessionManager.getInstance().setItems(accounts);
                        BuryManager.switchAccount();
                        callback.finish();
                    }
                });
            }
        });
    }
}

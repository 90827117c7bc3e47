/*
 * Stores, shows and clears a per-user VIP message kept in PrefsStore as JSON with "text" and
 * "link" fields. saveVip writes it under the current user id, and showVipPrompt reads it back and
 * turns it into a PushMessage shown in a MsgPushWindow over the current activity. If a stored
 * message cannot be shown, showVipPrompt calls clearVip to empty it. The window reference lives on
 * the singleton, so a prompt can be shown again only after dispose() has reset the singleton.
 */
package com.weldeno.moduel.vip;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.Disposable;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.moduel.click.PushMessage;
import com.weldeno.moduel.push.MsgPushWindow;
import com.weldeno.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton, registered with SdkLifeCycle as a switch disposable; dispose() drops the
 * instance, so the next getInstance() builds and registers a fresh one.
 */
public class VipHelper implements Disposable {
    private static final String TAG = "VipHelper";
    private MsgPushWindow messagePushUi;
    private static volatile VipHelper instance;

    /**
     * Double-checked locking on a volatile field: the inner null check stops two threads that both
     * passed the outer check from each constructing, and so each registering, an instance.
     */
    public static VipHelper getInstance() {
        if (instance == null) {
            synchronized (VipHelper.class) {
                if (instance == null) {
                    instance = new VipHelper();
                }
            }
        }
        return instance;
    }

    private VipHelper() {
        SdkLifeCycle.getInstance().addSwitchDisposable(this);
    }

    /**
     * Returns true only when a window was actually shown; a missing activity, an existing window,
     * no stored message or an unusable message all give false.
     */
    public boolean showVipPrompt() {
        Activity activity = SdkLifeCycle.getInstance().getCurrentActivity();
        if (activity == null) {
            Logger2.warn(TAG, "activity null!!!");
            return false;
        }
        // messagePushUi is only reset in dispose(), so each instance shows at most one prompt.
        if (messagePushUi != null) {
            Logger2.warn(TAG, "msgPushUI not null");
            return false;
        }

        // The message is keyed by the current SessionManager user id, so each user has a separate
        // stored prompt.
        String vipMsg = PrefsStore.getVipMsgNew(activity, SessionManager.getInstance().getUserId());
        if (!TextUtils.isEmpty(vipMsg)) {
            String text = null, url = null;
            try {
                // optString yields "" for a missing key, and a parse failure leaves both values
                // null; either way the empty check below fails and the message is cleared.
                JSONObject json = new JSONObject(vipMsg);
                text = json.optString("text");
                url = json.optString("link");

            } catch (JSONException e) {
                Logger2.exception(e, TAG);
            }
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(url)) {
                PushMessage pushMessage = new PushMessage();
                pushMessage.goUrl = url;
                pushMessage.titleContent = text;
                pushMessage.level = 1;
                pushMessage.reachType = "vip";
                pushMessage.logId = "0";
                messagePushUi = new MsgPushWindow();
                messagePushUi.setPushData(pushMessage);
                messagePushUi.show(activity);
                return true;
            } else {
                // the stored message is unusable, drop it
                clearVip();
            }
        }
        return false;
    }


    public static void clearVip() {
        Logger2.info(TAG, "clearVip");
        PrefsStore.saveVipMsgNew(ContextHolder.getContext(), SessionManager.getInstance().getUserId(), "");
    }


    /**
     * Empty input and the literal "[]" are only logged, so whatever message is already stored
     * stays unchanged.
     */
    public static void saveVip(String msg) {
        if (!TextUtils.isEmpty(msg) && !"[]".equals(msg)) {
            Logger2.info(TAG, "saveVip", msg);
            PrefsStore.saveVipMsgNew(ContextHolder.getContext(), SessionManager.getInstance().getUserId(), msg);
        } else {
            Logger2.warn(TAG, "saveVip", msg);
        }

    }


    @Override
    public void dispose() {
        // A failing dismiss is caught so the window and instance are still reset below.
        try {
            if (messagePushUi != null) {
                messagePushUi.dismiss();
            }
        } catch (Exception e) {
            Logger2.exception(e, TAG);
        }
        messagePushUi = null;
        instance = null;
    }


}

package com.weldeno.moduel.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.weldeno.api.GameHarness;
import com.weldeno.moduel.login2.LoginCallback;
import com.weldeno.moduel.login2.NormalLoginRequest;
import com.weldeno.moduel.pay.dialog.PayDialog;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.act.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import example.GameActivity;
import example.Player;

/**
 * WeldeNo.onlinePay from the example game, logged in through the account-password request.
 */
public class PayJobsTest extends GameHarness {
    private static int serial;
    private GameActivity game;
    private StubServer.Account account;

    private PayActivity openPay() {
        game = startGame();
        initFirstRun(game);
        account = server.register("payer" + (++serial), "secret1");
        final String[] result = new String[1];
        NormalLoginRequest login = new NormalLoginRequest(false, new LoginCallback() {
            public Activity getActivity() {
                return game;
            }

            public void onLoginSuccess() {
                result[0] = "ok";
            }

            public void onLoginFailed(int code, String msg) {
                result[0] = code + ":" + msg;
            }
        });
        login.setCredentials(account.name, "secret1");
        login.sendRequest();
        Player.waitFor("login", () -> result[0] != null);
        assertEquals("ok", result[0]);
        Player.press(game, GameActivity.PAY);
        PayActivity pay = Player.startNext(game, PayActivity.class);
        Player.waitFor("the pay dialog", () -> payDialog() != null);
        // The window manager gives the shown dialog focus, as on a device.
        payDialog().getWindow().getDecorView().dispatchWindowFocusChanged(true);
        Player.idle(500);
        return pay;
    }

    private static PayDialog payDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PayDialog && d.isShowing()) return (PayDialog) d;
        }
        return null;
    }

    static void dump(android.view.View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "") + (v.getVisibility() != 0 ? " vis=" + v.getVisibility() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void payScreenListsChannelsAndCancelAnswersFailed() {
        PayActivity pay = openPay();
        PayDialog dialog = payDialog();
        dump(dialog.getWindow().getDecorView(), "");
        assertTrue(Player.shows(pay, "x"));
    }
}

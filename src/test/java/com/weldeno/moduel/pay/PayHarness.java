package com.weldeno.moduel.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevel.res.RR;
import com.weldeno.api.GameHarness;
import com.weldeno.moduel.pay.dialog.PayDialog;
import com.weldeno.moduel.pay.dialog.PayPasswordDialog;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.act.PayActivity;
import com.weldeno.ui.widget.ConfirmDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import example.GameActivity;
import example.Player;

/**
 * The example game with a player logged in through the account-password request, and what the
 * player does on the pay screens. The game pays 6 yuan for 60 元宝; each new account holds one
 * 1-yuan coupon for orders of 6 yuan.
 */
public abstract class PayHarness extends GameHarness {
    private static int serial;
    protected GameActivity game;
    protected PayActivity payActivity;
    protected ActivityController<PayActivity> payController;
    protected StubServer.Account account;

    protected void login() {
        game = startGame();
        initFirstRun(game);
        account = loginNewAccount(game, "payer" + (++serial));
    }

    protected PayDialog openPay() {
        Player.press(game, GameActivity.PAY);
        return showPay();
    }

    /** Starts the pay screen the game's pay call asked for and waits for its methods. */
    protected PayDialog showPay() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        payController = Robolectric.buildActivity(PayActivity.class, intent).setup();
        payActivity = payController.get();
        Player.waitFor("the pay dialog", () -> shown(PayDialog.class) != null);
        // The window manager gives the shown dialog focus, as on a device.
        shown(PayDialog.class).getWindow().getDecorView().dispatchWindowFocusChanged(true);
        Player.waitFor("the pay methods", () -> text(shown(PayDialog.class), "tv_confirm_money").length() > 0);
        return shown(PayDialog.class);
    }

    protected static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        }
        return found;
    }

    /** Waits until a dialog of this type shows (after the server's answer) and returns it. */
    protected static <T extends Dialog> T await(final Class<T> type) {
        Player.waitFor(type.getSimpleName(), () -> shown(type) != null);
        return shown(type);
    }

    protected static View view(Dialog dialog, String idName) {
        View view = dialog.findViewById(RR.get("id", idName));
        assertNotNull(idName, view);
        return view;
    }

    protected static String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    protected static void press(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        Player.idle(200);
    }

    /** Taps the method row showing this name in the pay dialog's list. */
    protected static void pickMethod(PayDialog dialog, String name) {
        ListView list = (ListView) view(dialog, "ch_layout_new_pay_select_type_list");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(RR.get("id", "pay_method_item_name"))).getText().toString().equals(name)) {
                row.performClick();
                Player.idle(200);
                return;
            }
        }
        throw new AssertionError("no method " + name);
    }

    protected static String methodNames(PayDialog dialog) {
        ListView list = (ListView) view(dialog, "ch_layout_new_pay_select_type_list");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(((TextView) row.findViewById(RR.get("id", "pay_method_item_name"))).getText()).append(' ');
        }
        return names.toString().trim();
    }

    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(RR.get("id", "toast_text"))).getText().toString();
    }

    protected void waitForAnswer() {
        Player.waitFor("the answer to the game", () -> Player.shows(game, "PayCallBack."));
    }

    protected StubServer.Order lastOrder() {
        StubServer.Order last = null;
        for (StubServer.Order o : server.orders.values()) last = o;
        return last;
    }

    protected Map<String, String> lastRequest(String path) {
        return server.received(path).get(server.received(path).size() - 1).params;
    }

    protected String firstRowCount(PayDialog dialog) {
        ListView list = (ListView) view(dialog, "ch_layout_new_pay_select_type_list");
        return ((TextView) list.getChildAt(0).findViewById(RR.get("id", "pay_method_count"))).getText().toString();
    }

    /** Presses pay, then 确定 on the confirmation it asks for, which must read this. */
    protected void payAndConfirm(PayDialog dialog, String confirmation) {
        press(dialog, "ch_dailog_pay_sumbit1");
        ConfirmDialog confirm = shown(ConfirmDialog.class);
        assertEquals(confirmation, text(confirm, "confirm_message"));
        press(confirm, "confirm_ok");
    }

    protected static void type(PayPasswordDialog keypad, String digits) {
        assertNotNull(keypad);
        assertEquals("支付安全确认", text(keypad, "pay_password_title"));
        for (char c : digits.toCharArray()) {
            view(keypad, "ch_dialoog_pay_security_set_num_" + c).performClick();
        }
        Player.idle(300);
    }

    /** Taps the row at this position of the pay dialog's list (all rows shown). */
    protected static void pickRow(PayDialog dialog, int position) {
        ListView list = (ListView) view(dialog, "ch_layout_new_pay_select_type_list");
        list.getChildAt(position).performClick();
        Player.idle(200);
    }
}

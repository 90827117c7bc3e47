/*
 * Checks which first dialog LoginHelper.startLogin shows for the login plan, sub-plan and SMS
 * number set on SdkSession, and for saved accounts. setUp registers the Robolectric application
 * with ContextHolder and RR, because views are looked up by resource name through RR. It also
 * disposes SessionManager so no saved account carries over. open sets the three session values,
 * starts the login and takes the newest dialog from ShadowDialog. It dismisses that dialog before
 * returning it, and the test then reads its views.
 */
package com.weldeno.moduel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixdevel.res.RR;
import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.sdkinfo.MessageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first login screen follows the server's login plan (init's login_plan / login_plan_sub) and
 * the saved accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.setContext(activity.getApplicationContext());
        RR.init(activity.getApplicationContext());
        SessionManager.getInstance().dispose();
    }

    /**
     * Dismissing here keeps the next open call from stacking on the previous dialog. The views
     * stay readable through findViewById afterwards.
     */
    private Dialog open(int plan, int subPlan, String smsNumber) {
        SdkSession.getInstance().setLoginPlan(plan);
        SdkSession.getInstance().setLoginPlanSub(subPlan);
        SdkSession.getInstance().setSmsNumber(smsNumber);
        LoginHelper.startLogin(activity, true);
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.dismiss();
        return shown;
    }

    private static int visibility(Dialog dialog, String idName) {
        // Resolves the id by name through RR. An id missing from the dialog would fail here with a
        // NullPointerException rather than an assertion.
        return dialog.findViewById(RR.get("id", idName)).getVisibility();
    }

    @Test
    public void loginPlanPicksTheFirstScreen() {
        // Plan 3 opens on the phone panel.
        assertEquals(View.VISIBLE, visibility(open(3, 0, ""), "login_phone_panel"));
        // the SMS plan needs a phone that can send SMS: this one has no SIM, so register is offered
        assertEquals(View.VISIBLE, visibility(open(1, 0, "10690000"), "login_register_panel"));
        // Plan 2 with sub-plan 1 opens a dedicated SmsLoginDialog, while sub-plan 3 below falls
        // back to the phone panel.
        assertTrue(open(2, 1, "") instanceof SmsLoginDialog);
        assertEquals(View.VISIBLE, visibility(open(2, 3, ""), "login_phone_panel"));
        // Plan 0 opens on the register panel.
        assertEquals(View.VISIBLE, visibility(open(0, 0, ""), "login_register_panel"));
    }

    @Test
    public void savedAccountsGoToAutoLoginOnlyWhenTheGameAllowsIt() {
        MessageItem saved = new MessageItem();
        saved.messageTitle = "player1";
        saved.messageContent = "secret1";
        // Saving the account and loading it into SessionManager is what lets startLogin see a
        // saved account.
        ProtocolDatabase.save(activity, saved);
        SessionManager.getInstance().setItems(ProtocolDatabase.loadAll(activity));
        LoginHelper.startLogin(activity, true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // With false, the saved account goes to the ordinary dialog instead, with the account
        // panel shown and the name prefilled.
        LoginHelper.startLogin(activity, false);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, visibility(shown, "login_account_panel"));
        assertEquals("player1", ((TextView) shown.findViewById(RR.get("id", "login_account_input"))).getText().toString());
    }
}

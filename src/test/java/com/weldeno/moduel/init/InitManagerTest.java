/*
 * Checks that InitManager ends init only after both onConfigLoaded and release have run, in either
 * order, with a possible SEND_SMS step in between. The RecordingInitCallBack registered under
 * "Init" keeps the needUpdate value; null means init has not ended yet. setUp resets
 * ContextHolder's static context by reflection and disposes the session, account and update
 * singletons, so no state carries over between tests. The tests also check how config keys are
 * copied into SdkSession.
 */
package com.weldeno.moduel.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.weldeno.api.InitCallBack;
import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.update.GameUpdateManager;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.sdkinfo.SourceInfo;
import com.weldeno.ui.act.SplashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class InitManagerTest {

    private Application app;
    private SplashActivity splash;
    private RecordingInitCallBack callBack;
    private InitManager manager;

    /**
     * needUpdate is a Boolean, not a boolean, so null marks a callback that has not arrived.
     */
    private static class RecordingInitCallBack implements InitCallBack {
        Boolean needUpdate;

        @Override
        public void initFinished(boolean needUpdate) {
            this.needUpdate = needUpdate;
        }

        @Override
        public void updateDialogClosed() {
        }

        @Override
        public void exit() {
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The static field is set to null before setContext stores this test's fresh application.
        Field context = ContextHolder.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        ContextHolder.setContext(app);
        SdkSession.getInstance().dispose();
        SessionManager.getInstance().dispose();
        GameUpdateManager.getInstance().dispose();

        // Built but not taken through any lifecycle step; it is used as the InitManager's activity
        // and is where permission requests are recorded.
        splash = Robolectric.buildActivity(SplashActivity.class).get();
        callBack = new RecordingInitCallBack();
        SdkLifeCycle.getInstance().putCallBack("Init", callBack);
        manager = new InitManager(splash);
    }

    @Test
    public void initEndsOnlyOnceConfigAndPermissionFlowAreBothDone() {
        MessageItem saved = new MessageItem();
        saved.messageTitle = "player1";
        saved.messageContent = "pw";
        // An account saved before init becomes the session's first item once init ends.
        ProtocolDatabase.save(app, saved);

        manager.onConfigLoaded(new JSONObject());
        // The config alone does not end init.
        assertNull(callBack.needUpdate);

        manager.release();
        assertEquals(Boolean.FALSE, callBack.needUpdate);
        assertEquals("player1", SessionManager.getInstance().getFirstItem().messageTitle);
    }

    @Test
    public void failedConfigRequestStillEndsInit() {
        // With release first and a null (failed) config, init still ends with needUpdate false.
        manager.release();
        manager.onConfigLoaded(null);
        assertEquals(Boolean.FALSE, callBack.needUpdate);
    }

    @Test
    public void initAnswerSetsTheLoginPlanAndSwitches() throws Exception {
        // Each key is read into SdkSession: login plan and sub plan, guest mode, SMS number,
        // registered name, float ball, and the registration auth dialog.
        manager.onConfigLoaded(new JSONObject()
                .put("login_plan", 2).put("login_plan_sub", 3).put("guest_login", 1)
                .put("sms_number", "10690000").put("reg_name", "u123")
                .put("float_ball", 1).put("reg_auth_dialog", 1));

        SdkSession session = SdkSession.getInstance();
        assertEquals(2, session.getLoginPlan());
        assertEquals(3, session.getLoginPlanSub());
        assertTrue(session.isGuestMode());
        assertEquals("10690000", session.getSmsNumber());
        assertEquals("u123", session.getRegName());
        assertTrue(session.isFloatBallShown());
        assertTrue(session.isRegAuthDialog());
    }

    @Test
    public void newerVersionInTheAnswerAsksForTheUpdate() throws Exception {
        SourceInfo source = new SourceInfo();
        // A channel version of 1.0 against version_code 2.0 in the answer makes init end with
        // needUpdate true.
        source.version = 1.0f;
        SdkSession.getInstance().setChannelInfo(source);

        manager.onConfigLoaded(new JSONObject().put("apk_url", "http://127.0.0.1/game.apk")
                .put("version_code", 2.0).put("force_update", 0).put("version_state", "new"));
        manager.release();

        assertEquals(Boolean.TRUE, callBack.needUpdate);
    }

    @Test
    public void smsLoginPlanAsksForSendSmsBeforeEndingInit() throws Exception {
        // Login plan 1 with an SMS number asks for SEND_SMS and holds the end of init.
        manager.onConfigLoaded(new JSONObject().put("login_plan", 1).put("sms_number", "10690000"));
        manager.release();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.SEND_SMS, request.requestedPermissions[0]);
        assertNull(callBack.needUpdate);

        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // Once the permission is granted, checkSmsPermission ends init and stores the permission
        // flag as 1.
        manager.checkSmsPermission();
        assertEquals(Boolean.FALSE, callBack.needUpdate);
        assertEquals(1, PrefsStore.getSendSmsPermission(app));
    }

    @Test
    public void noSmsRequestWithoutAnSmsNumber() throws Exception {
        // With no SMS number, no permission is requested and init ends at once.
        manager.onConfigLoaded(new JSONObject().put("login_plan", 1));
        manager.release();

        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertFalse(callBack.needUpdate);
    }
}

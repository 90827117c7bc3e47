/*
 * Runs the anti-addiction check by hand. Each test starts the game and names a user, then edits
 * the session's LoginAuthData: the check is on, with a duration limit, allowed hours of
 * 00:00-23:59, a 90-minute daily limit for minors and a 60-minute trial for unverified players.
 * check calls GameStateManager.onAuthReceive, idles 100 ms and returns whatever dialog is showing,
 * or null. The tests then vary the age status, the played time and the switches.
 */
package com.weldeno.moduel.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixdevel.res.RR;
import com.weldeno.api.Config;
import com.weldeno.api.GameHarness;
import com.weldeno.api.WeldeNo;
import com.weldeno.lifecycle.SdkLifeCycle;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.auth.AuthGiftDialog;
import com.weldeno.moduel.auth.AuthTipDialog;
import com.weldeno.moduel.auth.IdentityAuthDialog;
import com.weldeno.moduel.auth.LoginAuthData;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;

import example.Player;

/**
 * The anti-addiction check run on enter game, on coming back and by the auth alarm: minors only
 * inside their hours and within their daily time, unverified players within their trial, with
 * the real-name gift offered as the trial runs out.
 */
public class AntiAddictionTest extends GameHarness {
    /**
     * Milliseconds in one minute.
     */
    private static final long MINUTE = 60000;
    private LoginAuthData auth;

    @Before
    public void loggedIn() {
        SdkLifeCycle.getInstance().rememberActivity(startGame());
        SessionManager.getInstance().setUserName("kid01");
        auth = SessionManager.getInstance().getLoginAuthData();
        auth.loginAuthSwitch = 1;
        auth.loginDurationLimit = true;
        auth.countdownStart = "00:00";
        auth.countdownEnd = "23:59";
        auth.totalLoginDurationMs = 90 * MINUTE;
        auth.totalLoginDuration2Ms = 60 * MINUTE;
    }

    private static Dialog check() {
        GameStateManager.onAuthReceive();
        Player.idle(100);
        return Player.dialog();
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(RR.get("id", id))).getText().toString();
    }

    private void minor() {
        auth.authenticated = true;
        auth.underAgeStatus = 1;
    }

    @Test
    public void minorOutsideTheirHoursIsSentOff() {
        Calendar now = Calendar.getInstance();
        // Skips the test from 23:59 onward, because the current minute then falls inside the
        // 23:59-23:59 window.
        assumeTrue(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) < 23 * 60 + 59);
        minor();
        auth.countdownStart = "23:59";

        Dialog dialog = check();
        assertTrue(dialog instanceof AuthTipDialog);
        assertTrue(text(dialog, "tip_content").contains("在非23:59-23:59时间段未成年人不能进行游戏"));
        assertEquals("退出下线", text(dialog, "left_button"));
    }

    @Test
    public void minorIsSentOffOnceTheDayAndThisSessionUseTheirTime() {
        minor();
        // Prior play of 89 minutes plus this session's 30 seconds is 89.5 minutes, still under 90,
        // so no dialog. Another 31 seconds gives 90 min 1 s, which sends the player off. The limit
        // therefore adds PlayTimeCounter's foreground time to lastLoginDurationMs.
        auth.lastLoginDurationMs = 89 * MINUTE;
        PlayTimeCounter.getInstance().onEnterGame();
        PlayTimeCounter.getInstance().lastPlayTime -= 30000;
        assertNull(check());

        PlayTimeCounter.getInstance().lastPlayTime -= 31000;
        Dialog dialog = check();
        assertTrue(dialog instanceof AuthTipDialog);
        assertEquals("您已累计体验1.5小时", text(dialog, "tip_subtitle"));
    }

    @Test
    public void adultsAndGamesWithoutTheSwitchPlayOn() {
        // A whole day of play does not stop a verified adult (status 2).
        auth.lastLoginDurationMs = 24 * 60 * MINUTE;
        auth.authenticated = true;
        auth.underAgeStatus = 2;
        assertNull(check());

        // An unverified player plays on when the switch is 0, or when the switch is on but there
        // is no duration limit.
        auth.authenticated = false;
        auth.loginAuthSwitch = 0;
        assertNull(check());
        auth.loginAuthSwitch = 1;
        auth.loginDurationLimit = false;
        assertNull(check());
    }

    @Test
    public void unverifiedPlayerOutOfTrialGetsTheRealNameFormOnce() {
        // Exactly 60 minutes reaches the end of the trial.
        auth.lastLoginDurationMs = 60 * MINUTE;
        Dialog dialog = check();
        assertTrue(dialog instanceof IdentityAuthDialog);
        assertTrue(text(dialog, "ch_dialog_auth_content").startsWith("您已累计体验1.0小时"));
        assertEquals("退出下线", text(dialog, "ch_dialog_auth_cancel"));

        // After the form is dismissed, the same check shows nothing again.
        dialog.dismiss();
        assertNull(check());
    }

    @Test
    public void giftFormIsOfferedAtThreeStepsOfTheTrialOnceEach() {
        // Each pair is minutes left in the 60-minute trial and the expected gift title; null means
        // no form is shown at that point.
        Object[][] minutesLeftAndTitle = {{30, "恭喜您\n获得一份游戏礼包"}, {25, null}, {18, "恭喜您获得\n价值 88元 游戏大礼包"},
                {10, null}, {4, "您的试玩时间仅剩5分钟\n送您一份游戏礼包"}};
        for (Object[] step : minutesLeftAndTitle) {
            // Played time is 60 minus the minutes left, plus one second: for 30 minutes left that
            // is 30 min 1 s.
            auth.lastLoginDurationMs = (60 - (Integer) step[0]) * MINUTE + 1000;
            Dialog dialog = check();
            if (step[1] == null) {
                assertNull(step[0] + " min left", dialog);
                continue;
            }
            assertTrue(step[0] + " min left", dialog instanceof AuthGiftDialog);
            assertEquals(step[1], text(dialog, "ch_tv_title"));
            dialog.dismiss();
            // Each gift step shows its form only once.
            assertNull("again at " + step[0] + " min left", check());
        }
    }

    @Test
    public void gameCanTurnTheGiftFormOff() {
        Config config = new Config();
        config.unableAuthGiftDialog = true;
        WeldeNo.setConfig(config);
        // At 56 minutes played, 4 minutes are left, which would reach the last gift step, but the
        // config turns the form off.
        auth.lastLoginDurationMs = 56 * MINUTE;
        assertNull(check());
    }
}

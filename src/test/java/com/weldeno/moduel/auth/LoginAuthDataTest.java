/*
 * Builds LoginAuthData from a reply map whose "identity" entry holds JSON, and checks what it
 * derives from it. The checks cover the play-time window, durations, switches, when to show the
 * real-name tip and how an enter-game answer updates the data. window() puts an "HH:mm" start and
 * end into totalLoginDuration3 and totalLoginDuration4. minuteOfDay gives local time as minutes
 * since midnight, so 14:30 is 870.
 */
package com.weldeno.moduel.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginAuthDataTest {

    private static LoginAuthData fromIdentity(String identityJson) {
        Map<String, String> reply = new HashMap<>();
        reply.put("identity", identityJson);
        return new LoginAuthData(reply);
    }

    private static LoginAuthData window(String start, String end) {
        return fromIdentity("{\"totalLoginDuration3\":\"" + start + "\",\"totalLoginDuration4\":\"" + end + "\"}");
    }

    private static int minuteOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    @Test
    public void minorsMayPlayOnlyInsideTheirWindow() {
        // The test is skipped during minute 1439 (23:59), because then the end of "00:00".."23:59"
        // is no longer after now.
        assumeTrue(minuteOfDay() < 23 * 60 + 59);

        assertTrue(window("00:00", "23:59").isValidTime());
        // ended: the end is not after now
        assertFalse(window("00:00", "00:00").isValidTime());
        // not started yet: the end is later but so is the start
        assertFalse(window("23:59", "23:59").isValidTime());
    }

    @Test
    public void noWindowOrAnUnreadableOneDoesNotStopPlay() {
        // Empty strings, and text that is not in HH:mm form, both count as having no limit.
        assertTrue(window("", "").isValidTime());
        assertTrue(window("9am", "5pm").isValidTime());
        // A null reply also allows play.
        assertTrue(new LoginAuthData(null).isValidTime());
    }

    @Test
    public void durationsComeInSecondsAndAreKeptInMilliseconds() {
        // Durations in seconds are multiplied by 1000: 60 becomes 60000 and 5400 becomes 5400000.
        LoginAuthData data = fromIdentity("{\"authStatus\":1,\"isUnderAge\":1,\"lastLoginDuration\":60,"
                + "\"totalLoginDuration\":5400,\"totalLoginDuration2\":3600,"
                + "\"authSwitch\":{\"login\":1,\"pay\":2,\"loginDuration\":1}}");

        assertTrue(data.authenticated);
        assertEquals(1, data.underAgeStatus);
        assertEquals(60000L, data.lastLoginDurationMs);
        assertEquals(5400000L, data.totalLoginDurationMs);
        assertEquals(3600000L, data.totalLoginDuration2Ms);
        // authSwitch.login, pay and loginDuration feed loginAuthSwitch, paySwitch and
        // loginDurationLimit; a loginDuration of 1 reads as true.
        assertEquals(1, data.loginAuthSwitch);
        assertEquals(2, data.paySwitch);
        assertTrue(data.loginDurationLimit);
    }

    @Test
    public void realNameIsAskedDuringLoginOnlyForOptionOneWithTheSwitchOnAndNoAuth() {
        // The tip shows only for showAuthTip 1 with login switch 1 and no authStatus. Switch 0,
        // authStatus 1 or showAuthTip 2 each turn it off.
        assertTrue(fromIdentity("{\"showAuthTip\":1,\"authSwitch\":{\"login\":1}}").shouldShowAuthTip());
        assertFalse(fromIdentity("{\"showAuthTip\":1,\"authSwitch\":{\"login\":0}}").shouldShowAuthTip());
        assertFalse(fromIdentity("{\"showAuthTip\":1,\"authStatus\":1,\"authSwitch\":{\"login\":1}}").shouldShowAuthTip());
        assertFalse(fromIdentity("{\"showAuthTip\":2,\"authSwitch\":{\"login\":1}}").shouldShowAuthTip());
        // showAuthTip 3 with login switch 2 triggers the repeat prompt through
        // shouldShowAuthTipAgain.
        assertTrue(fromIdentity("{\"showAuthTip\":3,\"authSwitch\":{\"login\":2}}").shouldShowAuthTipAgain());
    }

    @Test
    public void enterGameCanAuthenticateButNeverTakeItBack() {
        LoginAuthData data = fromIdentity("{\"authStatus\":0}");
        // Enter-game values arrive as strings such as "1" and "2" and are read as numbers;
        // showAuthTip lands in authTipCount.
        data.updateFromEnterGame("{\"authStatus\":\"1\",\"isUnderAge\":\"2\",\"showAuthTip\":\"1\"}");
        assertTrue(data.authenticated);
        assertEquals(2, data.underAgeStatus);
        assertEquals(1, data.authTipCount);

        // Zeros do not undo earlier values: authenticated stays true and underAgeStatus stays 2.
        data.updateFromEnterGame("{\"authStatus\":\"0\",\"isUnderAge\":\"0\"}");
        assertTrue(data.authenticated);
        assertEquals(2, data.underAgeStatus);
    }
}

/*
 * Drives the login requests by calling their onSuccess, onFailure and onError callbacks directly
 * with hand-built reply maps, without going to the network. The shared callback turns every
 * outcome into a string, "success" or "code:msg", in results, so assertions compare the list's
 * toString. Each test then checks what the reply left behind in SessionManager, in the saved
 * accounts of ProtocolDatabase and, for visitors, in PluginPrefs. setUp disposes SessionManager so
 * the null user checks start from a logged-out session.
 */
package com.weldeno.moduel.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.weldeno.context.ContextHolder;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.util.Encryptor;
import com.weldeno.util.PluginPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    private Activity activity;
    /**
     * Records outcomes in call order; index 0 is the first callback.
     */
    private final List<String> results = new ArrayList<>();
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void onLoginSuccess() {
            results.add("success");
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            // A null message is concatenated as "null", which the real-name test relies on.
            results.add(code + ":" + msg);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.setContext(activity.getApplicationContext());
        SessionManager.getInstance().dispose();
    }

    /**
     * token and auto_token are derived from userId, e.g. "1001" gives token-1001 and auto-1001,
     * which the assertions check later.
     */
    private static Map<String, String> loginReply(String userId, String userName, String passwd) {
        Map<String, String> data = new HashMap<>();
        data.put("userid", userId);
        data.put("username", userName);
        data.put("token", "token-" + userId);
        data.put("auto_token", "auto-" + userId);
        data.put("passwd", passwd);
        return data;
    }

    @Test
    public void replyWithoutUserIdFailsAndLogsNobodyIn() {
        NormalLoginRequest request = new NormalLoginRequest(false, callback);
        request.setCredentials("player1", "secret1");

        // A null reply and a reply with an empty userid both fail with code 0 and the same
        // message. No user is set and no account is saved for the login name.
        request.onSuccess(null);
        Map<String, String> noUser = loginReply("", "player1", "");
        request.onSuccess(noUser);

        assertEquals("0:未知错误,接收参数失败(120)", results.get(0));
        assertEquals("0:未知错误,接收参数失败(120)", results.get(1));
        assertNull(SessionManager.getInstance().getUserId());
        assertNull(ProtocolDatabase.loadById(activity, "player1"));
    }

    @Test
    public void loginKeepsSessionAndSavesTheAccountItWasMadeWith() {
        NormalLoginRequest request = new NormalLoginRequest(false, callback);
        request.setCredentials("player1", "secret1");
        // On success the session takes the user id, name and token, and the account is saved under
        // its login name. The password goes in messageContent and auto_token in messageTime.
        request.onSuccess(loginReply("1001", "player1", ""));

        assertEquals("[success]", results.toString());
        assertEquals("1001", SessionManager.getInstance().getUserId());
        assertEquals("player1", SessionManager.getInstance().getUserName());
        assertEquals("token-1001", SessionManager.getInstance().getProperty("token"));
        MessageItem saved = ProtocolDatabase.loadById(activity, "player1");
        assertEquals("secret1", saved.messageContent);
        assertEquals("auto-1001", saved.messageTime);

        NormalLoginRequest again = new NormalLoginRequest(false, callback);
        again.setCredentials("player1", "secret2");
        Map<String, String> reply = loginReply("1001", "player1", "");
        reply.put("auto_token", "auto-new");
        // The same login name with a new password replaces the saved row instead of adding one:
        // one entry, with secret2 and auto-new.
        again.onSuccess(reply);

        assertEquals(1, ProtocolDatabase.loadAll(activity).size());
        assertEquals("secret2", ProtocolDatabase.loadById(activity, "player1").messageContent);
        assertEquals("auto-new", ProtocolDatabase.loadById(activity, "player1").messageTime);
    }

    @Test
    public void serverRefusalReachesTheCallerWithItsMessage() {
        NormalLoginRequest request = new NormalLoginRequest(false, callback);
        request.setCredentials("player1", "wrong");
        // The server's code and message reach the callback unchanged, and the session stays logged
        // out.
        request.onFailure(1003, "密码错误");

        assertEquals("[1003:密码错误]", results.toString());
        assertNull(SessionManager.getInstance().getUserId());
    }

    @Test
    public void loginBoundOfferNeedsACount() {
        NormalLoginRequest request = new NormalLoginRequest(true, callback);
        request.setCredentials("player1", "secret1");
        Map<String, String> reply = loginReply("1001", "player1", "");
        reply.put("login_bound", "1");
        reply.put("login_bound_count", "0");
        // A count of 0 keeps the offer off even though login_bound is 1.
        request.onSuccess(reply);
        assertEquals(false, SessionManager.getInstance().getProperty("show_bound_by_login"));

        // The reply map is reused with only the count changed to 2. That turns the offer on and
        // stores the count as an Integer.
        reply.put("login_bound_count", "2");
        request = new NormalLoginRequest(true, callback);
        request.setCredentials("player1", "secret1");
        request.onSuccess(reply);
        assertEquals(true, SessionManager.getInstance().getProperty("show_bound_by_login"));
        assertEquals(2, (int) (Integer) SessionManager.getInstance().getProperty("show_bound_by_login_count"));
    }

    @Test
    public void visitorWithoutPasswordIsSavedWithItsEncodedTruePassword() {
        Map<String, String> reply = loginReply("2002", "guest2002", "");
        reply.put("true_passwd", "abc123");
        // The visitor reply has an empty passwd, so the saved account takes the encrypted
        // true_passwd. PluginPrefs keep the plain name and password under guest_user and
        // guest_pwd.
        new RegisterVisitorRequest(callback).onSuccess(reply);

        assertEquals("[success]", results.toString());
        assertEquals(Encryptor.encrypt("abc123"), ProtocolDatabase.loadById(activity, "guest2002").messageContent);
        assertEquals("guest2002", PluginPrefs.getString(activity, "guest_user", ""));
        assertEquals("abc123", PluginPrefs.getString(activity, "guest_pwd", ""));
    }

    @Test
    public void refusedRealNameDropsTheLoginAndItsAuthData() {
        SessionManager.getInstance().putProperty("userId_auth", "1001");
        // onError reports its code and drops the userId_auth value seeded just above.
        new NormalLoginRequest(false, callback).onError(112233, null);

        assertEquals("[112233:null]", results.toString());
        assertNull(SessionManager.getInstance().getProperty("userId_auth"));
    }

    @Test
    public void phoneCodeCannotBeCheckedBeforeOneWasSent() {
        PhoneVerifyRequest request = new PhoneVerifyRequest(callback);
        request.setVerifyInfo("13800000000", "1234");
        // No code has been sent on this request, so checking one fails at once with code 0.
        request.sendRequest();

        assertEquals("[0:请先发送验证码]", results.toString());
    }
}

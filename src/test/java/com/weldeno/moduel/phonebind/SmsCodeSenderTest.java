/*
 * Checks what SmsCodeSender does with the server's reply. Each reply reaches the HttpCallback:
 * success as the data, failure as code and message. In the cases tested, only a successful reply
 * for type 1 stores its data as the phone_register_user_id session property.
 */
package com.weldeno.moduel.phonebind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpResult;
import com.weldeno.lifecycle.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeSenderTest {

    private Activity activity;
    /**
     * Records each callback event in arrival order, so one toString comparison checks both content
     * and order.
     */
    private final List<String> heard = new ArrayList<>();
    private final HttpCallback<String> callback = new HttpCallback<String>() {
        @Override
        public void onSuccess(String data) {
            heard.add("sent " + data);
        }

        @Override
        public void onFailure(int code, String msg) {
            heard.add(code + " " + msg);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Disposes the session singleton so a property stored by an earlier test cannot affect the
        // next one's null check.
        SessionManager.getInstance().dispose();
    }

    private static HttpResult<String> reply(int code, String msg, String data) {
        HttpResult<String> result = new HttpResult<>();
        result.code = code;
        result.msg = msg;
        result.data = data;
        return result;
    }

    @Test
    public void loginCodeKeepsTheRegistrationTheServerOpened() {
        // onPostExecute is called directly with a built result, so no request is sent. Code 200 is
        // treated as success.
        new SmsCodeSender(activity, "13800000000", 1, callback).onPostExecute(reply(200, "", "{\"ui\":\"77\"}"));

        assertEquals("[sent {\"ui\":\"77\"}]", heard.toString());
        assertEquals("{\"ui\":\"77\"}", SessionManager.getInstance().getProperty("phone_register_user_id"));
    }

    @Test
    public void bindCodeAndRefusedCodesKeepNothing() {
        new SmsCodeSender(activity, "13800000000", 2, callback).onPostExecute(reply(200, "", "{}"));
        // Code 1101 is not success, so its message goes to onFailure and nothing is stored, even
        // though type 1 stores on success.
        new SmsCodeSender(activity, "13800000000", 1, callback).onPostExecute(reply(1101, "发送太频繁", null));

        assertEquals("[sent {}, 1101 发送太频繁]", heard.toString());
        assertNull(SessionManager.getInstance().getProperty("phone_register_user_id"));
    }
}

/*
 * Checks HttpApi's two request builders against the shared SdkSession. buildRequestData encrypts
 * the params together with a signature stored under an empty key. buildSignedUrl appends a data
 * parameter to a URL. setUp resets the session and sets the app id and key before each test,
 * because the expected signature includes the key.
 */
package com.weldeno.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldeno.lifecycle.SdkSession;
import com.weldeno.util.Encryptor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    @Before
    public void setUp() {
        SdkSession.getInstance().dispose();
        SdkSession.getInstance().setAppId(7);
        SdkSession.getInstance().setAppKey("app-key");
    }

    @Test
    public void requestDataCarriesTheParamsAndTheirSortedSignature() throws Exception {
        RequestParams2 params = new RequestParams2();
        params.setPassportUrl("sdk/test");
        params.putParam("zz", "last");
        params.putParam("aa", "first");
        // Rebuilds the expected signing string from the params sorted by key, here
        // "aa=first&zz=last", so the order of putParam calls does not matter.
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params.getParams()).entrySet()) {
            joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append("=").append(e.getValue());
        }

        JSONObject sent = new JSONObject(Encryptor.decrypt(HttpApi.buildRequestData(params)));

        assertEquals("first", sent.getString("aa"));
        assertEquals("last", sent.getString("zz"));
        // The app key is appended before digesting and the digest is upper-cased; the decrypted
        // JSON carries the result under the empty-string key.
        assertEquals(Encryptor.digest(joined + "app-key").toUpperCase(Locale.ENGLISH), sent.getString(""));
    }

    @Test
    public void signedUrlAppendsTheDataParamToAnyQuery() {
        assertTrue(HttpApi.buildSignedUrl("https://h.example/p").startsWith("https://h.example/p?data="));
        assertTrue(HttpApi.buildSignedUrl("https://h.example/p?x=1").startsWith("https://h.example/p?x=1&data="));
        // A trailing "&" is not doubled, and a null URL gives an empty string.
        assertTrue(HttpApi.buildSignedUrl("https://h.example/p?x=1&").startsWith("https://h.example/p?x=1&data="));
        assertEquals("", HttpApi.buildSignedUrl(null));
    }
}

/*
 * Drives PermissionUtils.requestBasicPermissions against a Robolectric activity, with
 * InternalConfig's SDKParams replaced per test to choose the channel id and the IS_SEA flag. The
 * tests check which of READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are requested, always under
 * request code 2, and what the boolean result is. For channel 1008 the finish callback, counted in
 * finished, fires only after the activity result with request code 4 finds both permissions
 * granted.
 */
package com.ixdevel.mwsdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    private Activity activity;
    /**
     * Number of permissionRequestFinish calls; starts at 0 in each test because JUnit makes a new
     * instance per test method.
     */
    private int finished;
    private PermissionUtils permissionUtils;

    /**
     * InternalConfig is a process-wide singleton, so each test must set its own params before
     * calling requestBasicPermissions. IS_SEA "1" turns the request off entirely.
     */
    private static void configure(String channelId, String isSea) {
        Properties properties = new Properties();
        properties.setProperty("CH_VERSION", "1005004");
        properties.setProperty("CH_CHANNEL_ID", channelId);
        properties.setProperty("IS_SEA", isSea);
        InternalConfig.getInstance().setSDKParams(new SDKParams(properties));
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        permissionUtils = new PermissionUtils(new PermissionRequestCallback() {
            @Override
            public void permissionRequestFinish() {
                finished++;
            }
        });
    }

    @Test
    public void asksOnceForWhatIsMissingAndNotExcluded() {
        configure("1", "0");
        // With READ_PHONE_STATE already granted, only the storage permission is still missing, so
        // it should be the only one asked.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(permissionUtils.requestBasicPermissions(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(2, request.requestCode);
        // A second instance with a null callback returns false here, even though the storage
        // permission is still missing.
        assertFalse(new PermissionUtils(null).requestBasicPermissions(activity));
    }

    @Test
    public void configListedPermissionIsNotAsked() {
        configure("1", "0");
        // configPermissions is assigned directly; a permission listed there is left out of the
        // request, so only the phone-state permission remains.
        permissionUtils.configPermissions = Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(permissionUtils.requestBasicPermissions(activity));
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void seaSdkAsksNothing() {
        configure("1", "1");
        assertFalse(permissionUtils.requestBasicPermissions(activity));
        // No request at all is recorded on the activity, not merely an empty one.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void channel1008WaitsForBothPermissions() {
        configure("1008", "0");
        permissionUtils.requestBasicPermissions(activity);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Both permissions denied under request code 2 must not end the flow, so finished stays 0;
        // the code then waits for an activity result.
        permissionUtils.onRequestPermissionsResult(2, new String[2], denied);
        assertEquals(0, finished);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permissions are granted outside the dialog, then the activity result with request
        // code 4 rechecks them and fires the callback exactly once.
        permissionUtils.onActivityResult(activity, 4, Activity.RESULT_OK, null);
        assertEquals(1, finished);
    }
}

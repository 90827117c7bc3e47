/*
 * Drives PermissionRequester.checkPermissions on a Robolectric activity and checks three things:
 * whether a system request is made, which permissions it asks for and in what order, and when
 * PermissionCallback.onFinished runs. setUp marks the permission dialog as shown in PrefsStore
 * before every test. tearDown clears the host's own permission list set through
 * WeldeNo.setMWPermissions. In these tests a saved IMEI means READ_PHONE_STATE is not requested.
 */
package com.weldeno.lifecycle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.weldeno.api.WeldeNo;
import com.weldeno.sdkinfo.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    private Activity activity;
    /**
     * Only the callback sets this, so it shows whether the flow has ended.
     */
    private boolean finished;
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onFinished() {
            finished = true;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsStore.markPermissionDialogShown(activity);
    }

    @After
    public void tearDown() {
        WeldeNo.setMWPermissions(null);
    }

    @Test
    public void nothingMissingFinishesWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefsStore.saveImei(activity, "860000000000001");

        new PermissionRequester(activity, callback).checkPermissions();

        assertTrue(finished);
        // No system permission request was made at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAreRequestedPhoneFirst() {
        new PermissionRequester(activity, callback).checkPermissions();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With nothing granted and no IMEI saved, both permissions go in one request, phone state
        // first, with request code 10101.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        assertEquals(10101, request.requestCode);
        assertFalse(finished);
    }

    @Test
    public void permissionTheHostAlreadyAskedForIsNotAskedAgain() {
        PrefsStore.saveImei(activity, "860000000000001");
        // A permission the host already lists is skipped, so with the IMEI saved nothing remains
        // to ask.
        WeldeNo.setMWPermissions(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        new PermissionRequester(activity, callback).checkPermissions();

        assertTrue(finished);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void answerEndsTheFlowWithGeneratedIdsWhenPhoneStateIsDenied() {
        PermissionRequester requester = new PermissionRequester(activity, callback);
        requester.checkPermissions();
        // Feeds the answer back by hand, with -1 (PackageManager.PERMISSION_DENIED) for phone
        // state.
        requester.onRequestPermissionsResult(10101, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});

        assertTrue(finished);
        // A denial still ends the flow: the saved IMEI is a generated one starting with "54321",
        // and the subscriber id is "0".
        assertTrue(PrefsStore.getImei(activity).startsWith("54321"));
        assertEquals("0", PrefsStore.getSubscriberId(activity));
    }
}

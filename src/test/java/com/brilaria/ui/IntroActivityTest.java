package com.brilaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 1: the splash runs its start-up and moves on to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void splashReachesLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the splash does not stop to ask and moves on by itself.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = controller.get();

        // Finishing marks the hand-off; only then is the next started activity read.
        assertTrue(LoginTestSupport.waitFor(() -> intro.isFinishing(), 5000));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void permissionAnswerMovesOnToLogin() throws Exception {
        // No grant here, so the splash must request the permission.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        // Without the permission the splash asks for it; the answer, whatever it is, goes on.
        assertTrue(LoginTestSupport.waitFor(() -> shadowOf(intro).getLastRequestedPermission() != null, 5000));
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Denied on purpose: the splash must move on whatever the answer.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // Runs what the answer posted before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}

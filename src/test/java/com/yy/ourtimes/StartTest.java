/*
 * Robolectric check of a first start. The manifest's launcher must resolve to SplashActivity.
 * After four seconds of main-looper time, the next started activity must be WXEntryActivity, and
 * the splash must be finishing.
 */
package com.yy.ourtimes;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.yy.ourtimes.activity.SplashActivity;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fresh install starts at the splash, which hands over to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs before the application is created, so the app reaches the test backend from its
        // first request.
        AppDriver.startBackend();
    }

    @Test
    public void freshInstallGoesFromSplashToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fails at once if the manifest names a different application class.
        assertTrue(app instanceof MyApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the main looper 4000 ms in 100 ms steps, with short real sleeps between them,
        // so the splash's timers run and backend replies can arrive.
        AppDriver.idle(4000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

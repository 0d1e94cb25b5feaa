/*
 * Follows the first-run path from the launcher: the intro (MyCustomAppIntro) leads to the
 * permission checklist (PermissionAct), the checklist opens Splash once the display grants are
 * held, and Splash opens MainActivity. Each test builds activities directly under Robolectric and
 * checks one hop by reading the next started intent from the shadow application. The grant test
 * also launches again with grants in place and expects both the intro and the checklist to finish
 * at once and pass control on.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.app;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.assertStarted;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.find;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.grantDisplayPermissions;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.idle;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.nextStarted;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-3: the intro, the permission checklist and the splash, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Resolves the launcher intent from the package manager, so the test fails if the manifest's
     * launcher activity is no longer the intro. The intro is then built with that same intent.
     */
    private static Activity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MyCustomAppIntro.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MyCustomAppIntro.class, launcher).setup().get();
    }

    /**
     * Idles first, so work posted by the previous tap has run before the visible buttons are
     * searched by their label. find returns only shown views, so a hidden button with the same
     * text is never the one clicked.
     */
    private static void tap(Activity activity, String label) {
        idle();
        find(activity.getWindow().getDecorView(), label).performClick();
    }

    @Test
    public void firstRunShowsTheIntroAndSkipOpensTheChecklist() {
        Activity intro = launch();
        assertFalse(intro.isFinishing());
        assertNotNull(find(intro.getWindow().getDecorView(), app().getString(R.string.desc_intro1)));
        tap(intro, "SKIP");
        assertStarted(PermissionAct.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void doneOnTheLastSlideOpensTheChecklist() {
        Activity intro = launch();
        // Two NEXT taps reach the last slide, where the button reads DONE.
        tap(intro, "NEXT");
        tap(intro, "NEXT");
        tap(intro, "DONE");
        assertStarted(PermissionAct.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void startNeedsTheGrantsThenOpensSplashAndLaterRunsSkipTheIntro() {
        Activity checklist = Robolectric.buildActivity(PermissionAct.class).setup().get();
        // Without the grants, Start only shows a toast; nextStarted() being null proves that no
        // activity was started.
        checklist.findViewById(R.id.startTv).performClick();
        assertEquals("Please allow above permissions", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        grantDisplayPermissions();
        checklist.findViewById(R.id.startTv).performClick();
        assertStarted(Splash.class);
        assertTrue(checklist.isFinishing());
        // The intro flag stays false here, yet the next launch below still finishes the intro at
        // once and opens the checklist.
        assertFalse(settings().isIntroShown());

        Activity intro = launch();
        assertTrue(intro.isFinishing());
        assertStarted(PermissionAct.class);
        // A fresh checklist with the grants already held finishes during setup and opens Splash
        // without any tap.
        Activity granted = Robolectric.buildActivity(PermissionAct.class).setup().get();
        assertTrue(granted.isFinishing());
        assertStarted(Splash.class);
    }

    @Test
    public void eachChecklistItemAsksForItsGrant() {
        Activity checklist = Robolectric.buildActivity(PermissionAct.class).setup().get();
        // Runtime permissions are captured by the activity shadow as requests, while overlay and
        // notification access open system settings screens through intents.
        checklist.findViewById(R.id.phoneStateAccess).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(checklist).getLastRequestedPermission().requestedPermissions[0]);
        checklist.findViewById(R.id.storageAccess).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(checklist).getLastRequestedPermission().requestedPermissions[0]);
        checklist.findViewById(R.id.overLayAccess).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        checklist.findViewById(R.id.notificationAccess).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void splashOpensTheHub() {
        // No idle step is taken, so the hub must already be started by the time setup() returns.
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertStarted(MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}

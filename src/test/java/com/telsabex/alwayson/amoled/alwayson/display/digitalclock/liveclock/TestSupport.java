/*
 * Static helpers shared by the Robolectric tests. They give access to the application and a new
 * AppSettings, drain the main looper, grant the display permissions, read and check started
 * activities, find a visible view by its label, and capture a Clock's style as a list. nextStarted
 * and assertStarted share the shadow application's queue of started intents. Each call consumes
 * one intent, so assertStarted checks the oldest intent not yet read.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arbelkilani.clock.Clock;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import helpers.ClockProvider;
import prefs.AppSettings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Shared steps of the tests. */
final class TestSupport {
    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppSettings settings() {
        return new AppSettings(app());
    }

    /**
     * Runs every task on the main looper that is due at the current looper time; tasks posted with
     * a later delay stay queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; coroutines on other threads post back to it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a real 10 ms sleep between tries, so the wait fails after
        // roughly five seconds of real time plus the time spent idling. The sleep gives other
        // threads time to post; the looper clock itself is not advanced.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met");
    }

    /** The grants the display needs: phone state and drawing over other apps. */
    static void grantDisplayPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static void assertStarted(Class<?> screen) {
        // The null check comes first, so an empty queue fails with a message instead of a
        // NullPointerException on getComponent().
        Intent intent = nextStarted();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The first shown view with this text or content description. */
    static View find(View root, String label) {
        // A view matches on its content description, or on its text if it is a TextView. The
        // search is depth first, checks a parent before its children and takes children in index
        // order; matching views that are not shown are passed over.
        boolean labelled = label.contentEquals(String.valueOf(root.getContentDescription()))
                || root instanceof TextView && label.contentEquals(((TextView) root).getText());
        if (labelled && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What a clock shows: the values ClockProvider sets. */
    static List<Object> look(Clock clock) {
        // The order of the six values is fixed, so two looks are equal only when every value
        // matches.
        return Arrays.asList(clock.isAnalog(), clock.isShowSeconds(), clock.isShowNumbers(), clock.is24Hour(),
                clock.getEmoji(), clock.getColor());
    }

    static List<Object> lookOf(int number) {
        // Styles a new Clock with ClockProvider for the given number and captures the result.
        return look(new ClockProvider().styleClock(new Clock(app()), app(), number));
    }
}

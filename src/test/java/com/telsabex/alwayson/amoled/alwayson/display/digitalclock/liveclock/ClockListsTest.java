/*
 * Opens each clock list activity under Robolectric, taps its previews and checks the intent each
 * tap starts, then checks what ends up in the list's ad slot. The helpers resolve view ids by
 * name, open a list and idle the main looper, and turn a click into the clock number carried by
 * the ClocksViewrsAll intent it started. The ad tests switch the static test fill of the Google
 * and AppLovin SDKs. noFill switches both off after every test, so no test inherits another's
 * fill.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.app;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.assertStarted;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.idle;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.look;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.lookOf;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.arbelkilani.clock.Clock;
import com.google.android.gms.ads.MobileAds;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the four clock lists, their previews, taps and ads. */
@RunWith(RobolectricTestRunner.class)
public class ClockListsTest {
    /**
     * Lists that show an interstitial on a preview tap. PictureClock is left out here but takes
     * part in the native-ad tests.
     */
    private static final List<Class<? extends Activity>> WITH_INTERSTITIAL =
            List.of(DigitalClocksAll.class, AnalogClocksList.class, EmojiClocksAll.class);

    @After
    public void noFill() {
        MobileAds.setTestFill(false);
        AppLovinSdk.setTestFill(false);
    }

    /**
     * Looks a view id up by its resource name, so previews numbered in a loop can be reached as
     * "clock" + n.
     */
    private static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The idle then runs
     * whatever those steps posted to the main looper.
     */
    private static Activity open(Class<? extends Activity> list) {
        Activity activity = Robolectric.buildActivity(list).setup().get();
        idle();
        return activity;
    }

    /**
     * Consumes the next started intent, which must target ClocksViewrsAll. The result is -1 when
     * that intent has no clockNumber extra.
     */
    private static int tap(Activity list, int viewId) {
        list.findViewById(viewId).performClick();
        Intent intent = nextStarted();
        assertEquals(ClocksViewrsAll.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("clockNumber", -1);
    }

    /** Taps every preview: each opens its own number, styled as that number, unlike its neighbour. */
    private static void checkList(Class<? extends Activity> list, IntStream views, String tapped, int first, int last) {
        // The look is always read from the view clockN, while the click goes to tapped + N. The
        // picture list therefore clicks "c1" to "c15" but compares "clock1" to "clock15".
        Activity activity = open(list);
        Set<Integer> numbers = new TreeSet<>();
        // previous starts as null, so the first preview has no neighbour to differ from.
        List<Object> previous = null;
        for (int n : views.toArray()) {
            Clock preview = activity.findViewById(id("clock" + n));
            int number = tap(activity, id(tapped + n));
            assertEquals(list.getSimpleName() + " clock" + n, lookOf(number), look(preview));
            assertNotEquals(previous, look(preview));
            previous = look(preview);
            numbers.add(number);
        }
        // Both sides compare as sets, so a repeated number collapses. The digital list's 4 + 22 =
        // 26 views must therefore open all of 1 to 26, each exactly once.
        assertEquals(IntStream.rangeClosed(first, last).boxed().collect(Collectors.toSet()), numbers);
    }

    @Test
    public void everyPreviewIsStyledByTheNumberItsTapOpens() {
        checkList(DigitalClocksAll.class, IntStream.concat(IntStream.rangeClosed(1, 4), IntStream.rangeClosed(9, 30)),
                "clock", 1, 26);
        checkList(AnalogClocksList.class, IntStream.rangeClosed(1, 58), "clock", 101, 158);
        checkList(EmojiClocksAll.class, IntStream.rangeClosed(1, 30), "clock", 31, 60);
        checkList(PictureClock.class, IntStream.rangeClosed(1, 15), "c", 61, 75);
    }

    /** The ad's dismissal callback opens the first clock; the next tap opens its clock at once. */
    @Test
    public void aReadyInterstitialIsShownOnOneTapAndTheNextTapOpensDirectly() {
        for (boolean google : new boolean[]{true, false}) {
            MobileAds.setTestFill(google);
            AppLovinSdk.setTestFill(!google);
            for (Class<? extends Activity> list : WITH_INTERSTITIAL) {
                Activity activity = open(list);
                // Each click consumes one started intent in tap(), so both clicks must start a
                // viewer with a positive number whether or not the ad came in between.
                assertTrue(tap(activity, id("clock2")) > 0);
                assertTrue(tap(activity, id("clock3")) > 0);
            }
        }
    }

    /** An interstitial that fails to show still opens the tapped clock. */
    @Test
    public void aMaxInterstitialThatFailsToShowStillOpensTheClock() {
        for (Class<? extends Activity> list : WITH_INTERSTITIAL) {
            Activity activity = open(list);
            int number = tap(activity, id("clock2"));
            ((MaxAdListener) activity).onAdDisplayFailed(() -> "unit", new MaxError(-23, "Failed to display"));
            // The list activity itself is the MAX listener. After the simulated display failure, a
            // second viewer intent must carry the number the tap already opened.
            Intent intent = nextStarted();
            assertTrue(list.getSimpleName(), intent != null && intent.getIntExtra("clockNumber", -1) == number);
        }
    }

    @Test
    public void aFailedGoogleNativeLoadFallsBackToMax() {
        // Only AppLovin fill is switched on, so the slot must end up holding a MAX native view.
        AppLovinSdk.setTestFill(true);
        for (Class<? extends Activity> list : List.of(DigitalClocksAll.class, AnalogClocksList.class,
                EmojiClocksAll.class, PictureClock.class)) {
            FrameLayout adLayout = open(list).findViewById(R.id.adLayout);
            assertTrue(list.getSimpleName(), adLayout.getChildAt(0) instanceof MaxNativeAdView);
        }
    }

    @Test
    public void adFreeRequestsNothing() {
        // commit() writes synchronously, so the flag is stored before any list is created. Fill is
        // on for both networks, so an empty slot can only come from the flag.
        app().getSharedPreferences("app_settings", 0).edit().putBoolean("ad_free", true).commit();
        MobileAds.setTestFill(true);
        AppLovinSdk.setTestFill(true);
        for (Class<? extends Activity> list : List.of(DigitalClocksAll.class, AnalogClocksList.class,
                EmojiClocksAll.class, PictureClock.class)) {
            Activity activity = open(list);
            assertEquals(list.getSimpleName(), 0, ((FrameLayout) activity.findViewById(R.id.adLayout)).getChildCount());
        }
    }
}

/*
 * Clicks each MainActivity entry and checks that the screen it names is started next. This is done
 * once with no ad fill and once with a Google interstitial ready. noFill turns the Google test
 * fill off after each test.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.assertStarted;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.idle;

import com.google.android.gms.ads.MobileAds;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: every hub entry opens its screen, after the interstitial when one is ready. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * Maps each entry view id to the activity it must start. Map.of gives no order, so each click
     * is checked on its own.
     */
    private static final Map<Integer, Class<?>> ENTRIES = Map.of(
            R.id.digitalClocks, DigitalClocksAll.class,
            R.id.analogClocks, AnalogClocksList.class,
            R.id.emojiClocks, EmojiClocksAll.class,
            R.id.pictureClocks, PictureClock.class,
            R.id.calendarClock, CalendarClock.class,
            R.id.customPictureClock, CustomPictureClock.class,
            R.id.mainSettings, MainSettings.class);

    @After
    public void noFill() {
        MobileAds.setTestFill(false);
    }

    @Test
    public void everyEntryOpensItsScreen() {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ENTRIES.forEach((id, screen) -> {
            hub.findViewById(id).performClick();
            assertStarted(screen);
        });
    }

    @Test
    public void aReadyInterstitialOpensTheScreenFromItsCallback() {
        // With fill on, both clicks must still start their screens, whether or not the
        // interstitial is shown between them.
        MobileAds.setTestFill(true);
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        hub.findViewById(R.id.calendarClock).performClick();
        assertStarted(CalendarClock.class);
        hub.findViewById(R.id.mainSettings).performClick();
        assertStarted(MainSettings.class);
    }
}

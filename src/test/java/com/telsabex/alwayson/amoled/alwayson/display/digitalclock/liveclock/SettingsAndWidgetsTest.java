/*
 * Drives the MainSettings screen under Robolectric and checks three things: each control writes
 * through to AppSettings and the values come back when the screen is rebuilt, the display switch
 * starts and stops ClockService, and each home-screen widget provider shows a date and opens
 * MainActivity when tapped. Stored values are read through a new AppSettings from
 * TestSupport.settings() on every check. Started activities and services are read from the shadow
 * application's queues, and each read consumes the entry it returns.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.app;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.assertStarted;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.idle;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.nextStarted;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils.ClockService;
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.widgets.AnalogClockWidgetOne;
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.widgets.DigitalClockOne;
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.widgets.DigitalClockTwoWidget;
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.widgets.NewAppWidget;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Job 10 and 16: the settings screen and the widgets. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndWidgetsTest {
    /**
     * Sets a spinner's position and then drains the main looper, so that any selection callback
     * the spinner posts has run before the caller asserts on the stored value.
     */
    private static void choose(MainSettings screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    @Test
    public void everyControlStoresItsValue() {
        MainSettings screen = Robolectric.buildActivity(MainSettings.class).setup().get();
        // Each switch is clicked once and every flag must then read false, so the test relies on
        // all seven starting checked on a fresh install.
        for (int id : new int[]{R.id.portraitSwitch, R.id.autoBrightnessSwitch, R.id.batteryMonitorSwitch,
                R.id.homeButtonSwitch, R.id.paddingUpdateSwitch, R.id.autoStartSwitch, R.id.showNotificationSwitch}) {
            screen.findViewById(id).performClick();
        }
        assertFalse(settings().isPortrait());
        assertFalse(settings().isAutoBrightness());
        assertFalse(settings().isBatteryMonitorEnabled());
        assertFalse(settings().isHomeButtonEnabled());
        assertFalse(settings().isPaddingUpdateEnabled());
        assertFalse(settings().isAutoStart());
        assertFalse(settings().shouldShowNotification());

        ((SeekBar) screen.findViewById(R.id.brightnessSeekBar)).setProgress(200);
        // The third argument is the delta; zero requires the exact value the seek bar set, with no
        // scaling in between.
        assertEquals(200, settings().getBrightness(), 0);
        // Positions map to stored values through the screen's own lists: text colour position 2
        // stores Color.GREEN and date format position 2 stores "dd/MM/yyyy", while alert mode and
        // finish-on-charge store the position itself.
        choose(screen, R.id.textColorSpinner, 2);
        assertEquals(Color.GREEN, settings().getTextColor());
        choose(screen, R.id.alertModeSpinner, 3);
        assertEquals(3, settings().getAlertMode());
        choose(screen, R.id.finishOnChargeSpinner, 2);
        assertEquals(2, settings().getFinishOnCharge());
        choose(screen, R.id.dateFormatSpinner, 2);
        assertEquals("dd/MM/yyyy", settings().getDateFormat());
        ((EditText) screen.findViewById(R.id.memoEdit)).setText("Water the plants");
        // The memo is read back straight after setText with no idle, so the screen has to store it
        // as the text changes, without any separate save step.
        assertEquals("Water the plants", settings().getMemoText());

        screen.findViewById(R.id.notificationSettings).performClick();
        // The notification row hands off to the system's notification-listener settings rather
        // than to a screen of this app.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextStarted().getAction());

        // A second activity instance has no views from the first one, so the spinner position 2
        // and progress 200 seen here can only come from stored settings.
        MainSettings reopened = Robolectric.buildActivity(MainSettings.class).setup().get();
        assertEquals(2, ((Spinner) reopened.findViewById(R.id.dateFormatSpinner)).getSelectedItemPosition());
        assertEquals(200, ((SeekBar) reopened.findViewById(R.id.brightnessSeekBar)).getProgress());
    }

    @Test
    public void theDisplaySwitchStartsAndStopsTheService() {
        MainSettings screen = Robolectric.buildActivity(MainSettings.class).setup().get();
        screen.findViewById(R.id.amoledSwitch).performClick();
        assertTrue(settings().isAmoledEnabled());
        // getNextStartedService pops the queue, so this check sees the start caused by the first
        // click and the next check sees only the stop.
        assertEquals(ClockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        screen.findViewById(R.id.amoledSwitch).performClick();
        assertFalse(settings().isAmoledEnabled());
        assertEquals(ClockService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Creates a widget instance through ShadowAppWidgetManager and returns the view it inflates
     * for the provider. A null date skips the date check for providers that are not expected to
     * show one. The click on appwidget_text must lead to an activity start of MainActivity.
     */
    private static void checkWidget(Class<? extends AppWidgetProvider> provider, int layout, String date) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        View widget = widgets.getViewFor(widgets.createWidget(provider, layout));
        if (date != null) {
            assertEquals(date, ((TextView) widget.findViewById(R.id.date)).getText().toString());
        }
        widget.findViewById(R.id.appwidget_text).performClick();
        assertStarted(MainActivity.class);
    }

    @Test
    public void eachWidgetShowsTheDateAndOpensTheHub() {
        // Three of the providers format the date with the saved pattern "d/M/yyyy".
        // DigitalClockOne is compared with the locale's default DateFormat instead, and
        // NewAppWidget gets no date check.
        settings().setDateFormat("d/M/yyyy");
        String saved = new SimpleDateFormat("d/M/yyyy").format(new Date());
        checkWidget(AnalogClockWidgetOne.class, R.layout.analog_clock_widget_one, saved);
        checkWidget(DigitalClockOne.class, R.layout.digital_clock_one, DateFormat.getDateInstance().format(new Date()));
        checkWidget(DigitalClockTwoWidget.class, R.layout.digital_clock_two_widget, saved);
        checkWidget(NewAppWidget.class, R.layout.new_app_widget, null);
    }
}

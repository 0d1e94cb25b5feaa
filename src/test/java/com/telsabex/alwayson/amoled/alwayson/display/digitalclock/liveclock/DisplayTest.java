/*
 * Builds AmoledScreen under Robolectric after preparing settings, battery broadcasts or EventBus
 * posts, then checks what it shows and when it finishes. display() builds and idles the screen,
 * and battery() sends the sticky battery intent. find() walks the view tree for the date view.
 * Checks that depend on later updates poll with waitFor instead of asserting straight away.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.app;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.idle;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.look;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.lookOf;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.settings;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils.DateView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.stream.IntStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 9 and 17: the always-on display and its date. */
@RunWith(RobolectricTestRunner.class)
public class DisplayTest {
    /**
     * Also used by the notification listener test, which posts a real notification for this
     * package.
     */
    static final String MAIL = "com.example.mail";

    /**
     * The broadcast is sticky, so a screen built afterwards still receives it when it registers. A
     * scale of 100 makes the level a percentage.
     */
    private static void battery(int level, int plugged) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    private static AmoledScreen display() {
        AmoledScreen display = Robolectric.buildActivity(AmoledScreen.class).setup().get();
        idle();
        return display;
    }

    private static String batteryText(AmoledScreen display) {
        return display.getBatteryText().getText().toString();
    }

    @Test
    public void showsTheSelectedClockTheMemoTheDateAndTheSettingsOfTheWindow() {
        settings().setSelectedClock(64);
        settings().setMemoText("Call mum");
        settings().setDateFormat("yyyy-MM-dd");
        settings().setTextColor(Color.YELLOW);
        settings().setAutoBrightness(false);
        // A brightness of 51 on the 0 to 255 scale must reach the window as 0.2. Portrait off must
        // come out as a landscape request.
        settings().setBrightness(51);
        settings().setPortrait(false);
        AmoledScreen display = display();

        assertEquals(lookOf(64), look(display.getClock()));
        assertEquals(View.VISIBLE, display.getMainImage().getVisibility());
        TextView memo = display.findViewById(R.id.memoText);
        assertEquals("Call mum", memo.getText().toString());
        // The date view is found by type, not by id. It must show today in the stored pattern and
        // text colour.
        DateView date = find(display.findViewById(R.id.mainLayout));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), date.getText().toString());
        assertEquals(Color.YELLOW, date.getCurrentTextColor());
        assertEquals(0.2f, display.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, display.getRequestedOrientation());
        assertEquals(View.GONE, display.getHomeButton().getVisibility());

        // An empty memo must hide the memo view.
        settings().setMemoText("");
        settings().setPortrait(true);
        display = display();
        assertEquals(View.GONE, display.findViewById(R.id.memoText).getVisibility());
        // The home button was gone in the first setup and is visible in this one, where portrait
        // is on. A long press on it finishes the display.
        assertEquals(View.VISIBLE, display.getHomeButton().getVisibility());
        display.getHomeButton().performLongClick();
        assertTrue(display.isFinishing());
    }

    /**
     * Searches depth-first with children in order, returning the first DateView met, or null when
     * the tree holds none.
     */
    private static DateView find(View root) {
        if (root instanceof DateView) {
            return (DateView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                DateView found = find(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theBatteryTextFollowsTheChargerAndTheAlertLevelClosesTheDisplay() throws Exception {
        // USB charging at 80 out of 100 must read "Charging 80 %" and keep the screen open.
        battery(80, BatteryManager.BATTERY_PLUGGED_USB);
        AmoledScreen display = display();
        waitFor(() -> batteryText(display).equals("Charging 80 %"));
        assertEquals(View.VISIBLE, display.getBatteryText().getVisibility());
        assertFalse(display.isFinishing());

        // Alert mode 3, with the battery unplugged at 40, closes the display.
        settings().setAlertMode(3);
        battery(40, 0);
        AmoledScreen low = display();
        waitFor(low::isFinishing);

        settings().setAlertMode(0);
        // Finish-on-charge 2 closes the display while the charger is in. Mode 1 keeps it open
        // while charging and closes it once a later broadcast reports the charger out.
        settings().setFinishOnCharge(2);
        battery(60, BatteryManager.BATTERY_PLUGGED_AC);
        AmoledScreen charging = display();
        waitFor(charging::isFinishing);

        settings().setFinishOnCharge(1);
        AmoledScreen stillCharging = display();
        waitFor(() -> batteryText(stillCharging).equals("Charging 60 %"));
        assertFalse(stillCharging.isFinishing());
        battery(60, 0);
        waitFor(stillCharging::isFinishing);

        // With the monitor off, the text is still set, as "60 %" without the prefix because
        // plugged is 0, but the view is gone.
        settings().setFinishOnCharge(0);
        settings().setBatteryMonitorEnabled(false);
        AmoledScreen hidden = display();
        waitFor(() -> batteryText(hidden).equals("60 %"));
        assertEquals(View.GONE, hidden.getBatteryText().getVisibility());
    }

    @Test
    public void aCallClosesItAndEachPostedPackageShowsItsIconOnce() throws Exception {
        ActivityController<AmoledScreen> controller = Robolectric.buildActivity(AmoledScreen.class).setup();
        AmoledScreen display = controller.get();
        // Four distinct packages, each given an icon the package manager can return.
        String[] apps = {MAIL, "com.example.chat", "com.example.maps", "com.example.news"};
        for (String app : apps) {
            shadowOf(app().getPackageManager()).setApplicationIcon(app, new ColorDrawable(Color.RED));
        }
        // A package name posted on EventBus must show its icon in the first image slot.
        EventBus.getDefault().post(MAIL);
        waitFor(() -> display.getImage1().getVisibility() == View.VISIBLE);
        // Repeating MAIL and posting a package with no icon must not fill slot 2. The sleep and
        // idle give any such delivery time to land before the check.
        EventBus.getDefault().post(MAIL);
        EventBus.getDefault().post("no.such.package");
        Thread.sleep(200);
        idle();
        assertEquals(View.GONE, display.getImage2().getVisibility());
        for (String app : apps) {
            EventBus.getDefault().post(app);
        }
        waitFor(() -> display.getImage4().getDrawable() != null);

        // The call_received event closes the display. The controller then takes it through pause,
        // stop and destroy.
        EventBus.getDefault().post("call_received");
        waitFor(display::isFinishing);
        controller.pause().stop().destroy();
    }

    @Test
    public void aSwipeClosesItAndTheClockMovesEveryMinute() {
        AmoledScreen display = display();
        View main = display.getMainLayout();
        // Padding is zeroed first, so the check below can only pass if the minute tick set it.
        main.setPadding(0, 0, 0, 0);
        // 61 seconds of looper time cover one minute tick. The top padding must then be height / k
        // for some k from 2 to 10, for example 400 or 80 on an 800 px tall screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        int top = main.getPaddingTop();
        assertTrue(top + " of " + height, IntStream.rangeClosed(2, 10).anyMatch(k -> top == height / k));

        long now = SystemClock.uptimeMillis();
        // A 500 px leftward swipe, from x 600 to 100 with 10 px of vertical drift over 40 ms,
        // closes the display.
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 500, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 400, 505, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 510, 0));
        assertTrue(display.isFinishing());
    }
}

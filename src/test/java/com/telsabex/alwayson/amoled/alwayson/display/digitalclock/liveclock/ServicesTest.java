/*
 * Exercises the app's background parts: the display service reacting to screen-off, battery and
 * call state, the boot receiver, App.onCreate, the notification listener, the messaging service
 * and the wallpaper engine. Services are built with Robolectric controllers, and their effects are
 * read back from the shadow application, notification manager and surface. The test instance can
 * register itself on EventBus, and onEvent then records every String posted while it is
 * registered. That is how the call event is observed.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.app;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.idle;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.nextStarted;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.settings;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.service.wallpaper.WallpaperService;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils.BootCompletedIntentReceiver;
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils.ClockService;
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils.ClockWallpaperService;
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils.MyFirebaseMessagingService;
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils.NotifiService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 11-15: the display service, the boot receiver, the listener, messages and the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    /**
     * This sticky broadcast reports charging through EXTRA_STATUS rather than EXTRA_PLUGGED.
     */
    private static void battery(int level, int status) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    /** Turns the screen off and reports whether the display was opened. */
    private static boolean screenOffOpensTheDisplay() throws InterruptedException {
        // Polls up to 20 times. Each pass sleeps 50 ms and advances the main looper by 600 ms, so
        // a start delayed by up to 12 s of looper time is still caught. The first started activity
        // decides the answer, and none at all means false.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent started = nextStarted();
            if (started != null) {
                return started.getComponent().getClassName().equals(AmoledScreen.class.getName());
            }
        }
        return false;
    }

    @Test
    public void theServiceIsForegroundOpensTheDisplayOnScreenOffWhenTheRulesAllowAndNotInACall() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Creating the service is enough for it to post the foreground notification with the on
        // text.
        ClockService service = Robolectric.buildService(ClockService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app().getString(R.string.amoled_is_on),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Discharging at 45 lets the display open, and alert mode 3 then stops it.
        battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(screenOffOpensTheDisplay());
        settings().setAlertMode(3);
        assertFalse(screenOffOpensTheDisplay());
        // Alert mode 4 with finish-on-charge 1 blocks the display while discharging. A charging
        // broadcast then lets it open again.
        settings().setAlertMode(4);
        settings().setFinishOnCharge(1);
        assertFalse(screenOffOpensTheDisplay());
        battery(45, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(screenOffOpensTheDisplay());

        // The test is registered only around the ringing state, so events catches the
        // call_received post that ringing produces.
        EventBus.getDefault().register(this);
        TelephonyManager telephony = app().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        waitFor(() -> events.contains("call_received"));
        EventBus.getDefault().unregister(this);
        // The off-hook state is set after unregistering. The service must then keep the display
        // closed on screen off.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle();
        assertFalse(screenOffOpensTheDisplay());
    }

    @Test
    public void bootStartsTheServiceOnlyWhenAutoStartIsOn() {
        BootCompletedIntentReceiver receiver = new BootCompletedIntentReceiver();
        // A non-boot intent starts nothing. getNextStartedService consumes each start, so every
        // null check sees only starts made since the last read.
        receiver.onReceive(app(), new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertNull(shadowOf(app()).getNextStartedService());
        receiver.onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(ClockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // With auto start off, even a boot intent starts nothing.
        settings().setAutoStart(false);
        receiver.onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void theAppStartsTheServiceWhenTheDisplayIsOn() {
        ((App) app()).onCreate();
        // onCreate is called again by hand. With the display off it starts no service, and after
        // enabling the display the second call starts ClockService.
        assertNull(shadowOf(app()).getNextStartedService());
        settings().setAmoledEnabled(true);
        ((App) app()).onCreate();
        assertEquals(ClockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aPostedNotificationShowsItsAppIconOnTheDisplay() throws Exception {
        // The icon is set before the notification is posted, so the display can show the MAIL
        // icon.
        shadowOf(app().getPackageManager()).setApplicationIcon(DisplayTest.MAIL, new ColorDrawable(Color.BLUE));
        AmoledScreen display = Robolectric.buildActivity(AmoledScreen.class).setup().get();
        ServiceController<NotifiService> controller = Robolectric.buildService(NotifiService.class).create();
        // Creating the listener turns the notification access flag on, and destroying it turns the
        // flag off again.
        waitFor(() -> settings().isNotificationAccessEnabled());

        Notification notification = new Notification.Builder(app(), "mail").build();
        controller.get().onNotificationPosted(new StatusBarNotification(DisplayTest.MAIL, DisplayTest.MAIL, 1, null,
                Process.myUid(), Process.myPid(), notification, UserHandle.getUserHandleForUid(Process.myUid()), null, 0));
        // A notification posted for MAIL through the listener must reach the open display and show
        // its icon in the first slot.
        waitFor(() -> display.getImage1().getVisibility() == View.VISIBLE);
        controller.destroy();
        assertFalse(settings().isNotificationAccessEnabled());
    }

    @Test
    public void aMessageBecomesANotificationThatOpensSplash() throws Exception {
        // The bundle carries a notification title and body in the messaging keys, plus a message
        // id and a sender.
        Bundle data = new Bundle();
        data.putString("gcm.notification.title", "New clocks");
        data.putString("gcm.notification.body", "Ten new faces");
        data.putString("gcm.n.e", "1");
        data.putString("google.message_id", "1");
        data.putString("from", "sender");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // The first posted notification must carry that title and body, and its content intent
        // must target Splash.
        Notification notification = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("New clocks", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ten new faces", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Splash.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theWallpaperEngineDrawsTheClockEachFrame() {
        WallpaperService.Engine engine = Robolectric.buildService(ClockWallpaperService.class).create().get().onCreateEngine();
        // The host gives the engine no window: let it draw on the surface it has.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        // A 1080 by 1920 surface is reported and the engine is made visible. The idle then lets it
        // draw a frame on the looper.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
        engine.onVisibilityChanged(true);
        idle();
        // The shadow canvas keeps a description of what was drawn on it, read here from the
        // surface shadow's canvas field.
        Canvas canvas = ReflectionHelpers.getField(Shadow.extract(engine.getSurfaceHolder().getSurface()), "canvas");
        assertTrue(shadowOf(canvas).getDescription().contains("Bitmap (648 x 648) at (216,445)"));
    }
}

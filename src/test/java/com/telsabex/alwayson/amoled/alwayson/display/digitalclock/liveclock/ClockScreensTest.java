/*
 * Drives the clock viewer, the calendar clock and the custom picture clock through Robolectric and
 * checks what each button leaves behind: saved settings, started intents, dialogs, toasts and how
 * AmoledScreen then draws the chosen clock. Helpers build the viewer for a clock number, click
 * inside the dialog that is showing, pick a colour in the latest alert dialog and read the Glide
 * request tagged on an image view. Several tests end by building AmoledScreen with no extras, so
 * the checks there rest on the clock stored in settings.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.app;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.assertStarted;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.find;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.grantDisplayPermissions;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.idle;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.look;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.lookOf;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.nextStarted;
import static com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.TestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.arbelkilani.clock.Clock;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6-8: the clock viewer, the calendar clock and the picture clock. */
@RunWith(RobolectricTestRunner.class)
public class ClockScreensTest {
    /**
     * The clockNumber extra picks the clock, and setup() completes the activity's start before it
     * is returned.
     */
    private static ClocksViewrsAll viewer(int number) {
        Intent intent = new Intent(app(), ClocksViewrsAll.class).putExtra("clockNumber", number);
        return Robolectric.buildActivity(ClocksViewrsAll.class, intent).setup().get();
    }

    /** Clicks a view of the dialog that is showing now. */
    private static void inDialog(int id) {
        // Fails at once if the latest dialog has been dismissed, rather than clicking into it. The
        // idle lets the click's posted work run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Taps a colour in the picker that is showing, then one of its buttons. */
    private static void pickColour(String colour, int button) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The swatch is looked up by the colour string under the picker's decor view. The button
        // then confirms or cancels the choice.
        find(picker.getWindow().getDecorView(), colour).performClick();
        picker.getButton(button).performClick();
        idle();
    }

    /** The Glide request an image view is loading, with its model. */
    private static String loading(ImageView view) {
        // String.valueOf turns a missing tag into "null", so callers' contains checks fail instead
        // of throwing.
        return String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    private static String latestAlertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private static AmoledScreen displayWithoutExtras() {
        return Robolectric.buildActivity(AmoledScreen.class).setup().get();
    }

    private static List<Integer> range(int first, int last) {
        return IntStream.rangeClosed(first, last).boxed().collect(Collectors.toList());
    }

    @Test
    public void thePagerStaysInTheGroupAndArrowsMoveByOne() {
        // Clock 40 lies in the group 31 to 60, so the pager holds those 30 pages and starts at
        // index 40 - 31 = 9. Right moves to 41, and two lefts then reach 39.
        ClocksViewrsAll viewer = viewer(40);
        assertEquals(range(31, 60), viewer.getViewPagerAdapter().getPages());
        assertEquals(9, viewer.getViewPager().getCurrentItem());
        viewer.getRight().performClick();
        assertEquals(41, viewer.getClockNumber());
        viewer.findViewById(R.id.left).performClick();
        viewer.findViewById(R.id.left).performClick();
        assertEquals(39, viewer.getClockNumber());
        // Other numbers pick their own groups: 203 gives 201 to 206, 101 gives 101 to 158, and 28
        // gives no pages at all.
        assertEquals(range(201, 206), viewer(203).getViewPagerAdapter().getPages());
        assertEquals(range(101, 158), viewer(101).getViewPagerAdapter().getPages());
        assertEquals(List.of(), viewer(28).getViewPagerAdapter().getPages());
    }

    @Test
    public void viewOpensTheDisplayWithTheClock() {
        // The always-on entry must start AmoledScreen with the clock under the key clockNum, not
        // clockNumber.
        viewer(64).findViewById(R.id.view_action).performClick();
        inDialog(R.id.alwaysOnDisplay);
        Intent intent = nextStarted();
        assertEquals(AmoledScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals(64, intent.getIntExtra("clockNum", -1));
    }

    @Test
    public void applySavesTheClockThenAsksForThePermissionTheDisplayOrShowsItApplied() {
        ClocksViewrsAll viewer = viewer(7);
        viewer.findViewById(R.id.apply_action).performClick();
        inDialog(R.id.alwaysOnDisplay);
        // Choosing the entry saves clock 7 before any permission is granted. With no permission
        // granted, the permission dialog comes first.
        assertEquals(7, settings().getSelectedClock());
        assertEquals(app().getString(R.string.permission_required), latestAlertTitle());
        // Its positive button requests the permissions. The test grants them and replays the
        // result by hand with 0, the granted code.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        grantDisplayPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals(app().getString(R.string.turn_on), latestAlertTitle());

        // The permissions are granted but the display is still off, so apply asks to turn it on
        // instead of applying.
        viewer.findViewById(R.id.apply_action).performClick();
        inDialog(R.id.alwaysOnDisplay);
        assertEquals(app().getString(R.string.turn_on), latestAlertTitle());

        // Once the display is on, apply shows the applied dialog, and its done button finishes the
        // viewer.
        settings().setAmoledEnabled(true);
        viewer.findViewById(R.id.apply_action).performClick();
        inDialog(R.id.alwaysOnDisplay);
        inDialog(R.id.done);
        assertTrue(viewer.isFinishing());

        assertEquals(lookOf(7), look(displayWithoutExtras().getClock()));
    }

    @Test
    public void liveWallpaperSavesTheClockAndOpensThePicker() {
        // Registers an activity for the change-live-wallpaper action, so that intent resolves in
        // the test.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.wallpaper.livepicker";
        picker.activityInfo.name = "LiveWallpaperChange";
        shadowOf(app().getPackageManager())
                .addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), picker);
        viewer(120).findViewById(R.id.apply_action).performClick();
        inDialog(R.id.liveWallpaper);
        // The clock is stored as the live wallpaper clock, which is a separate setting from the
        // selected clock.
        assertEquals(120, settings().getLiveWallpaperClock());
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, nextStarted().getAction());
    }

    @Test
    public void thePickedColourIsSavedAndCancelKeepsIt() {
        ClocksViewrsAll viewer = viewer(3);
        viewer.findViewById(R.id.color_action).performClick();
        // Confirming #0040FF stores Color.rgb(0, 0x40, 0xFF). It also restarts the viewer on clock
        // 3 while this viewer finishes.
        pickColour("#0040FF", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.rgb(0, 0x40, 0xFF), settings().getClockColor());
        Intent reopened = nextStarted();
        assertEquals(3, reopened.getIntExtra("clockNumber", -1));
        assertTrue(viewer.isFinishing());

        CalendarClock calendar = Robolectric.buildActivity(CalendarClock.class).setup().get();
        calendar.findViewById(R.id.color_action).performClick();
        // Cancelling red in the calendar clock leaves the stored blue untouched. Confirming red
        // then stores Color.RED.
        pickColour("#FF0000", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.rgb(0, 0x40, 0xFF), settings().getClockColor());
        calendar.findViewById(R.id.color_action).performClick();
        pickColour("#FF0000", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, settings().getClockColor());
    }

    @Test
    public void calendarClockViewsAndAppliesClock100() {
        CalendarClock calendar = Robolectric.buildActivity(CalendarClock.class).setup().get();
        // The calendar clock is always clock 100, both for viewing and for applying.
        calendar.findViewById(R.id.viewAction).performClick();
        assertEquals(100, nextStarted().getIntExtra("clockNum", -1));
        calendar.findViewById(R.id.settings_action).performClick();
        assertStarted(MainSettings.class);

        calendar.findViewById(R.id.apply_action).performClick();
        assertEquals(100, settings().getSelectedClock());
        assertEquals(app().getString(R.string.permission_required), latestAlertTitle());
        // Permissions are granted and the display turned on before the second apply, so no dialog
        // appears and a toast confirms instead.
        grantDisplayPermissions();
        settings().setAmoledEnabled(true);
        calendar.findViewById(R.id.apply_action).performClick();
        assertEquals(app().getString(R.string.clock_is_applied), ShadowToast.getTextOfLatestToast());

        // Clock 100 makes the display show its calendar view and hide the ordinary clock.
        AmoledScreen display = displayWithoutExtras();
        assertEquals(View.VISIBLE, display.findViewById(R.id.calendarClock).getVisibility());
        assertEquals(View.GONE, display.getClock().getVisibility());
    }

    @Test
    public void pictureClockStoresThePickedImageShowsItAndRemoveClearsIt() {
        CustomPictureClock custom = Robolectric.buildActivity(CustomPictureClock.class).setup().get();
        // Tapping the picture slot asks for any image through ACTION_GET_CONTENT.
        custom.getSelectView().performClick();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // A result carrying a URI stores it as a string and starts loading it into the slot.
        shadowOf(custom).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture.toString(), settings().getPictureUri());
        assertTrue(loading(custom.getSelectView()).contains("model=" + picture));
        // A result with no intent, or with an intent that has no data, leaves the stored URI as it
        // was.
        shadowOf(custom).receiveResult(pick, Activity.RESULT_OK, null);
        shadowOf(custom).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(picture.toString(), settings().getPictureUri());

        grantDisplayPermissions();
        // Apply saves clock 300. Permissions are granted but the display is off, so the turn-on
        // dialog shows.
        custom.findViewById(R.id.apply_action).performClick();
        assertEquals(300, settings().getSelectedClock());
        assertEquals(app().getString(R.string.turn_on), latestAlertTitle());
        custom.findViewById(R.id.view_action).performClick();
        assertEquals(300, nextStarted().getIntExtra("clockNum", -1));

        AmoledScreen display = displayWithoutExtras();
        // With clock 300, the display shows the picture layout loading the stored URI and hides
        // the ordinary clock.
        assertEquals(View.VISIBLE, display.getGifLayout().getVisibility());
        assertTrue(loading(display.getGifClock()).contains("model=" + picture));
        assertEquals(View.GONE, display.getClock().getVisibility());

        // Remove clears the stored URI and puts the add drawable back in the slot.
        custom.findViewById(R.id.remove).performClick();
        assertNull(settings().getPictureUri());
        assertTrue(loading(custom.getSelectView()).contains("model=" + R.drawable.add));
    }
}

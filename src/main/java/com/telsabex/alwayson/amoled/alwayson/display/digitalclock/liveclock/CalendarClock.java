/*
 * Shows a calendar-style clock screen with four actions: open settings, preview the clock full
 * screen, choose the clock color, and apply it. Applying stores clockNum as the selected clock,
 * asks for READ_PHONE_STATE if it is missing, then either prompts the user to turn on AMOLED mode
 * in MainSettings or confirms with a toast. Every handler reads and writes settings through the
 * one AppSettings instance created in onCreate. Unless settings report ad-free, a banner is added
 * to topAdLayout and requested on its first layout pass, and the lifecycle callbacks pause, resume
 * and destroy it.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import prefs.AppSettings;

public final class CalendarClock extends AppCompatActivity {
    /**
     * Stays null when the user is ad-free, because only loadBanner creates it, so every lifecycle
     * use checks for null first.
     */
    private AdView adView;
    /**
     * Set on the first global layout callback; the listener stays registered and fires on later
     * layouts, so this flag keeps the unit id, size and request to a single run.
     */
    private boolean adLayoutInitialized;
    /**
     * Must be assigned before loadBanner runs, which onCreate does by looking it up just before
     * the call.
     */
    private FrameLayout topAdLayout;
    public MaterialCalendarView materialCalendarView;
    /**
     * Created in onCreate; the click handlers and dialogs dereference it without a null check.
     */
    private AppSettings settings;
    /**
     * Fixed identifier for this screen, sent as the "clockNum" extra to AmoledScreen and saved
     * through setSelectedClock on apply.
     */
    private int clockNum = 100;

    private static final void onColorActionClick(CalendarClock calendarClock, View view) {
        calendarClock.showColorPicker();
    }

    /**
     * Not cancelable, so the user must pick Allow or No; Allow requests READ_PHONE_STATE with
     * request code 1, the code onRequestPermissionsResult checks.
     */
    private final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_required);
        builder.setMessage(R.string.phone_state_permission_desc);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.allow, (dialogInterface, i) -> onAllowPermission(this, dialogInterface, i));
        builder.setNegativeButton(R.string.no, (dialogInterface, i) -> onDenyPermission(dialogInterface, i));
        builder.create().show();
    }

    private static final void onAllowPermission(CalendarClock calendarClock, DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        ActivityCompat.requestPermissions(calendarClock, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }

    private static final void onDenyPermission(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Reached only after the permission is granted while AMOLED mode is off; the positive button
     * opens MainSettings, and the negative button or a back press just closes the dialog.
     */
    private final void showTurnOnDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.turn_on);
        builder.setMessage(R.string.amoled_truned_off_desc);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.turn_on, (dialogInterface, i) -> onTurnOn(this, dialogInterface, i));
        builder.setNegativeButton("No", (dialogInterface, i) -> onTurnOnCancel(dialogInterface, i));
        builder.create().show();
    }

    private static final void onTurnOn(CalendarClock calendarClock, DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        Intent intent = new Intent(calendarClock, MainSettings.class);
        calendarClock.startActivity(intent);
    }

    private static final void onTurnOnCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Any result other than PERMISSION_GRANTED counts as missing.
     */
    private final boolean hasPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * The picker opens on the saved clock color, uses a circular wheel with density 8, and only
     * logs live selections; the color is stored only when OK is pressed.
     */
    private final void showColorPicker() {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this).setTitle(getString(R.string.choose_color));
        AppSettings appSettings = this.settings;
        builder.initialColor(appSettings.getClockColor()).wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(8).setOnColorSelectedListener(new ColorSelectedListener()).setPositiveButton(getString(R.string.ok), new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i, Integer[] allColors) {
                dialog.dismiss();
                AppSettings currentSettings = CalendarClock.this.settings;
                // In the picker library's click listener, the int argument is the selected color,
                // so it becomes the new clock color; Cancel leaves the saved value untouched.
                currentSettings.setClockColor(i);
            }
        }).setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> onColorCancel(dialogInterface, i)).build().show();
    }

    private static final void onColorCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Returns an anchored adaptive banner size for the container's width in dp, using the full
     * screen width if the container has not been measured yet.
     */
    private final AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        float density = metrics.density;
        View view = this.topAdLayout;
        float width = (float) view.getWidth();
        // Fall back to the screen width before the layout has been measured
        if (width == 0.0f) {
            width = (float) metrics.widthPixels;
        }
        // Pixels are converted to dp before sizing, for example 1080 px at density 2.75 gives
        // 392.7, which is truncated to 392 dp.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / density));
        return adSize;
    }

    /**
     * Only creates and attaches the view; the unit id, size and request wait for the layout
     * callback so the container's width can be measured.
     */
    private final void loadBanner() {
        AppSettings appSettings = this.settings;
        if (!appSettings.isAdFree()) {
            AdView newAdView = new AdView(this);
            this.adView = newAdView;
            FrameLayout frameLayout = this.topAdLayout;
            frameLayout.addView(this.adView);
            frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> onAdLayoutReady(this));
        }
    }

    /**
     * The unit id and size are set before loadAd because the request needs both; the null checks
     * cover an adView that was never created.
     */
    private static final void onAdLayoutReady(CalendarClock calendarClock) {
        if (!calendarClock.adLayoutInitialized) {
            calendarClock.adLayoutInitialized = true;
            BaseAdView baseAdView = calendarClock.adView;
            if (baseAdView != null) {
                baseAdView.setAdUnitId(calendarClock.getString(R.string.banner_calendar));
            }
            if (baseAdView != null) {
                baseAdView.setAdSize(calendarClock.getAdSize());
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            if (baseAdView != null) {
                baseAdView.loadAd(adRequest);
            }
        }
    }

    private static final void onSettingsActionClick(CalendarClock calendarClock, View view) {
        Intent intent = new Intent(calendarClock, MainSettings.class);
        calendarClock.startActivity(intent);
    }

    /**
     * Opens the full-screen clock for this screen's identifier without changing the saved
     * selection.
     */
    private static final void onViewActionClick(CalendarClock calendarClock, View view) {
        Intent intent = new Intent(calendarClock, AmoledScreen.class);
        intent.putExtra("clockNum", calendarClock.clockNum);
        calendarClock.startActivity(intent);
    }

    /**
     * The selection is saved before either check, so it is stored even when the user declines the
     * permission or AMOLED mode is off; the toast appears only when both checks pass.
     */
    private static final void onApplyActionClick(CalendarClock calendarClock, View view) {
        AppSettings appSettings = calendarClock.settings;
        appSettings.setSelectedClock(calendarClock.clockNum);
        if (!calendarClock.hasPhoneStatePermission()) {
            calendarClock.showPermissionDialog();
            return;
        }
        if (!appSettings.isAmoledEnabled()) {
            calendarClock.showTurnOnDialog();
        } else {
            Toast.makeText(calendarClock.getApplicationContext(), calendarClock.getString(R.string.clock_is_applied), Toast.LENGTH_SHORT).show();
        }
    }

    public final MaterialCalendarView getMaterialCalendarView() {
        return this.materialCalendarView;
    }

    public final void setMaterialCalendarView(MaterialCalendarView materialCalendarView) {
        this.materialCalendarView = materialCalendarView;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_calendar_clock);
        this.settings = new AppSettings(this);
        View findViewById = findViewById(R.id.calendarView);
        setMaterialCalendarView((MaterialCalendarView) findViewById);
        // Paging is disabled and the top bar hidden so only the current month shows with no
        // header, and a transparent selection color keeps tapped days from being marked.
        getMaterialCalendarView().setPagingEnabled(false);
        getMaterialCalendarView().setTopbarVisible(false);
        getMaterialCalendarView().setSelectionColor(Color.TRANSPARENT);
        getMaterialCalendarView().setWeekDayTextAppearance(R.style.CustomTextAppearanceCal);
        getMaterialCalendarView().setDateTextAppearance(R.style.CustomTextAppearanceCalDay);
        getMaterialCalendarView().addDecorator(new SundayDecorator());
        // Highlights today's date in green with a circle background
        getMaterialCalendarView().addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade viewFacade) {
                viewFacade.addSpan(new ForegroundColorSpan(Color.GREEN));
                Drawable drawable = ContextCompat.getDrawable(CalendarClock.this, R.drawable.custome_circle_whitesh);
                if (drawable != null) {
                    viewFacade.setBackgroundDrawable(drawable);
                }
            }

            @Override
            public boolean shouldDecorate(CalendarDay calendarDay) {
                // Today is recomputed on each call and compared by CalendarDay equality, so only
                // the current date matches.
                CalendarDay today = CalendarDay.today();
                return today.equals(calendarDay);
            }
        });
        ((LinearLayout) findViewById(R.id.settings_action)).setOnClickListener(view -> onSettingsActionClick(this, view));
        ((LinearLayout) findViewById(R.id.viewAction)).setOnClickListener(view -> onViewActionClick(this, view));
        ((LinearLayout) findViewById(R.id.color_action)).setOnClickListener(view -> onColorActionClick(this, view));
        ((LinearLayout) findViewById(R.id.apply_action)).setOnClickListener(view -> onApplyActionClick(this, view));
        // Looked up before loadBanner, which adds the ad view into this container.
        this.topAdLayout = findViewById(R.id.topAdLayout);
        loadBanner();
    }

    @Override
    protected void onDestroy() {
        // Destroying the banner before super.onDestroy releases it while the activity is still
        // alive.
        BaseAdView baseAdView = this.adView;
        if (baseAdView != null) {
            baseAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity pauses, mirroring onResume, which resumes it
        // after super.onResume.
        BaseAdView baseAdView = this.adView;
        if (baseAdView != null) {
            baseAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial toast also appears for an empty result array, which Android delivers when the
        // request is interrupted.
        if (requestCode == 1 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "Permission denied.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseAdView baseAdView = this.adView;
        if (baseAdView != null) {
            baseAdView.resume();
        }
    }

    /**
     * Receives every live selection in the picker but only logs it; saving happens in the positive
     * button listener.
     */
    private static final class ColorSelectedListener implements OnColorSelectedListener {
        @Override
        public void onColorSelected(int selectedColor) {
            Log.i("onColorSelected", "onColorSelected: " + selectedColor);
        }
    }
}

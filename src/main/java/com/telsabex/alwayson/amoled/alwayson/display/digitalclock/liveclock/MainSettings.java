/*
 * Builds the settings screen by binding each view to an AppSettings getter for its starting value
 * and a setter for later changes. bindSwitch and bindSpinner take their saver as a one-method
 * interface, so AppSettings method references fit directly. The AMOLED switch instead goes through
 * setAmoledEnabled, which also controls the foreground ClockService. Text colour and date format
 * map between spinner positions and stored values through TEXT_COLORS and the date_formats array,
 * falling back to position 0 when the stored value is not listed. A single AppSettings instance,
 * created in onCreate, is shared by every listener.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils.ClockService;

import java.util.Arrays;
import java.util.List;

import prefs.AppSettings;

/**
 * One control for each setting; every change is saved at once. Turning the always-on display on
 * starts ClockService, turning it off stops it.
 */
public final class MainSettings extends AppCompatActivity {
    /** In the order of R.array.text_color_names. */
    private static final int[] TEXT_COLORS = {Color.WHITE, Color.LTGRAY, Color.GREEN, Color.YELLOW, Color.CYAN};

    /**
     * Assigned in onCreate before any listener is bound; every lambda below reads it, so it must
     * be set first.
     */
    private AppSettings settings;

    /**
     * Lets a boolean setter such as settings::setPortrait be passed as a switch's saver.
     */
    private interface SwitchSaver {
        void save(boolean checked);
    }

    /**
     * Receives the zero-based adapter position of the entry the user picked.
     */
    private interface OnItemChosen {
        void onItemChosen(int position);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        settings = new AppSettings(this);

        bindSwitch(R.id.amoledSwitch, settings.isAmoledEnabled(), this::setAmoledEnabled);
        bindSwitch(R.id.portraitSwitch, settings.isPortrait(), settings::setPortrait);
        bindSwitch(R.id.autoBrightnessSwitch, settings.isAutoBrightness(), settings::setAutoBrightness);
        bindSwitch(R.id.batteryMonitorSwitch, settings.isBatteryMonitorEnabled(), settings::setBatteryMonitorEnabled);
        bindSwitch(R.id.homeButtonSwitch, settings.isHomeButtonEnabled(), settings::setHomeButtonEnabled);
        bindSwitch(R.id.paddingUpdateSwitch, settings.isPaddingUpdateEnabled(), settings::setPaddingUpdateEnabled);
        bindSwitch(R.id.autoStartSwitch, settings.isAutoStart(), settings::setAutoStart);
        bindSwitch(R.id.showNotificationSwitch, settings.shouldShowNotification(), settings::setShouldShowNotification);

        SeekBar brightness = findViewById(R.id.brightnessSeekBar);
        // Brightness is stored as a float on a 0..255 scale and the cast truncates it, so 127.9
        // shows as 127; any move then saves the whole-number progress back.
        brightness.setProgress((int) settings.getBrightness());
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saves on every progress change, including changes made from code, because
                // fromUser is not checked.
                settings.setBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // indexOf returns -1 for a colour not in TEXT_COLORS; clamping to 0 makes the spinner show
        // the first entry instead of an invalid position.
        int colorIndex = Math.max(0, indexOf(TEXT_COLORS, settings.getTextColor()));
        bindSpinner(R.id.textColorSpinner, R.array.text_color_names, colorIndex,
                position -> settings.setTextColor(TEXT_COLORS[position]));
        // Alert mode and finish-on-charge are stored as the raw spinner position, so the order of
        // the alert_modes and finish_on_charge_modes arrays must match the numeric meanings
        // documented in AppSettings.
        bindSpinner(R.id.alertModeSpinner, R.array.alert_modes, settings.getAlertMode(), settings::setAlertMode);
        bindSpinner(R.id.finishOnChargeSpinner, R.array.finish_on_charge_modes, settings.getFinishOnCharge(),
                settings::setFinishOnCharge);
        // The saved value is the pattern string itself. A stored pattern that is missing from the
        // array selects position 0.
        List<String> dateFormats = Arrays.asList(getResources().getStringArray(R.array.date_formats));
        bindSpinner(R.id.dateFormatSpinner, R.array.date_formats, Math.max(0, dateFormats.indexOf(settings.getDateFormat())),
                position -> settings.setDateFormat(dateFormats.get(position)));

        EditText memo = findViewById(R.id.memoEdit);
        memo.setText(settings.getMemoText());
        memo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke rewrites the whole memo.
                settings.setMemoText(s.toString());
            }
        });

        // Opens the system screen where the user grants notification listener access.
        findViewById(R.id.notificationSettings).setOnClickListener(view ->
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)));
    }

    /**
     * Saves the flag first, then starts or stops the service. On API 26 and up,
     * ContextCompat.startForegroundService requires the service to call startForeground shortly
     * after it starts.
     */
    private void setAmoledEnabled(boolean enabled) {
        settings.setAmoledEnabled(enabled);
        Intent service = new Intent(this, ClockService.class);
        if (enabled) {
            ContextCompat.startForegroundService(this, service);
        } else {
            stopService(service);
        }
    }

    /**
     * Sets the initial state before attaching the listener, so restoring the saved value does not
     * call the saver.
     */
    private void bindSwitch(int id, boolean checked, SwitchSaver saver) {
        CompoundButton button = findViewById(id);
        button.setChecked(checked);
        button.setOnCheckedChangeListener((view, isChecked) -> saver.save(isChecked));
    }

    private void bindSpinner(int id, int labelsId, int selection, OnItemChosen chosen) {
        Spinner spinner = findViewById(id);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, labelsId,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Passing false skips the selection animation. The selection must be a valid index into
        // the labels array.
        spinner.setSelection(selection, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chosen.onItemChosen(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Linear search that returns the first matching index, or -1 when the value is absent.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}

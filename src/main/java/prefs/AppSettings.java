/*
 * Wraps one private SharedPreferences file with a typed getter and setter for each key. It opens
 * the file through the application context, so every instance, whatever Context created it, reads
 * the same data. Setters use apply, which updates the in-memory values at once and writes to disk
 * in the background, so another instance sees a new value immediately within the process. Defaults
 * live only in the getters; an absent key reads as its default without being stored.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The app's settings, one key per value, kept in one SharedPreferences file.
 */
public final class AppSettings {
    /**
     * Renaming the file or any key below makes existing saved values unreadable, because old
     * entries are looked up under the old names.
     */
    private static final String PREFS_NAME = "app_settings";

    private static final String KEY_AD_FREE = "ad_free";
    private static final String KEY_CLOCK_COLOR = "clock_color";
    private static final String KEY_SELECTED_CLOCK = "selected_clock";
    private static final String KEY_LIVE_WALLPAPER_CLOCK = "live_wallpaper_clock";
    private static final String KEY_PICTURE_URI = "picture_uri";
    private static final String KEY_SAVED_OPTION = "saved_option";
    private static final String KEY_AMOLED_ENABLED = "amoled_enabled";
    private static final String KEY_PORTRAIT = "portrait";
    private static final String KEY_AUTO_BRIGHTNESS = "auto_brightness";
    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_ALERT_MODE = "alert_mode";
    private static final String KEY_FINISH_ON_CHARGE = "finish_on_charge";
    private static final String KEY_BATTERY_MONITOR = "battery_monitor";
    private static final String KEY_MEMO_TEXT = "memo_text";
    private static final String KEY_HOME_BUTTON = "home_button";
    private static final String KEY_PADDING_UPDATE = "padding_update";
    private static final String KEY_DATE_FORMAT = "date_format";
    private static final String KEY_AUTO_START = "auto_start";
    private static final String KEY_SHOW_NOTIFICATION = "show_notification";
    private static final String KEY_SERVICE_RUNNING = "service_running";
    private static final String KEY_CLOCK_VISIBLE = "clock_visible";
    private static final String KEY_SETUP_COMPLETED = "setup_completed";
    private static final String KEY_PERMISSIONS_READY = "permissions_ready";

    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        // Using the application context keeps the preferences from holding a reference to an
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** No billing code exists, so nothing in the app sets this. */
    public boolean isAdFree() {
        return prefs.getBoolean(KEY_AD_FREE, false);
    }

    public int getClockColor() {
        return prefs.getInt(KEY_CLOCK_COLOR, Color.WHITE);
    }

    public void setClockColor(int color) {
        prefs.edit().putInt(KEY_CLOCK_COLOR, color).apply();
    }

    /** The clock AmoledScreen shows when started without extras. */
    public int getSelectedClock() {
        return prefs.getInt(KEY_SELECTED_CLOCK, 1);
    }

    public void setSelectedClock(int clockNumber) {
        prefs.edit().putInt(KEY_SELECTED_CLOCK, clockNumber).apply();
    }

    public int getLiveWallpaperClock() {
        // Default 101. Run through ClockProvider.styleClock, floorMod(100, 4) is 0, so the clock
        // shows seconds; 101 is outside 1..27, so it is analog without numerals; and it is outside
        // 31..60, so there is no emoji.
        return prefs.getInt(KEY_LIVE_WALLPAPER_CLOCK, 101);
    }

    public void saveLiveWallpaperClock(int clockNumber) {
        prefs.edit().putInt(KEY_LIVE_WALLPAPER_CLOCK, clockNumber).apply();
    }

    /** The picture of clock 300, as a URI string; null when none is picked. */
    public String getPictureUri() {
        return prefs.getString(KEY_PICTURE_URI, null);
    }

    public void setPictureUri(String uri) {
        prefs.edit().putString(KEY_PICTURE_URI, uri).apply();
    }

    public int getSavedOption() {
        // This class has no setter for this key, so the default 1 is returned unless something
        // else writes it.
        return prefs.getInt(KEY_SAVED_OPTION, 1);
    }

    public boolean isAmoledEnabled() {
        return prefs.getBoolean(KEY_AMOLED_ENABLED, false);
    }

    public void setAmoledEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_AMOLED_ENABLED, enabled).apply();
    }

    public boolean isPortrait() {
        return prefs.getBoolean(KEY_PORTRAIT, true);
    }

    public void setPortrait(boolean portrait) {
        prefs.edit().putBoolean(KEY_PORTRAIT, portrait).apply();
    }

    public boolean isAutoBrightness() {
        return prefs.getBoolean(KEY_AUTO_BRIGHTNESS, true);
    }

    public void setAutoBrightness(boolean auto) {
        prefs.edit().putBoolean(KEY_AUTO_BRIGHTNESS, auto).apply();
    }

    /** On a 0..255 scale. */
    public double getBrightness() {
        // Stored as a float and widened to double; setBrightness narrows back, so precision beyond
        // float is lost.
        return prefs.getFloat(KEY_BRIGHTNESS, 128f);
    }

    public void setBrightness(double brightness) {
        prefs.edit().putFloat(KEY_BRIGHTNESS, (float) brightness).apply();
    }

    public int getTextColor() {
        // An ARGB int; MainSettings writes only colours from its TEXT_COLORS list.
        return prefs.getInt(KEY_TEXT_COLOR, Color.WHITE);
    }

    public void setTextColor(int color) {
        prefs.edit().putInt(KEY_TEXT_COLOR, color).apply();
    }

    /** 0 is no alert; 1..6 close the display below 90, 70, 50, 30, 20 or 10 percent. */
    public int getAlertMode() {
        // Stored as a bare int without range checks; MainSettings writes the spinner position.
        return prefs.getInt(KEY_ALERT_MODE, 0);
    }

    public void setAlertMode(int mode) {
        prefs.edit().putInt(KEY_ALERT_MODE, mode).apply();
    }

    /** 0 never closes the display, 1 closes it when unplugged, 2 when charging. */
    public int getFinishOnCharge() {
        return prefs.getInt(KEY_FINISH_ON_CHARGE, 0);
    }

    public void setFinishOnCharge(int mode) {
        prefs.edit().putInt(KEY_FINISH_ON_CHARGE, mode).apply();
    }

    public boolean isBatteryMonitorEnabled() {
        return prefs.getBoolean(KEY_BATTERY_MONITOR, true);
    }

    public void setBatteryMonitorEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_BATTERY_MONITOR, enabled).apply();
    }

    public String getMemoText() {
        // Defaults to the empty string rather than null.
        return prefs.getString(KEY_MEMO_TEXT, "");
    }

    public void setMemoText(String memo) {
        prefs.edit().putString(KEY_MEMO_TEXT, memo).apply();
    }

    public boolean isHomeButtonEnabled() {
        return prefs.getBoolean(KEY_HOME_BUTTON, true);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_HOME_BUTTON, enabled).apply();
    }

    public boolean isPaddingUpdateEnabled() {
        return prefs.getBoolean(KEY_PADDING_UPDATE, true);
    }

    public void setPaddingUpdateEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_PADDING_UPDATE, enabled).apply();
    }

    /** A SimpleDateFormat pattern. */
    public String getDateFormat() {
        return prefs.getString(KEY_DATE_FORMAT, "EEE, d MMM");
    }

    public void setDateFormat(String pattern) {
        prefs.edit().putString(KEY_DATE_FORMAT, pattern).apply();
    }

    public boolean isAutoStart() {
        return prefs.getBoolean(KEY_AUTO_START, true);
    }

    public void setAutoStart(boolean autoStart) {
        prefs.edit().putBoolean(KEY_AUTO_START, autoStart).apply();
    }

    public boolean shouldShowNotification() {
        return prefs.getBoolean(KEY_SHOW_NOTIFICATION, true);
    }

    public void setShouldShowNotification(boolean show) {
        prefs.edit().putBoolean(KEY_SHOW_NOTIFICATION, show).apply();
    }

    /** Written by NotifiService while it runs; read back as notification access. */
    public void setServiceRunning(boolean running) {
        // Shares one key with isNotificationAccessEnabled, so that method reports whatever was
        // last written here.
        prefs.edit().putBoolean(KEY_SERVICE_RUNNING, running).apply();
    }

    public boolean isNotificationAccessEnabled() {
        // Default false means access reads as off until setServiceRunning(true) is called.
        return prefs.getBoolean(KEY_SERVICE_RUNNING, false);
    }

    /**
     * This class has no getter for this key.
     */
    public void setClockVisible(boolean visible) {
        prefs.edit().putBoolean(KEY_CLOCK_VISIBLE, visible).apply();
    }

    public void setSetupCompleted(boolean completed) {
        prefs.edit().putBoolean(KEY_SETUP_COMPLETED, completed).apply();
    }

    /** True until the permission checklist's Start completes the setup. */
    public boolean isIntroShown() {
        // The stored flag is inverted: its default of false makes this return true on a fresh
        // install.
        return !prefs.getBoolean(KEY_SETUP_COMPLETED, false);
    }

    public void setPermissionsReady(boolean ready) {
        // This class has no getter for this key.
        prefs.edit().putBoolean(KEY_PERMISSIONS_READY, ready).apply();
    }
}

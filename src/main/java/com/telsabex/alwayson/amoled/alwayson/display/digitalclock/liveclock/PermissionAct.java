/*
 * Gates entry to the app behind phone-state and overlay permissions. If both are already held,
 * onCreate forwards straight to Splash and finishes; otherwise it shows four access buttons and a
 * start button. Phone-state and storage are requested through two launchers registered in the
 * constructor, whose static callbacks recolor the matching button and re-run checkButton. Overlay
 * and notification-listener access are granted in system settings, so onResume re-reads all four
 * states when the user comes back. A button with the disabled background means that access is
 * already held, and the start button only proceeds when phone-state and overlay are both granted.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import prefs.AppSettings;

public final class PermissionAct extends AppCompatActivity {

    /**
     * Created in onCreate and read again in onResume and in the start button's click handler.
     */
    private AppSettings settings;
    /**
     * Any of these views can be null if the layout lacks the id, so every use is guarded.
     */
    private TextView phoneStateAccessView;
    private TextView storageAccessView;
    private TextView overlayAccessView;
    private TextView notificationAccessView;
    private TextView startButton;

    /**
     * Registered in the constructor because the activity result API requires registration before
     * the activity is started; launching one shows the system permission dialog and reports back
     * through the static callbacks below.
     */
    private final ActivityResultLauncher<String> storagePermissionLauncher;
    private final ActivityResultLauncher<String> phoneStatePermissionLauncher;

    public PermissionAct() {
        storagePermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> onStoragePermissionResult(this, isGranted));

        phoneStatePermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> onPhoneStatePermissionResult(this, isGranted));
    }

    /**
     * Below API 23 overlay drawing needs no runtime grant, so it reports true; from API 23 on it
     * asks Settings.canDrawOverlays.
     */
    private final boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(this);
        }
        return true;
    }

    private final boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        settings = new AppSettings(this);

        // Fast path: with both required grants already held, the permission screen is never
        // inflated. Storage and notification access are not part of this check.
        if (hasPermission(Manifest.permission.READ_PHONE_STATE) && hasOverlayPermission()) {
            startActivity(new Intent(this, Splash.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_permission);

        // Marks permissions as not ready in the stored settings each time this screen is actually
        // shown.
        settings.setPermissionsReady(false);

        phoneStateAccessView = findViewById(R.id.phoneStateAccess);
        storageAccessView = findViewById(R.id.storageAccess);
        overlayAccessView = findViewById(R.id.overLayAccess);
        notificationAccessView = findViewById(R.id.notificationAccess);

        if (phoneStateAccessView != null) {
            phoneStateAccessView.setOnClickListener(v -> {
                // Launches the dialog only while the permission is missing, so a tap on an already
                // granted item does nothing.
                if (!hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                    phoneStatePermissionLauncher.launch(
                        Manifest.permission.READ_PHONE_STATE
                    );
                }
            });
        }

        if (storageAccessView != null) {
            storageAccessView.setOnClickListener(v -> {
                if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    storagePermissionLauncher.launch(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    );
                }
            });
        }

        if (overlayAccessView != null) {
            // Overlay and notification-listener access have no runtime dialog, so these taps open
            // system settings pages and rely on onResume to pick up the change.
            overlayAccessView.setOnClickListener(v -> {
                openOverlaySettings();
            });
        }

        if (notificationAccessView != null) {
            notificationAccessView.setOnClickListener(v -> {
                openNotificationAccessSettings();
            });
        }

        startButton = findViewById(R.id.startTv);
        if (startButton != null) {
            startButton.setOnClickListener(v -> {
                // Re-checks the live grants at tap time rather than trusting button colors; for
                // example, phone state granted but overlay denied shows the toast and stays on
                // this screen.
                if (hasPermission(Manifest.permission.READ_PHONE_STATE) && hasOverlayPermission()) {
                    settings.setSetupCompleted(true);
                    startActivity(new Intent(this, Splash.class));
                    finish();
                } else {
                    Toast.makeText(this, "Please allow above permissions", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Recolors the start button from the same two grants its click handler requires, so its look
     * matches what a tap would do.
     */
    private void checkButton() {
            boolean hasPermissions = hasPermission(Manifest.permission.READ_PHONE_STATE) && hasOverlayPermission();

            if (startButton != null) {
                startButton.setBackgroundResource(hasPermissions ? R.drawable.btn_back_main : R.drawable.btn_back_main_disabled);
            }
        }

    /**
     * Runs after returning from the settings pages opened above, so items granted there switch to
     * the disabled background here; items not granted keep whatever background they already had.
     */
    protected void onResume() {
        super.onResume();

        if (hasOverlayPermission()) {
            TextView textView = this.overlayAccessView;
            if (textView != null)
                textView.setBackgroundResource(R.drawable.btn_back_main_disabled);
        }

        if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            TextView textView = this.phoneStateAccessView;
            if (textView != null)
                textView.setBackgroundResource(R.drawable.btn_back_main_disabled);
        }

        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            TextView textView = this.storageAccessView;
            if (textView != null)
                textView.setBackgroundResource(R.drawable.btn_back_main_disabled);
        }

        // Notification access is read from the stored AppSettings value, not queried from the
        // system.
        if (settings.isNotificationAccessEnabled()) {
        TextView textView = this.notificationAccessView;
        if (textView != null)
            textView.setBackgroundResource(R.drawable.btn_back_main_disabled);
        }

            checkButton();
    }

    public final void openNotificationAccessSettings() {
        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /**
     * From API 23 on, opens the overlay permission page only while the grant is missing; if it is
     * already held, it just recolors the overlay button. Below API 23 it does nothing, matching
     * hasOverlayPermission reporting true there.
     */
    public final void openOverlaySettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent it = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION);

                String pkg = this.getApplication().getPackageName();

                // The package name is passed twice: once as a plain extra, and once inside a
                // Bundle stored under the show-fragment-args key.
                it.putExtra(":settings:fragment_args_key", pkg);
                Bundle extra = new Bundle();
                extra.putString(":settings:fragment_args_key", pkg);
                it.putExtra(":settings:show_fragment_args", extra);

                this.startActivity(it);
            } else {
                TextView textView = this.overlayAccessView;
                if (textView != null)
                    textView.setBackgroundResource(R.drawable.btn_back_main_disabled);
            }

        }
    }

    // Activity result callbacks
    private static final void onStoragePermissionResult(PermissionAct activity, boolean isGranted) {
        // Static, so the activity is passed in explicitly. A grant flips the storage button to the
        // disabled background and a denial restores btn_back_main; checkButton then refreshes the
        // start button, which does not depend on storage.
        if (isGranted) {
            if (activity.storageAccessView != null)
                activity.storageAccessView.setBackgroundResource(R.drawable.btn_back_main_disabled);
        } else {
            if (activity.storageAccessView != null)
                activity.storageAccessView.setBackgroundResource(R.drawable.btn_back_main);
        }
        activity.checkButton();
    }

    private static final void onPhoneStatePermissionResult(PermissionAct activity, boolean isGranted) {
        // Same pattern for phone state, which is one of the two grants checkButton reads, so a
        // grant here can switch the start button's look at once.
        if (isGranted) {
            if (activity.phoneStateAccessView != null)
                activity.phoneStateAccessView.setBackgroundResource(R.drawable.btn_back_main_disabled);
        } else {
            if (activity.phoneStateAccessView != null)
                activity.phoneStateAccessView.setBackgroundResource(R.drawable.btn_back_main);
        }
        activity.checkButton();
    }
}

/*
 * Starts ClockService as a foreground service after boot, when the auto-start setting is on.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import prefs.AppSettings;

public final class BootCompletedIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, including one from reading settings or starting the service, is printed
        // and swallowed so the receiver returns normally.
        try {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && new AppSettings(context).isAutoStart()) {
                Intent serviceIntent = new Intent(context, ClockService.class);
                ContextCompat.startForegroundService(context, serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

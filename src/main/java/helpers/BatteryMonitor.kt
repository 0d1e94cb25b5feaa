/*
 * Registers a receiver for the sticky battery-changed broadcast in start and unregisters it in
 * stop. Each broadcast writes the charge as a whole percentage into AmoledScreen's batteryText and
 * makes that view visible. start must come before stop.
 */
package helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.view.View
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.AmoledScreen

/**
 * Keeps the display's battery text shown with the battery level while started.
 */
class BatteryMonitor(private val activity: AmoledScreen) {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // Skips broadcasts without a level or with a non-positive scale, which avoids division
            // by zero. For example, level 37 on scale 50 shows "74 %".
            if (level < 0 || scale <= 0) return
            activity.batteryText?.apply {
                visibility = View.VISIBLE
                text = "${level * 100 / scale} %"
            }
        }
    }

    fun start() {
        activity.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    /** Throws when not registered. */
    fun stop() {
        activity.unregisterReceiver(receiver)
    }
}

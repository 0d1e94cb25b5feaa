/*
 * Keeps the service-running and clock-visible flags in AppSettings in step with this notification
 * listener's lifetime, setting both on create and clearing both on destroy. When the system
 * disconnects the listener, it asks to be rebound on API 24 and up. For each posted notification,
 * if the settings allow it, NotificationHelper clears that notification's package inside an IO
 * coroutine.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils

import android.content.ComponentName
import android.os.Build
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import prefs.AppSettings
import notification.NotificationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotifiService : NotificationListenerService() {

    override fun onCreate() {
        super.onCreate()
        // The flags are written on the calling thread, as onDestroy does, so a late write can never
        // undo onDestroy's.
        val localStorage = AppSettings(applicationContext)
        localStorage.setServiceRunning(true)
        localStorage.setClockVisible(true)
    }

    override fun onDestroy() {
        val localStorage = AppSettings(applicationContext)
        localStorage.setServiceRunning(false)
        localStorage.setClockVisible(false)
        super.onDestroy()
    }

    override fun onListenerDisconnected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // requestRebind exists only from API 24, so on older versions the listener stays
            // disconnected.
            requestRebind(ComponentName(this, NotifiService::class.java))
        }
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        super.onNotificationPosted(sbn)
        CoroutineScope(Dispatchers.IO).launch {

        val localStorage = AppSettings(applicationContext)
            if (localStorage.shouldShowNotification()) {
                NotificationHelper.getInstance().clearPackage(sbn.packageName)
            }
        }

    }
}

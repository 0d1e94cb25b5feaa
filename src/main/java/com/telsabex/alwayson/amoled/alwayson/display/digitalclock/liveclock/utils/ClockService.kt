package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.AmoledScreen
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.R
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.AppSettings

/**
 * Runs as a foreground service with a silent notification and watches for the screen turning off.
 * On each screen-off, it checks call state and battery rules on an IO coroutine. If they pass, it
 * switches to the main thread and starts AmoledScreen 500 ms later. A call-state listener keeps
 * inCall current and posts "call_received" on EventBus when the phone rings. onDestroy unregisters
 * the receiver and the listener that onCreate registered. onTaskRemoved asks for the service to be
 * started again.
 */
class ClockService : Service() {
    lateinit var notificationChannel: NotificationChannel
    lateinit var mNotifyManager: NotificationManager
    lateinit var mBuilder: NotificationCompat.Builder
    /**
     * The same id is given to the builder and to the channel created in showNotification, so the
     * notification is posted into that channel.
     */
    private var channelId = "com.example.aod.keepalive"
    /**
     * Set to true only while the call state is OFFHOOK. isBatteryConditionMet returns false while
     * it is true, so turning the screen off during a call does not open AmoledScreen.
     */
    private var inCall = false
    /**
     * The call state callback (API 31+) or listener that onCreate registers and onDestroy
     * unregisters; null without READ_PHONE_STATE.
     */
    private var callStateCallback: Any? = null
    /**
     * The receiver is registered for both SCREEN_ON and SCREEN_OFF, but only SCREEN_OFF leads to
     * any work.
     */
    private val mScreenStateBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_SCREEN_OFF) {
                // The battery and settings check runs off the main thread. Only the activity
                // launch moves back to Main, and it is delayed by 500 ms through a Handler on the
                // main looper.
                GlobalScope.launch(Dispatchers.IO) {
                    if (isBatteryConditionMet(this@ClockService.applicationContext)) {
                        withContext(Dispatchers.Main) {
                            Handler(mainLooper).postDelayed({
                                openAmoledScreen(this@ClockService)
                            }, 500)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returning null means no client can bind, so the service runs only through start requests.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        mNotifyManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The foreground notification is posted as soon as the service is created. onStartCommand
        // posts it again on every start.
        showNotification()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        // Screen on and off broadcasts reach only receivers registered at runtime, which is why
        // this is done here rather than in the manifest.
        registerReceiver(mScreenStateBroadcastReceiver, filter)
        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // Without READ_PHONE_STATE, no listener is registered. callStateCallback then stays null
        // and inCall stays false.
        if (hasPhoneStatePermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyManager.registerTelephonyCallback(
                    mainExecutor,
                    object : TelephonyCallback(), TelephonyCallback.CallStateListener {
                        override fun onCallStateChanged(state: Int) {
                            // inCall is reset on every state change, so IDLE clears it. Unlike the
                            // older listener below, OFFHOOK here only sets inCall and does not
                            // post the event.
                            inCall = false
                            when (state) {
                                TelephonyManager.CALL_STATE_RINGING -> hideScreen()
                                TelephonyManager.CALL_STATE_OFFHOOK -> inCall = true
                            }

                        }
                    }.also { callStateCallback = it },
                )
            } else {
                // runCatching swallows any exception thrown while handling a state change. On
                // these API levels, both RINGING and OFFHOOK post "call_received".
                telephonyManager.listen(object : PhoneStateListener() {
                    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                        runCatching {
                            inCall = false
                            when (state) {
                                TelephonyManager.CALL_STATE_RINGING -> hideScreen()
                                TelephonyManager.CALL_STATE_OFFHOOK -> {
                                    hideScreen()
                                    inCall = true
                                }

                                else -> {}
                            }
                        }
                    }
                }.also { callStateCallback = it }, PhoneStateListener.LISTEN_CALL_STATE)
            }
        }
    }

    private fun hasPhoneStatePermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Posts a plain String event on the default EventBus from an IO coroutine. Subscribers must
     * match on the String "call_received".
     */
    private fun hideScreen() {
        CoroutineScope(Dispatchers.IO).launch {
            EventBus.getDefault().post("call_received")
        }
    }

    private fun showNotification() {

        // The builder is created without a channel; the channel id is set further down in both
        // branches.
        mBuilder = NotificationCompat.Builder(this)
        mBuilder
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.amoled_is_on))
            .setSmallIcon(R.drawable.top_clock)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setOngoing(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId(channelId)
            notificationChannel = NotificationChannel(
                channelId,
                "Keep Alive",
                NotificationManager.IMPORTANCE_MIN,
            )
            // Importance is lowered to IMPORTANCE_NONE before the channel is created, so the
            // channel is registered with NONE, not the MIN passed to the constructor.
            notificationChannel.importance = NotificationManager.IMPORTANCE_NONE
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            mNotifyManager.createNotificationChannel(notificationChannel)
            val notification = mBuilder.build()
            // Notification id 1 is shared with the cancel call in onDestroy on older versions.
            startForeground(1, notification)
        } else {
            // Below API 26, the notification is only posted with id 1 and the service is not put
            // into the foreground.
            mBuilder.setChannelId(channelId)
            val notification = mBuilder.build()
            mNotifyManager.notify(1, notification)
        }
    }

    override fun onDestroy() {
        unregisterReceiver(mScreenStateBroadcastReceiver)
        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val callback = callStateCallback
        // The type checks pick the right unregister call for whichever kind of listener onCreate
        // stored. A null callback matches neither branch, so nothing is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && callback is TelephonyCallback) {
            telephonyManager.unregisterTelephonyCallback(callback)
        } else if (callback is PhoneStateListener) {
            telephonyManager.listen(callback, PhoneStateListener.LISTEN_NONE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification. Before API 26, the notification posted
            // with id 1 is cancelled instead.
            stopForeground(true)
        } else {
            mNotifyManager.cancel(1)
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        showNotification()
        // If the process is killed, START_REDELIVER_INTENT asks the system to recreate the service
        // and redeliver the last intent.
        return START_REDELIVER_INTENT
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        if (rootIntent != null) {
            // The service is only restarted when the removed task came with a root intent.
            ContextCompat.startForegroundService(this, Intent(this, ClockService::class.java))
        }
    }

    /**
     *
     * Helper function to decide whether to show the Amoled Screen
     */
    private fun isBatteryConditionMet(context: Context): Boolean {
        if (inCall){
            return false
        }
        val settings = AppSettings(context)
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Passing a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        val batteryStatus = context.registerReceiver(null, intentFilter)

        // A missing intent or extra gives -1, which counts as not charging.
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL

        // The level is turned into a percentage. For example, level 45 on scale 50 gives 4500 /
        // 50.0 = 90. A null intent gives 0.
        val batteryLevel = batteryStatus?.let { intent ->
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            ((level * 100) / scale.toFloat()).toInt()
        } ?: 0

        val batteryThresholdMode = settings.alertMode

        // The first matching case wins. For example, alertMode 3 with 49% returns false. With
        // alertMode 3 at 60%, finishOnCharge 1 and no charger, the level check passes but the
        // charge rule returns false. An alertMode outside 1 to 6 skips the level checks.
        return when {
            batteryThresholdMode == 1 && batteryLevel < 90 -> false
            batteryThresholdMode == 2 && batteryLevel < 70 -> false
            batteryThresholdMode == 3 && batteryLevel < 50 -> false
            batteryThresholdMode == 4 && batteryLevel < 30 -> false
            batteryThresholdMode == 5 && batteryLevel < 20 -> false
            batteryThresholdMode == 6 && batteryLevel < 10 -> false
            // finishOnCharge 2 blocks while charging, 1 blocks while not charging, and any other
            // value ignores charging.
            isCharging && settings.finishOnCharge == 2 -> false
            !isCharging && settings.finishOnCharge == 1 -> false
            else -> true
        }
    }

    /**
     *
     * Helper function to open AmoledScreen
     */
    private fun openAmoledScreen(service: ClockService) {
        try {
            val myActivityIntent = Intent(
                service.applicationContext,
                AmoledScreen::class.java
            )
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service context.
            myActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            service.startActivity(myActivityIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

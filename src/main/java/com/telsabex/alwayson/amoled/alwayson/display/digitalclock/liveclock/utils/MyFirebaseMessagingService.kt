package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.R
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.Splash

class MyFirebaseMessagingService : FirebaseMessagingService() {
    
    companion object {
        private const val TAG = "MyFirebaseMsgService"
        private const val CHANNEL_ID = "fcm_default_channel"
        private const val CHANNEL_NAME = "Always On Display Channel"
    }
    
    /**
     * Called when a message is received from Firebase.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)
        
        // Check if message contains a notification payload
        remoteMessage.notification?.let { notification ->
            Log.d(TAG, "Message Notification Body: ${notification.body}")
            
            // Extract notification title and body safely
            val title = notification.title ?: "FCM Notification"
            val body = notification.body ?: "FCM Body"
            
            // Show notification to user
            showNotification(title = title, body = body)
        }
    }
    
    /**
     * Called when the FCM token is refreshed.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token received")
        // The token is only logged here and is not sent anywhere.
        sendRegistrationToken(token)
    }
    
    /**
     * Returns appropriate PendingIntent flags based on Android version.
     */
    private fun pendingIntentFlags(isMutable: Boolean): Int {
        // FLAG_MUTABLE exists from API 31 and FLAG_IMMUTABLE from API 23. A mutable request below
        // API 31 falls through to FLAG_UPDATE_CURRENT alone. For example, isMutable = true on API
        // 30 returns FLAG_UPDATE_CURRENT.
        return if (isMutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else if (!isMutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }
    
    /**
     * Logs that the FCM registration token would be sent to the server.
     */
    private fun sendRegistrationToken(token: String) {
        Log.d(TAG, "sendRegistrationTokenToServer()")
    }
    
    /**
     * Displays a notification with the given title and body.
     */
    private fun showNotification(title: String, body: String) {
        // Create an intent to open the Splash activity when notification is tapped
        val intent = Intent(this, Splash::class.java).apply {
            // If Splash is already in the task, the activities above it are finished instead of
            // stacking a new copy on top.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Request code 0 together with FLAG_UPDATE_CURRENT means every message reuses one
        // PendingIntent, and its extras are replaced each time.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            pendingIntentFlags(true)
        )
        
        // Get default notification sound
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        
        // Build the notification
        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentText(body)
            .setContentTitle(title)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.top_clock)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        
        // Create notification channel for Android Oreo and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not change that channel's
            // importance, so repeating this call on every message is harmless.
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
        
        // Display the notification
        notificationManager.notify(0, notificationBuilder.build())
    }
}

package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.sdk.AppLovinSdk
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.AppSettings
import startup.AppInitializer
import java.util.Date

/**
 * Tracks the most recently started activity, so the process-level ON_START event has an activity
 * to show the app open ad on.
 */
class App : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private lateinit var settings: AppSettings
    private lateinit var appOpenAdManager: AppOpenAdManager
    private var currentActivity: Activity? = null

    /** Interface definition for a callback to be invoked when the app open ad is complete. */
    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    /** Inner class that loads and shows app open ads. */
    private inner class AppOpenAdManager {
        /**
         * Kept until it is shown or is older than four hours. It is cleared after a dismissal or a
         * failed show.
         */
        private var loadedAd: AppOpenAd? = null
        private var isLoadingAd = false
        var isShowingAd = false
        private var loadTime: Long = 0
        /**
         * Starts at most one load at a time. It returns without loading while a load is pending,
         * while a fresh ad is held, or when ads are disabled in settings.
         */
        fun loadAd(context: Context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable() || settings.isAdFree()) {
                return
            }
            // Set before the request so a second call during the load returns early. Both
            // callbacks below clear it.
            isLoadingAd = true
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                context,
                context.getString(R.string.app_open_ad),
                request,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    override fun onAdLoaded(ad: AppOpenAd) {
                        loadedAd = ad
                        isLoadingAd = false
                        // Records the load time that isAdAvailable() measures age against.
                        loadTime = Date().time
                        Log.d(LOG_TAG, "onAdLoaded.")
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        isLoadingAd = false
                        Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.message)
                    }
                })
        }

        /** Check if ad was loaded more than n hours ago. */
        private fun wasLoadTimeLessThan(numHours: Long): Boolean {
            // Example: numHours 4 gives a limit of 4 * 3,600,000 = 14,400,000 ms, so an ad loaded
            // 14,400,001 ms ago counts as expired.
            val dateDifference = (Date().time) - loadTime
            val numMilliSecondsPerHour: Long = 3600000
            return dateDifference < numMilliSecondsPerHour * numHours
        }

        /** Check if ad exists and can be shown. */
        private fun isAdAvailable(): Boolean {
            // An ad that is held but past the age limit counts as unavailable, so loadAd() goes
            // ahead and the next loaded ad overwrites it.
            return loadedAd != null && wasLoadTimeLessThan(4)
        }

        /**
         * Show the ad if one isn't already showing.
         *
         * @param activity the activity that shows the app open ad
         */
        @JvmOverloads
        fun showAd(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener = NoOpAdCompleteListener()) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                Log.d(LOG_TAG, "The app open ad is already showing.")
                return
            }

            // Ads are disabled in the settings: only invoke the callback.
            if (settings.isAdFree()) {
                onShowAdCompleteListener.onShowAdComplete()
                return
            }
            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.")
                onShowAdCompleteListener.onShowAdComplete()
                loadAd(activity)
                return
            }
            Log.d(LOG_TAG, "Will show ad.")
            // Both end callbacks clear the ad and the showing flag, notify the listener, and start
            // loading the next ad.
            loadedAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                /** Called when fullscreen content is dismissed. */
                override fun onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    loadedAd = null
                    isShowingAd = false
                    Log.d(LOG_TAG, "onAdDismissedFullScreenContent.")
                    onShowAdCompleteListener.onShowAdComplete()
                    loadAd(activity)
                }

                /** Called when fullscreen content failed to show. */
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Set the reference to null so isAdAvailable() returns false.
                    loadedAd = null
                    isShowingAd = false
                    Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.message)
                    onShowAdCompleteListener.onShowAdComplete()
                    loadAd(activity)
                }

                /** Called when fullscreen content is shown. */
                override fun onAdShowedFullScreenContent() {
                    Log.d(LOG_TAG, "onAdShowedFullScreenContent.")
                }
            })
            // Set before the call below so that any showAd() arriving during display returns
            // early.
            isShowingAd = true
            loadedAd?.show(activity)
        }
    }

    private class NoOpAdCompleteListener : OnShowAdCompleteListener {
        override fun onShowAdComplete() {
            // No-op
        }
    }

    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        appOpenAdManager.showAd(activity, onShowAdCompleteListener)
    }

    /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // These screens never get an app open ad when the app comes to the foreground.
        if (currentActivity is PermissionAct || currentActivity is AmoledScreen || currentActivity is Splash) {
            return
        }
        // currentActivity is null until the first activity starts, and then nothing is shown.
        currentActivity?.let { appOpenAdManager.showAd(it) }
    }

    /** ActivityLifecycleCallback methods. */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {

        // While an ad is up, activities started in the meantime are not recorded, so
        // currentActivity keeps pointing at the activity the ad was shown from.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onCreate() {
        super.onCreate()
        // Must be assigned before appOpenAdManager is used, because every load and show reads
        // settings.
        settings = AppSettings(this.applicationContext)
        MobileAds.initialize(applicationContext)
        // Ad SDK setup runs on an IO coroutine that is not awaited, so onCreate can return before
        // it finishes.
        CoroutineScope(Dispatchers.IO).launch {
            AppLovinSdk.getInstance(applicationContext).setMediationProvider("max")
            AppLovinSdk.getInstance(applicationContext).initializeSdk(null)
            AudienceNetworkAds.initialize(applicationContext)
        }
        AppInitializer.initialize(this)
        this.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // This is lateinit, and onActivityStarted and onMoveToForeground read it, so neither may
        // fire before this line.
        appOpenAdManager = AppOpenAdManager()
    }

    companion object {
        private const val LOG_TAG = "MyApplication"
    }
}

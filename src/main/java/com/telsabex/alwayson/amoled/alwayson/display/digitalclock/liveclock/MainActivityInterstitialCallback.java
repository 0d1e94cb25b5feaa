/*
 * Google full-screen callback for MainActivity's interstitial: whether the ad is dismissed or
 * fails to show, it clears the held interstitial and starts the activity's next intent.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class MainActivityInterstitialCallback extends FullScreenContentCallback {
    final MainActivity activity;

    MainActivityInterstitialCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Clearing first means MainActivity no longer holds the used ad when the next screen
        // starts.
        MainActivity.setGoogleInterstitial(activity, null);
        activity.startActivity(activity.getNextIntent());
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        MainActivity.setGoogleInterstitial(activity, null);
        activity.startActivity(activity.getNextIntent());
    }
}

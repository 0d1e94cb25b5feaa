package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import q3.a_2;
import q3.k_2;

/**
 * Interstitial callback for MainActivity: both outcomes clear the stored ad, so it is never shown
 * twice, then start getNextIntent.
 */
public final class MainActivityInterstitialCallback extends k_2 {
    final MainActivity activity;

    MainActivityInterstitialCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void b() {
        MainActivity.setGoogleInterstitial(activity, null);
        activity.startActivity(activity.getNextIntent());
    }

    @Override
    public void c(a_2 error) {
        super.c(error);
        MainActivity.setGoogleInterstitial(activity, null);
        activity.startActivity(activity.getNextIntent());
    }
}

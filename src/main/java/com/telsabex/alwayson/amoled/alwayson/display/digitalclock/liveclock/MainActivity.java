/*
 * Routes each button tap to a clock screen or to the settings, putting an interstitial ad first
 * when one is loaded. onResume asks for an ad unless the app is ad-free or an ad is already held.
 * The load callback stores the ad in googleInterstitial and attaches
 * MainActivityInterstitialCallback to it. open records the target in nextIntent before showing the
 * ad, so the target is still reachable through getNextIntent once the ad covers the screen. With
 * no ad held, open starts the screen at once.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import prefs.AppSettings;

/**
 * The hub: one entry for each clock screen and for the settings. A loaded interstitial is shown
 * before the chosen screen, which MainActivityInterstitialCallback then opens.
 */
public final class MainActivity extends AppCompatActivity {
    private InterstitialAd googleInterstitial;
    private Intent nextIntent;

    /**
     * Static setter for the held ad. Passing null makes the next open start its screen directly
     * and lets the next onResume request a fresh ad.
     */
    static void setGoogleInterstitial(MainActivity activity, InterstitialAd interstitialAd) {
        activity.googleInterstitial = interstitialAd;
    }

    /**
     * Returns the target of the most recent tap, or null before any tap.
     */
    Intent getNextIntent() {
        return nextIntent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        findViewById(R.id.digitalClocks).setOnClickListener(view -> open(DigitalClocksAll.class));
        findViewById(R.id.analogClocks).setOnClickListener(view -> open(AnalogClocksList.class));
        findViewById(R.id.emojiClocks).setOnClickListener(view -> open(EmojiClocksAll.class));
        findViewById(R.id.pictureClocks).setOnClickListener(view -> open(PictureClock.class));
        findViewById(R.id.calendarClock).setOnClickListener(view -> open(CalendarClock.class));
        findViewById(R.id.customPictureClock).setOnClickListener(view -> open(CustomPictureClock.class));
        findViewById(R.id.mainSettings).setOnClickListener(view -> open(MainSettings.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        // The null check stops onResume from requesting a second ad while one is still held.
        if (new AppSettings(this).isAdFree() || googleInterstitial != null) {
            return;
        }
        InterstitialAd.load(this, getString(R.string.interstitial_main), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        googleInterstitial = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new MainActivityInterstitialCallback(MainActivity.this));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the field on failure means the next onResume retries, and open
                        // falls through to startActivity meanwhile.
                        googleInterstitial = null;
                    }
                });
    }

    private void open(Class<?> screen) {
        // Set before show, so the pending target is always the button just tapped, even if an
        // earlier tap left another intent here.
        nextIntent = new Intent(this, screen);
        if (googleInterstitial != null) {
            googleInterstitial.show(this);
        } else {
            startActivity(nextIntent);
        }
    }
}

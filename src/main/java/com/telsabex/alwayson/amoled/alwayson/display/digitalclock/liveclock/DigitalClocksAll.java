/*
 * Shows a screen of 26 styled Clock views and, when one is tapped through showClock, opens
 * ClocksViewrsAll with that clock's style number, sometimes after a full-screen interstitial ad.
 * Ads come from two SDKs: Google Mobile Ads is tried first for both the native ad slot and the
 * interstitial, and the MAX SDK is the fallback when a Google load fails. Shared fields hold the
 * current ad objects; each new native ad destroys the one it replaces, and onDestroy releases what
 * remains. targetIntent is the hand-off between showClock and every ad-close callback, which start
 * it once the ad is gone. Google ad requests are skipped when AppSettings reports ad-free, and the
 * MAX fallbacks are only reached from those requests.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.arbelkilani.clock.Clock;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.concurrent.TimeUnit;

import databinding.UnifiedAdBinding;

import prefs.AppSettings;
import helpers.ClockProvider;

/**
 * Registered as its own MaxAdListener, so the MAX interstitial's load, show and hide events arrive
 * in the overridden callbacks further down.
 */
public final class DigitalClocksAll extends AppCompatActivity implements MaxAdListener {

    /**
     * Holds the Clock being styled in initClocks; after that runs it refers to the last one, the
     * view with id clock26.
     */
    public Clock clock;
    /**
     * Set by showClock before any interstitial is shown, and started by whichever ad callback
     * closes it; null until the first clock is tapped.
     */
    private Intent targetIntent;
    /**
     * Alternates between clock taps so an interstitial is offered on at most every other tap; it
     * only flips to true when an ad is actually shown.
     */
    private boolean interstitialShown;
    /**
     * Container for the native ad; it must be assigned in onCreate before loadGoogleNativeAd,
     * because both native binding paths write into it.
     */
    public FrameLayout nativeAdLayout;
    /**
     * Created anew on each MAX native load and kept so the loaded ad and the loader can be
     * destroyed later.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Count of consecutive MAX interstitial load failures, which sets the retry delay; reset to 0
     * on a successful load.
     */
    private int retryAttempt;
    /**
     * Current MAX native ad, or null; destroyed through nativeAdLoader before a newer one replaces
     * it and in onDestroy.
     */
    private MaxAd nativeAd;
    /**
     * Google interstitial ready to show, or null; cleared on load failure and whenever it closes
     * or fails to show, which lets loadInterstitialAd request another.
     */
    private InterstitialAd googleInterstitial;
    /**
     * One shared load callback reused for every Google interstitial request.
     */
    private final InterstitialListener interstitialListener = new InterstitialListener();
    /**
     * MAX interstitial fallback; created in onCreate, so callbacks that use it must not fire
     * before that.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Google native ad currently displayed, or null; destroyed before being replaced and in
     * onDestroy.
     */
    private NativeAd googleNativeAd;

    /**
     * Load callback for Google interstitials: a failure hands over to the MAX interstitial, and a
     * success stores the ad and wires its close handling.
     */
    private final class InterstitialListener extends InterstitialAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // Clearing the field makes showClock fall through to the MAX ad; interstitialAd is
            // already set, because this load starts from onResume, after onCreate built it.
            DigitalClocksAll.this.googleInterstitial = null;
            MaxInterstitialAd maxInterstitialAd = DigitalClocksAll.this.interstitialAd;
            maxInterstitialAd.loadAd();
        }

        @Override
        public void onAdLoaded(InterstitialAd loadedAd) {
            DigitalClocksAll.this.googleInterstitial = loadedAd;
            InterstitialAd currentAd = DigitalClocksAll.this.googleInterstitial;
            if (currentAd != null) {
                // Both outcomes, dismissed or failed to show, drop the used ad and continue to the
                // clock the user tapped, so the ad never swallows the navigation.
                currentAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // loadInterstitialAd refuses to load while this field is non-null, so
                        // nulling it here is what allows the next onResume to fetch a new ad.
                        DigitalClocksAll.this.googleInterstitial = null;
                        DigitalClocksAll.this.startActivity(DigitalClocksAll.this.getTargetIntent());
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        DigitalClocksAll.this.googleInterstitial = null;
                        DigitalClocksAll.this.startActivity(DigitalClocksAll.this.getTargetIntent());
                    }
                });
            }
        }
    }

    /**
     * Looks up each of the 26 Clock views and passes it to ClockProvider.styleClock with its style
     * number, storing the returned Clock in the clock field each time. The id-to-number pairing is
     * not sequential and must match the pairing in showClock, so a tapped clock opens in the same
     * style it was drawn with.
     */
    private final void initClocks() {
        View clockView1 = findViewById(R.id.clock1);
        setClock((Clock) clockView1);
        setClock(new ClockProvider().styleClock(getClock(), this, 1));
        View clockView2 = findViewById(R.id.clock2);
        setClock((Clock) clockView2);
        setClock(new ClockProvider().styleClock(getClock(), this, 2));
        View clockView3 = findViewById(R.id.clock3);
        setClock((Clock) clockView3);
        setClock(new ClockProvider().styleClock(getClock(), this, 3));
        View clockView4 = findViewById(R.id.clock4);
        setClock((Clock) clockView4);
        setClock(new ClockProvider().styleClock(getClock(), this, 4));
        // The ids skip clock5 to clock8 here: clock9 through clock22 take styles 5 to 18.
        View clockView5 = findViewById(R.id.clock9);
        setClock((Clock) clockView5);
        setClock(new ClockProvider().styleClock(getClock(), this, 5));
        View clockView6 = findViewById(R.id.clock10);
        setClock((Clock) clockView6);
        setClock(new ClockProvider().styleClock(getClock(), this, 6));
        View clockView7 = findViewById(R.id.clock11);
        setClock((Clock) clockView7);
        setClock(new ClockProvider().styleClock(getClock(), this, 7));
        View clockView8 = findViewById(R.id.clock12);
        setClock((Clock) clockView8);
        setClock(new ClockProvider().styleClock(getClock(), this, 8));
        View clockView9 = findViewById(R.id.clock13);
        setClock((Clock) clockView9);
        setClock(new ClockProvider().styleClock(getClock(), this, 9));
        View clockView10 = findViewById(R.id.clock14);
        setClock((Clock) clockView10);
        setClock(new ClockProvider().styleClock(getClock(), this, 10));
        View clockView11 = findViewById(R.id.clock15);
        setClock((Clock) clockView11);
        setClock(new ClockProvider().styleClock(getClock(), this, 11));
        View clockView12 = findViewById(R.id.clock16);
        setClock((Clock) clockView12);
        setClock(new ClockProvider().styleClock(getClock(), this, 12));
        View clockView13 = findViewById(R.id.clock17);
        setClock((Clock) clockView13);
        setClock(new ClockProvider().styleClock(getClock(), this, 13));
        View clockView14 = findViewById(R.id.clock18);
        setClock((Clock) clockView14);
        setClock(new ClockProvider().styleClock(getClock(), this, 14));
        View clockView15 = findViewById(R.id.clock19);
        setClock((Clock) clockView15);
        setClock(new ClockProvider().styleClock(getClock(), this, 15));
        View clockView16 = findViewById(R.id.clock20);
        setClock((Clock) clockView16);
        setClock(new ClockProvider().styleClock(getClock(), this, 16));
        View clockView17 = findViewById(R.id.clock21);
        setClock((Clock) clockView17);
        setClock(new ClockProvider().styleClock(getClock(), this, 17));
        View clockView18 = findViewById(R.id.clock22);
        setClock((Clock) clockView18);
        setClock(new ClockProvider().styleClock(getClock(), this, 18));
        // clock27 to clock30 take styles 19 to 22, and clock23 to clock26 then take 23 to 26.
        View clockView19 = findViewById(R.id.clock27);
        setClock((Clock) clockView19);
        setClock(new ClockProvider().styleClock(getClock(), this, 19));
        View clockView20 = findViewById(R.id.clock28);
        setClock((Clock) clockView20);
        setClock(new ClockProvider().styleClock(getClock(), this, 20));
        View clockView21 = findViewById(R.id.clock29);
        setClock((Clock) clockView21);
        setClock(new ClockProvider().styleClock(getClock(), this, 21));
        View clockView22 = findViewById(R.id.clock30);
        setClock((Clock) clockView22);
        setClock(new ClockProvider().styleClock(getClock(), this, 22));
        View clockView23 = findViewById(R.id.clock23);
        setClock((Clock) clockView23);
        setClock(new ClockProvider().styleClock(getClock(), this, 23));
        View clockView24 = findViewById(R.id.clock24);
        setClock((Clock) clockView24);
        setClock(new ClockProvider().styleClock(getClock(), this, 24));
        View clockView25 = findViewById(R.id.clock25);
        setClock((Clock) clockView25);
        setClock(new ClockProvider().styleClock(getClock(), this, 25));
        View clockView26 = findViewById(R.id.clock26);
        setClock((Clock) clockView26);
        setClock(new ClockProvider().styleClock(getClock(), this, 26));
    }

    /**
     * Requests a Google interstitial on each resume unless the user is ad-free or one is already
     * waiting, so at most one loaded Google interstitial is held; the result arrives in
     * interstitialListener.
     */
    private final void loadInterstitialAd() {
        if(new AppSettings(this).isAdFree()){
            return;
        }

        if (googleInterstitial != null) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstial_third), adRequest, interstitialListener);
    }

    /**
     * Starts the native ad chain: a loaded Google ad goes to bindGoogleNativeAd, and a failure
     * releases any earlier Google ad and tries the MAX native ad instead. The ad-free check here
     * is the only one guarding that MAX fallback.
     */
    private final void loadGoogleNativeAd() {
        if(new AppSettings(this).isAdFree()){
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_digital))
                .forNativeAd(nativeAd -> bindGoogleNativeAd(DigitalClocksAll.this, nativeAd))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        NativeAd ad = googleNativeAd;
                        if (ad != null) {
                            ad.destroy();
                        }
                        // Fall back to the AppLovin native ad
                        loadMaxNativeAd();
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);
    }

    /**
     * Takes the activity explicitly and checks its state because the ad can arrive after the
     * screen is finishing or being recreated; in that case the new ad is destroyed instead of
     * being attached to a view that is going away.
     */
    private final void bindGoogleNativeAd(DigitalClocksAll activity, NativeAd nativeAd) {
        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
            NativeAd ad = nativeAd;
            if (ad != null) {
                ad.destroy();
            }
        } else {
            // A MAX ad was showing, so its loader is destroyed before the Google ad takes the
            // slot.
            if (activity.nativeAd != null) {
                MaxNativeAdLoader loader = activity.nativeAdLoader;
                if (loader != null) {
                    loader.destroy();
                }
            }
            // Releasing the previous Google ad before storing the new one keeps a single live
            // Google native ad.
            NativeAd ad = activity.googleNativeAd;
            if (ad != null) {
                ad.destroy();
            }
            activity.googleNativeAd = nativeAd;
            // A fresh binding is inflated for each ad and swapped in whole, replacing the
            // placeholder from onCreate or any earlier ad.
            UnifiedAdBinding unifiedAdBinding = UnifiedAdBinding.inflate(activity.getLayoutInflater());
            NativeAd currentAd = activity.googleNativeAd;
            activity.bindNativeAdViews(currentAd, unifiedAdBinding);
            activity.getNativeAdLayout().removeAllViews();
            activity.getNativeAdLayout().addView(unifiedAdBinding.getRoot());
        }
    }

    /**
     * Loads a MAX native ad into a view built from ad_unified_main, with the binder mapping each
     * MAX asset to a view id in that layout. Only reached from the Google failure path; a MAX
     * failure is just logged, leaving whatever the slot already held.
     */
    private final void loadMaxNativeAd() {
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.ad_unified_main)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setAdvertiserTextViewId(R.id.ad_advertiser)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.ad_media)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build();
        final MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, this);
        nativeAdLoader = new MaxNativeAdLoader(getString(R.string.native_ad), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                Log.i("onNativeAdLoadFailed", "onNativeAdLoadFailed: " + error.getMessage());
            }

            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad) {
                // The earlier MAX ad is destroyed through the loader before the new one is stored
                // and its view replaces the slot contents.
                if (nativeAd != null) {
                    MaxNativeAdLoader loader = nativeAdLoader;
                    if (loader != null) {
                        loader.destroy(nativeAd);
                    }
                }
                nativeAd = ad;
                getNativeAdLayout().removeAllViews();
                getNativeAdLayout().addView(maxNativeAdView);
            }
        });
        nativeAdLoader.loadAd(nativeAdView);
    }

    /**
     * Run from the delayed retry; skips the load once the activity is destroyed, since onDestroy
     * has already destroyed interstitialAd by then.
     */
    private static final void retryInterstitialLoad(DigitalClocksAll activity) {
        if (!activity.isDestroyed()) {
            MaxInterstitialAd maxInterstitialAd = activity.interstitialAd;
            maxInterstitialAd.loadAd();
        }
    }

    /**
     * Registers each asset view with the NativeAdView, fills it from the ad, and attaches the ad
     * last with setNativeAd, after every asset view is set. Missing body, call-to-action, price,
     * store, rating and advertiser assets are made INVISIBLE so the layout keeps its space; a
     * missing icon is GONE and collapses.
     */
    private void bindNativeAdViews(NativeAd nativeAd, UnifiedAdBinding unifiedAdBinding) {
        NativeAdView nativeAdView = unifiedAdBinding.getRoot();
        nativeAdView.setMediaView(unifiedAdBinding.adMedia);
        nativeAdView.setHeadlineView(unifiedAdBinding.adHeadline);
        nativeAdView.setBodyView(unifiedAdBinding.adBody);
        nativeAdView.setCallToActionView(unifiedAdBinding.adCallToAction);
        nativeAdView.setIconView(unifiedAdBinding.adAppIcon);
        nativeAdView.setPriceView(unifiedAdBinding.adPrice);
        nativeAdView.setStarRatingView(unifiedAdBinding.adStars);
        nativeAdView.setStoreView(unifiedAdBinding.adStore);
        nativeAdView.setAdvertiserView(unifiedAdBinding.adAdvertiser);

        // The headline is set without a null check, unlike the other text assets.
        unifiedAdBinding.adHeadline.setText(nativeAd.getHeadline());

        // Media content is only set when present; the media view stays visible either way.
        MediaContent mediaContent = nativeAd.getMediaContent();
        if (mediaContent != null) {
            unifiedAdBinding.adMedia.setMediaContent(mediaContent);
        }

        if (nativeAd.getBody() == null) {
            unifiedAdBinding.adBody.setVisibility(View.INVISIBLE);
        } else {
            unifiedAdBinding.adBody.setVisibility(View.VISIBLE);
            unifiedAdBinding.adBody.setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            unifiedAdBinding.adCallToAction.setVisibility(View.INVISIBLE);
        } else {
            unifiedAdBinding.adCallToAction.setVisibility(View.VISIBLE);
            unifiedAdBinding.adCallToAction.setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            unifiedAdBinding.adAppIcon.setVisibility(View.GONE);
        } else {
            unifiedAdBinding.adAppIcon.setImageDrawable(
                    nativeAd.getIcon() != null ? nativeAd.getIcon().getDrawable() : null);
            unifiedAdBinding.adAppIcon.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            unifiedAdBinding.adPrice.setVisibility(View.INVISIBLE);
        } else {
            unifiedAdBinding.adPrice.setVisibility(View.VISIBLE);
            unifiedAdBinding.adPrice.setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            unifiedAdBinding.adStore.setVisibility(View.INVISIBLE);
        } else {
            unifiedAdBinding.adStore.setVisibility(View.VISIBLE);
            unifiedAdBinding.adStore.setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            unifiedAdBinding.adStars.setVisibility(View.INVISIBLE);
        } else {
            // getStarRating returns a Double, converted to the float the rating bar takes.
            unifiedAdBinding.adStars.setRating((float) nativeAd.getStarRating().doubleValue());
            unifiedAdBinding.adStars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedAdBinding.adAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            unifiedAdBinding.adAdvertiser.setText(nativeAd.getAdvertiser());
            unifiedAdBinding.adAdvertiser.setVisibility(View.VISIBLE);
        }


        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    /**
     * Closing a MAX interstitial continues to the clock chosen in showClock.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        startActivity(this.targetIntent);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load resets the backoff, so the next failure waits 2 seconds again.
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, final MaxError error) {
        // Retry with exponential backoff, capped at 64 seconds
        retryAttempt++;
        // The delay is 2^min(6, retryAttempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8 s,
        // and attempt 6 and later wait 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        // Handler() binds to the calling thread's looper; the retry goes through the static helper
        // so it can check whether the activity still exists.
        new Handler().postDelayed(() -> retryInterstitialLoad(DigitalClocksAll.this), delayMillis);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // If the MAX ad cannot be shown, navigation goes ahead anyway.
        startActivity(this.targetIntent);
    }

    /**
     * The ad slot is looked up before loadGoogleNativeAd so its callbacks have a container, and a
     * placeholder ad layout is shown there until an ad arrives unless the user is ad-free. The MAX
     * interstitial is built here but not loaded; it is first loaded only when a Google
     * interstitial load fails.
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_digital_clocks_all);

        View adLayoutView = findViewById(R.id.adLayout);
        setNativeAdLayout((FrameLayout) adLayoutView);

        AppSettings settings = new AppSettings(this);
        if(!settings.isAdFree()) {
            UnifiedAdBinding unifiedAdBinding = UnifiedAdBinding.inflate(getLayoutInflater());
            getNativeAdLayout().removeAllViews();
            getNativeAdLayout().addView(unifiedAdBinding.getRoot());
        }

        loadGoogleNativeAd();
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.intertial_ad), this);
        interstitialAd.setListener(this);
        initClocks();
    }

    /**
     * Releases the MAX native ad before its loader, then the MAX interstitial, then the Google
     * native ad, before handing off to the superclass.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            if (nativeAdLoader != null) {
                nativeAdLoader.destroy(nativeAd);
            }
        }

        interstitialAd.destroy();
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }

        NativeAd ad = googleNativeAd;
        if (ad != null) {
            ad.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs on first start and on every return from the clock viewer, so a used Google interstitial
     * is replaced by a new request.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadInterstitialAd();
    }




    public final Clock getClock() {
        return this.clock;
    }

    /**
     * Read by the Google interstitial callbacks in the inner class when the ad closes.
     */
    public final Intent getTargetIntent() {
        return this.targetIntent;
    }

    public final FrameLayout getNativeAdLayout() {
        return this.nativeAdLayout;
    }

    /**
     * Handles a tap on a clock view: maps its id to the same style number initClocks gave it,
     * stores an intent for ClocksViewrsAll carrying it as clockNumber, then either shows an
     * interstitial or starts the intent directly.
     */
    public final void showClock(View view) {
        // The default of 1 covers clock1, which has no case, and any id not listed.
        int i = 1;
        switch (view.getId()) {
            case R.id.clock4:
                i = 4;
                break;
            case R.id.clock9:
                i = 5;
                break;
            case R.id.clock10:
                i = 6;
                break;
            case R.id.clock11:
                i = 7;
                break;
            case R.id.clock12:
                i = 8;
                break;
            case R.id.clock13:
                i = 9;
                break;
            case R.id.clock14:
                i = 10;
                break;
            case R.id.clock15:
                i = 11;
                break;
            case R.id.clock16:
                i = 12;
                break;
            case R.id.clock17:
                i = 13;
                break;
            case R.id.clock18:
                i = 14;
                break;
            case R.id.clock19:
                i = 15;
                break;
            case R.id.clock2:
                i = 2;
                break;
            case R.id.clock20:
                i = 16;
                break;
            case R.id.clock21:
                i = 17;
                break;
            case R.id.clock22:
                i = 18;
                break;
            // clock23 to clock26 keep their own numbers, while clock27 to clock30 map to 19 to 22.
            case R.id.clock23:
                i = 23;
                break;
            case R.id.clock24:
                i = 24;
                break;
            case R.id.clock25:
                i = 25;
                break;
            case R.id.clock26:
                i = 26;
                break;
            case R.id.clock27:
                i = 19;
                break;
            case R.id.clock28:
                i = 20;
                break;
            case R.id.clock29:
                i = 21;
                break;
            case R.id.clock3:
                i = 3;
                break;
            case R.id.clock30:
                i = 22;
                break;
        }
        Intent intent = new Intent(this, ClocksViewrsAll.class);
        this.targetIntent = intent;
        // Every ad-close path (onAdHidden and both callbacks set in InterstitialListener.onAdLoaded)
        // starts targetIntent, so it must be assigned before any interstitial is shown here.
        intent.putExtra("clockNumber", i);
        // An interstitial is shown on every other clock selection
        if (!this.interstitialShown) {
            // The Google interstitial is preferred, and MAX is only tried when no Google ad is
            // held. The flag flips only when an ad is really shown, so a tap with no ad ready
            // leaves it false and the next tap tries again.
            InterstitialAd googleAd = this.googleInterstitial;
            if (googleAd != null) {
                this.interstitialShown = !this.interstitialShown;
                googleAd.show(this);
                return;
            }
            MaxInterstitialAd maxInterstitialAd = this.interstitialAd;
            if (maxInterstitialAd.isReady()) {
                this.interstitialShown = !this.interstitialShown;
                maxInterstitialAd.showAd();
                return;
            }
        } else {
            // The tap after a shown ad skips ads and resets the flag; with ads always ready, taps
            // go: ad, no ad, ad, no ad.
            this.interstitialShown = !this.interstitialShown;
        }
        // Reached only when no ad was shown; the ad paths return early and leave navigation to
        // their close callbacks.
        startActivity(this.targetIntent);
    }

    /**
     * Called by initClocks for each clock in turn, first with the raw view and then with the
     * styled result.
     */
    public final void setClock(Clock clock) {
        this.clock = clock;
    }

    /**
     * Set once in onCreate from the adLayout view.
     */
    public final void setNativeAdLayout(FrameLayout frameLayout) {
        this.nativeAdLayout = frameLayout;
    }
}

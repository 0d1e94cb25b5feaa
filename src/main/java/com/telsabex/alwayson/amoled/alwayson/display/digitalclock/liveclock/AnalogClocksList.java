/*
 * Fills a screen of 58 styled analog Clock views and opens ClocksViewrsAll with a "clockNumber"
 * extra when one is tapped, sometimes after an interstitial ad. A native ad slot is filled by
 * AdMob first and falls back to an AppLovin MAX native ad when the AdMob request fails.
 * Interstitials follow the same order: an AdMob ad is requested on every resume, and the MAX
 * interstitial is loaded when that request fails, with exponential backoff on MAX failures.
 * showClock stores the chosen launchIntent before showing any ad, so the close and fail callbacks
 * of both networks can open that clock afterwards. The ad-free setting in AppSettings skips the
 * AdMob loads and the placeholder.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;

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

import databinding.UnifiedAdBinding;

import java.util.concurrent.TimeUnit;

import prefs.AppSettings;
import helpers.ClockProvider;

/**
 * The activity is its own MaxAdListener, so onAdLoaded, onAdLoadFailed, onAdHidden and the other
 * MaxAd callbacks further down belong to the MAX interstitial that onCreate registers with
 * setListener(this).
 */
public final class AnalogClocksList extends AppCompatActivity implements MaxAdListener {

    /**
     * Callbacks for the interstitial of loadInterstitialAd. onAdFailedToLoad clears the holder
     * and loads the MAX interstitial, so showClock has a fallback. This is the only place, besides
     * the backoff retry, that starts a MAX interstitial load.
     */
    private final InterstitialAdLoadCallback interstitialListener = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // With the holder null, showClock skips AdMob and checks the MAX interstitial, and the
            // next onResume is free to request a new AdMob ad.
            AnalogClocksList.this.interstitialAdHolder = null;
            AnalogClocksList.this.interstitialAd.loadAd();
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            // Once stored, showClock prefers this ad over the MAX interstitial.
            AnalogClocksList.this.interstitialAdHolder = ad;
            InterstitialAd holder = AnalogClocksList.this.interstitialAdHolder;
            if (holder != null) {
                // The callback is attached at load time, but it reads launchIntent only when the
                // ad closes, so it opens whichever clock the showing tap chose.
                holder.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // An AdMob interstitial is shown only once, so the reference is dropped
                        // and a fresh ad is requested on the next onResume.
                        AnalogClocksList.this.interstitialAdHolder = null;
                        // getLaunchIntent returns the intent showClock built just before calling
                        // show, so the tapped clock opens after the ad.
                        AnalogClocksList.this.startActivity(AnalogClocksList.this.getLaunchIntent());
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // A failed show takes the same path as a dismissal, so the user still
                        // reaches the clock they tapped.
                        AnalogClocksList.this.interstitialAdHolder = null;
                        AnalogClocksList.this.startActivity(AnalogClocksList.this.getLaunchIntent());
                    }
                });
            }
        }
    };
    /**
     * The loaded AdMob interstitial that is ready to show. It is null when none has loaded, the
     * load failed, or the ad was already used, and loadInterstitialAd does not request while it is
     * non-null.
     */
    private InterstitialAd interstitialAdHolder;
    /**
     * The MAX interstitial used when no AdMob ad is held. It is created once in onCreate and
     * destroyed in onDestroy.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive MAX interstitial load failures. The count sets the backoff delay in
     * onAdLoadFailed and is reset to 0 by onAdLoaded.
     */
    private int retryCount;
    /**
     * The AdMob native ad on screen. It is destroyed before a replacement is stored and again in
     * onDestroy.
     */
    private NativeAd nativeAd;
    public FrameLayout nativeAdLayout;
    /**
     * bindClockViews overwrites this for each clock, so afterwards it holds the result for the
     * last view styled.
     */
    public Clock clock;
    /**
     * Built by showClock for the tapped clock and read by the interstitial close and fail
     * callbacks, so it must be set before any ad is shown.
     */
    private Intent launchIntent;
    /**
     * Set to true by a tap that showed an interstitial. The next tap clears it and opens its clock
     * without trying an ad.
     */
    private boolean startPending;
    /**
     * Assigned only in loadMaxNativeAd, so it stays null unless the AdMob native request failed.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The MAX native ad on screen. It is kept so the loader can destroy it when a newer ad
     * replaces it or the activity is destroyed.
     */
    private MaxAd maxAd;

    public final Clock getClock() {
        return this.clock;
    }

    public final void setClock(Clock clock) {
        this.clock = clock;
    }

    /**
     * Read from the AdMob full-screen callbacks, which run after showClock has assigned the
     * intent.
     */
    public final Intent getLaunchIntent() {
        return this.launchIntent;
    }

    public final FrameLayout getNativeAdLayout() {
        return this.nativeAdLayout;
    }

    public final void setNativeAdLayout(FrameLayout nativeAdLayout) {
        this.nativeAdLayout = nativeAdLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View adLayout;
        setContentView(R.layout.activity_analog_clocks_all);
        adLayout = findViewById(R.id.adLayout);
        // The view with id adLayout must be a FrameLayout, or this cast throws ClassCastException.
        setNativeAdLayout((FrameLayout) adLayout);
        AppSettings appSettings = new AppSettings(this);

        if (!appSettings.isAdFree()) {
            // The placeholder is the same binding layout the AdMob ad later fills, so the slot is
            // laid out while the ad loads. Ad-free users keep an empty slot.
            UnifiedAdBinding placeholder = UnifiedAdBinding.inflate(this.getLayoutInflater());
            this.getNativeAdLayout().removeAllViews();
            this.getNativeAdLayout().addView(placeholder.getRoot());
        }

        // Returns at once for ad-free users, so neither native network is requested for them.
        loadNativeAd();
        // The MAX interstitial is constructed even for ad-free users, but nothing here loads it.
        // Its first load comes from the AdMob failure callback.
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.intertial_ad), this);
        interstitialAd.setListener(this);
        // Runs after setContentView because every clock view is looked up by id in that layout.
        this.bindClockViews();
    }

    @Override
    protected void onDestroy() {
        // The displayed MAX native ad is released through the loader before the loader itself is
        // destroyed.
        if (this.maxAd != null) {
            MaxNativeAdLoader loader = this.nativeAdLoader;
            if (loader != null) loader.destroy(this.maxAd);
        }

        MaxNativeAdLoader loader = this.nativeAdLoader;

        if (loader != null) {
            loader.destroy();
        }

        // interstitialAd is always assigned in onCreate, so no null check is needed here.
        this.interstitialAd.destroy();
        NativeAd ad = this.nativeAd;
        if (ad != null) ad.destroy();

        // Dropping the AdMob interstitial reference means a destroyed activity keeps no ready ad.
        this.interstitialAdHolder = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the opened clock. By then a used
        // interstitial has cleared its holder, so a new one is requested.
        this.loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        AppSettings appSettings = new AppSettings(this);
        if (appSettings.isAdFree()) return;
        // A loaded but unused ad is kept and shown on a later tap instead of being replaced.
        if (this.interstitialAdHolder != null) return;
        AdRequest adRequest = (new AdRequest.Builder()).build();
        InterstitialAd.load(this, this.getString(R.string.interstial_sec), adRequest, this.interstitialListener);
    }

    private void loadNativeAd() {
        AppSettings appSettings = new AppSettings(this);
        if (appSettings.isAdFree()) return;
        {
            // On success the AdLoader passes each ad to showNativeAd. The listener below handles
            // failure by switching to the MAX native ad.
            AdLoader adLoader = (new AdLoader.Builder(this,
                    getString(R.string.native_analog))).forNativeAd(ad -> showNativeAd(this, ad)).withAdListener(
                    new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Any AdMob native ad still on screen is destroyed before the MAX
                            // fallback takes over the slot.
                            NativeAd previousAd = AnalogClocksList.this.nativeAd;
                            if (previousAd != null) previousAd.destroy();

                            // Fall back to the AppLovin native ad.
                            AnalogClocksList.this.loadMaxNativeAd();
                        }
                    }
            ).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
            adLoader.loadAd((new AdRequest.Builder()).build());
        }
    }

    /**
     * This method is static and takes the activity explicitly. The AdLoader success lambda in
     * loadNativeAd calls it.
     */
    private static void showNativeAd(AnalogClocksList list, NativeAd ad) {
        // An ad that arrives after the screen is gone, finishing or being recreated is destroyed
        // instead of shown, because there is no live layout to put it in.
        if (list.isDestroyed() || list.isFinishing() || list.isChangingConfigurations()) {
            NativeAd current = ad;

            if (current != null) {
                current.destroy();
                return;
            }

            return;
        }

        // If a MAX native ad currently fills the slot, its loader is destroyed before the AdMob ad
        // replaces it.
        if (list.maxAd != null) {
            MaxNativeAdLoader loader = list.nativeAdLoader;
            if (loader != null) loader.destroy();
        }

        // Only one AdMob native ad is kept at a time, so the earlier one is destroyed before the
        // field takes the new one.
        NativeAd previousAd = list.nativeAd;
        if (previousAd != null) previousAd.destroy();
        list.nativeAd = ad;
        UnifiedAdBinding binding = UnifiedAdBinding.inflate(list.getLayoutInflater());
        NativeAd current = list.nativeAd;
        list.bindNativeAdView(current, binding);
        // Clearing the slot removes the placeholder or the earlier ad before the filled view is
        // added.
        list.getNativeAdLayout().removeAllViews();
        list.getNativeAdLayout().addView(binding.getRoot());
    }

    /**
     * Registers each asset view with the NativeAdView, fills the views from the ad's assets, and
     * then attaches the ad.
     */
    private void bindNativeAdView(NativeAd nativeAd, UnifiedAdBinding unifiedAdBinding) {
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
        // The headline is written without a null check, unlike the optional assets below.
        unifiedAdBinding.adHeadline.setText(nativeAd.getHeadline());
        MediaContent mediaContent = nativeAd.getMediaContent();
        // Media content is set only when the ad supplies it. Otherwise the media view keeps its
        // current state.
        if (mediaContent != null) unifiedAdBinding.adMedia.setMediaContent(mediaContent);

        // Missing text assets use INVISIBLE, which keeps their space in the layout. The icon
        // uses GONE, so its space collapses.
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
            ImageView iconView = unifiedAdBinding.adAppIcon;
            NativeAd.Image icon = nativeAd.getIcon();
            // getIcon was already checked for null above, so the drawable branch is the one taken
            // here.
            iconView.setImageDrawable(icon != null ? icon.getDrawable() : null);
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
            RatingBar ratingBar = unifiedAdBinding.adStars;
            Double starRating = nativeAd.getStarRating();
            // RatingBar takes a float, so a rating of 4.5 becomes 4.5f.
            ratingBar.setRating((float) starRating.doubleValue());
            unifiedAdBinding.adStars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedAdBinding.adAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            unifiedAdBinding.adAdvertiser.setText(nativeAd.getAdvertiser());
            unifiedAdBinding.adAdvertiser.setVisibility(View.VISIBLE);
        }

        // This is called last, after every asset view has been registered and filled, so the SDK
        // receives the complete view.
        nativeAdView.setNativeAd(nativeAd);
    }

    private void loadMaxNativeAd() {
        // The binder maps the MAX title, body, advertiser, icon, media, options and call-to-action
        // onto ids in ad_unified_main. Price, store and stars are not bound, so a MAX ad shows
        // none of them.
        MaxNativeAdViewBinder binder = (new MaxNativeAdViewBinder.Builder(R.layout.ad_unified_main))
                .setTitleTextViewId(R.id.ad_headline).setBodyTextViewId(R.id.ad_body)
                .setAdvertiserTextViewId(R.id.ad_advertiser)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.ad_media)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build();
        MaxNativeAdView adView = new MaxNativeAdView(binder, this);
        // Each call builds a new loader and replaces the field, which onDestroy and the load
        // callbacks then use.
        this.nativeAdLoader = new MaxNativeAdLoader(this.getString(R.string.native_ad), this);
        this.nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                // A failure is only logged and nothing is retried, so the slot keeps whatever it
                // showed before.
                Log.i("onNativeAdLoadFailed", "onNativeAdLoadFailed: " + error.getMessage());
            }

            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                MaxAd previousAd;
                // The previous MAX ad is destroyed through the loader before the new one is
                // stored, so only one is held.
                if (AnalogClocksList.this.maxAd != null) {
                    MaxNativeAdLoader loader = AnalogClocksList.this.nativeAdLoader;
                    if (loader != null) {
                        previousAd = AnalogClocksList.this.maxAd;
                        loader.destroy(previousAd);
                    }
                }

                AnalogClocksList.this.maxAd = ad;
                // The loaded view replaces the placeholder or the earlier ad in the slot.
                AnalogClocksList.this.getNativeAdLayout().removeAllViews();
                AnalogClocksList.this.getNativeAdLayout().addView(nativeAdView);
            }
        });
        MaxNativeAdLoader loader = this.nativeAdLoader;
        if (loader != null) loader.loadAd(adView);
    }

    /**
     * The backoff Runnable calls this helper. It skips the reload once the activity is destroyed,
     * because the delayed post can fire after onDestroy.
     */
    private static void reloadInterstitialAd(AnalogClocksList list) {
        if (!list.isDestroyed()) {
            list.interstitialAd.loadAd();
        }
    }

    public final void showClock(View view) {
        // If the view id matches none of the cases, the clock opens with clockNumber 0.
        int clockNumber = 0;
        // Each number equals the one bindClockViews passes to styleClock for the same view id (for
        // example, clock15 maps to 134 in both), so the two tables must change together.
        switch (view.getId()) {
            case R.id.clock1:
                clockNumber = 144;
                break;
            case R.id.clock2:
                clockNumber = 145;
                break;
            case R.id.clock3:
                clockNumber = 146;
                break;
            case R.id.clock4:
                clockNumber = 147;
                break;
            case R.id.clock5:
                clockNumber = 148;
                break;
            case R.id.clock6:
                clockNumber = 149;
                break;
            case R.id.clock7:
                clockNumber = 150;
                break;
            case R.id.clock8:
                clockNumber = 151;
                break;
            case R.id.clock9:
                clockNumber = 152;
                break;
            case R.id.clock10:
                clockNumber = 153;
                break;
            case R.id.clock11:
                clockNumber = 154;
                break;
            case R.id.clock12:
                clockNumber = 155;
                break;
            case R.id.clock13:
                clockNumber = 156;
                break;
            case R.id.clock14:
                clockNumber = 157;
                break;
            case R.id.clock15:
                clockNumber = 134;
                break;
            case R.id.clock16:
                clockNumber = 135;
                break;
            case R.id.clock17:
                clockNumber = 136;
                break;
            case R.id.clock18:
                clockNumber = 137;
                break;
            case R.id.clock19:
                clockNumber = 138;
                break;
            case R.id.clock20:
                clockNumber = 139;
                break;
            case R.id.clock21:
                clockNumber = 140;
                break;
            case R.id.clock22:
                clockNumber = 141;
                break;
            case R.id.clock23:
                clockNumber = 142;
                break;
            case R.id.clock24:
                clockNumber = 143;
                break;
            case R.id.clock25:
                clockNumber = 105;
                break;
            case R.id.clock26:
                clockNumber = 106;
                break;
            case R.id.clock27:
                clockNumber = 107;
                break;
            case R.id.clock28:
                clockNumber = 108;
                break;
            case R.id.clock29:
                clockNumber = 109;
                break;
            case R.id.clock30:
                clockNumber = 110;
                break;
            case R.id.clock31:
                clockNumber = 111;
                break;
            case R.id.clock32:
                clockNumber = 112;
                break;
            case R.id.clock33:
                clockNumber = 113;
                break;
            case R.id.clock34:
                clockNumber = 114;
                break;
            case R.id.clock35:
                clockNumber = 115;
                break;
            case R.id.clock36:
                clockNumber = 116;
                break;
            case R.id.clock37:
                clockNumber = 117;
                break;
            case R.id.clock38:
                clockNumber = 118;
                break;
            case R.id.clock39:
                clockNumber = 119;
                break;
            case R.id.clock40:
                clockNumber = 120;
                break;
            case R.id.clock41:
                clockNumber = 121;
                break;
            case R.id.clock42:
                clockNumber = 122;
                break;
            case R.id.clock43:
                clockNumber = 123;
                break;
            case R.id.clock44:
                clockNumber = 124;
                break;
            case R.id.clock45:
                clockNumber = 125;
                break;
            case R.id.clock46:
                clockNumber = 126;
                break;
            case R.id.clock47:
                clockNumber = 127;
                break;
            case R.id.clock48:
                clockNumber = 128;
                break;
            case R.id.clock49:
                clockNumber = 129;
                break;
            case R.id.clock50:
                clockNumber = 130;
                break;
            case R.id.clock51:
                clockNumber = 131;
                break;
            case R.id.clock52:
                clockNumber = 132;
                break;
            case R.id.clock53:
                clockNumber = 133;
                break;
            case R.id.clock54:
                clockNumber = 158;
                break;
            case R.id.clock55:
                clockNumber = 101;
                break;
            case R.id.clock56:
                clockNumber = 102;
                break;
            case R.id.clock57:
                clockNumber = 103;
                break;
            case R.id.clock58:
                clockNumber = 104;
                break;
        }

        // The intent is stored before any ad is shown, because the ad close and fail callbacks
        // start it later.
        this.launchIntent = new Intent(this, ClocksViewrsAll.class);
        this.launchIntent.putExtra("clockNumber", clockNumber);

        // Every other tap tries to show an interstitial before opening the clock.
        boolean adShown = false;
        // Trace: a first tap with an ad ready shows it and sets startPending to true. The second
        // tap resets it and opens the clock directly. A tap with no ad ready leaves the flag
        // false, so the next tap tries again.
        if (!this.startPending) {
            InterstitialAd holder = this.interstitialAdHolder;
            if (holder != null) {
                // The flag flips only when an ad is actually shown.
                this.startPending = !this.startPending;
                if (holder != null) holder.show(this);
                // Starting the clock is left to the AdMob full-screen callback, so the direct
                // start below is skipped.
                adShown = true;
            }

            if (!adShown) {
                // The MAX interstitial is checked only when no AdMob ad is held.
                if (this.interstitialAd.isReady()) {
                    adShown = true;
                }

                if (adShown) {
                    this.startPending = !this.startPending;
                    // onAdHidden or onAdDisplayFailed will open the clock once this ad ends.
                    this.interstitialAd.showAd();
                }
            }
        } else {
            this.startPending = !this.startPending;
        }

        // With no ad shown, the clock opens right away.
        if (!adShown) {
            this.startActivity(this.launchIntent);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load resets the backoff, so a later failure starts again at 2 seconds.
        this.retryCount = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        this.retryCount = this.retryCount + 1;
        // Exponential backoff, capped at 64 seconds.
        double delaySeconds = Math.pow(2, Math.min(6, this.retryCount));
        // Trace: a retryCount of 1 waits 2 s (2000 ms), a count of 3 waits 8 s, and a count of 6
        // or more waits 2^6 = 64 s (64000 ms).
        long delayMillis = TimeUnit.SECONDS.toMillis((long) delaySeconds);

        // The Handler posts to the calling thread's looper, and the Runnable reloads the MAX
        // interstitial through the destroyed-check helper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AnalogClocksList.reloadInterstitialAd(AnalogClocksList.this);
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // The tapped clock still opens when the MAX ad cannot be displayed.
        this.startActivity(this.launchIntent);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Opens the clock chosen in showClock once the user closes the MAX interstitial.
        this.startActivity(this.launchIntent);
    }

    /**
     * Each of the 58 clock views is found by id, cast to Clock, and passed to a new
     * ClockProvider's styleClock with its number, and the result is stored in the clock field. The
     * cast throws if a view is not a Clock.
     */
    private void bindClockViews() {
        View view = this.findViewById(R.id.clock1);
        this.setClock((Clock) view);
        // The same numbers appear in showClock's switch, so each preview is styled with the number
        // it later sends as the "clockNumber" extra.
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 144));
        view = this.findViewById(R.id.clock2);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 145));
        view = this.findViewById(R.id.clock3);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 146));
        view = this.findViewById(R.id.clock4);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 147));
        view = this.findViewById(R.id.clock5);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 148));
        view = this.findViewById(R.id.clock6);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 149));
        view = this.findViewById(R.id.clock7);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 150));
        view = this.findViewById(R.id.clock8);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 151));
        view = this.findViewById(R.id.clock9);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 152));
        view = this.findViewById(R.id.clock10);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 153));
        view = this.findViewById(R.id.clock11);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 154));
        view = this.findViewById(R.id.clock12);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 155));
        view = this.findViewById(R.id.clock13);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 156));
        view = this.findViewById(R.id.clock14);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 157));
        view = this.findViewById(R.id.clock15);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 134));
        view = this.findViewById(R.id.clock16);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 135));
        view = this.findViewById(R.id.clock17);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 136));
        view = this.findViewById(R.id.clock18);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 137));
        view = this.findViewById(R.id.clock19);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 138));
        view = this.findViewById(R.id.clock20);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 139));
        view = this.findViewById(R.id.clock21);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 140));
        view = this.findViewById(R.id.clock22);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 141));
        view = this.findViewById(R.id.clock23);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 142));
        view = this.findViewById(R.id.clock24);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 143));
        view = this.findViewById(R.id.clock25);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 105));
        view = this.findViewById(R.id.clock26);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 106));
        view = this.findViewById(R.id.clock27);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 107));
        view = this.findViewById(R.id.clock28);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 108));
        view = this.findViewById(R.id.clock29);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 109));
        view = this.findViewById(R.id.clock30);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 110));
        view = this.findViewById(R.id.clock31);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 111));
        view = this.findViewById(R.id.clock32);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 112));
        view = this.findViewById(R.id.clock33);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 113));
        view = this.findViewById(R.id.clock34);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 114));
        view = this.findViewById(R.id.clock35);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 115));
        view = this.findViewById(R.id.clock36);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 116));
        view = this.findViewById(R.id.clock37);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 117));
        view = this.findViewById(R.id.clock38);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 118));
        view = this.findViewById(R.id.clock39);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 119));
        view = this.findViewById(R.id.clock40);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 120));
        view = this.findViewById(R.id.clock41);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 121));
        view = this.findViewById(R.id.clock42);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 122));
        view = this.findViewById(R.id.clock43);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 123));
        view = this.findViewById(R.id.clock44);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 124));
        view = this.findViewById(R.id.clock45);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 125));
        view = this.findViewById(R.id.clock46);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 126));
        view = this.findViewById(R.id.clock47);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 127));
        view = this.findViewById(R.id.clock48);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 128));
        view = this.findViewById(R.id.clock49);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 129));
        view = this.findViewById(R.id.clock50);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 130));
        view = this.findViewById(R.id.clock51);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 131));
        view = this.findViewById(R.id.clock52);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 132));
        view = this.findViewById(R.id.clock53);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 133));
        view = this.findViewById(R.id.clock54);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 158));
        view = this.findViewById(R.id.clock55);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 101));
        view = this.findViewById(R.id.clock56);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 102));
        view = this.findViewById(R.id.clock57);
        this.setClock((Clock) view);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 103));
        view = this.findViewById(R.id.clock58);
        this.setClock((Clock) view);
        // After this last call, the clock field holds the value returned for clock58.
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 104));
    }
}

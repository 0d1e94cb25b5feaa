/*
 * Shows a grid of thirty styled clock previews and opens the clock viewer for the one the user
 * taps, with ads placed around that flow. onCreate styles each preview through ClockProvider and
 * starts a Google native ad load that falls back to an AppLovin MAX native ad on failure. Both ad
 * paths end by swapping the view inside nativeAdLayout. showClock builds clockIntent and, on
 * alternate taps, shows a loaded Google or MAX interstitial instead of starting the viewer at
 * once; the ad callbacks then start that same clockIntent when the ad closes or fails to show. The
 * Google interstitial is requested on each onResume, and the MAX interstitial is only loaded after
 * a Google interstitial fails to load, then retried with backoff.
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
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.nativead.NativeAd;
import databinding.UnifiedAdBinding;
import prefs.AppSettings;
import helpers.ClockProvider;

public final class EmojiClocksAll extends AppCompatActivity implements MaxAdListener {

    /**
     * Holds whichever preview setupClocks styled last; after setupClocks returns it refers to the
     * clock30 result.
     */
    public Clock clock;
    /**
     * Alternation flag for showClock: true means the last selection showed an interstitial, so the
     * next one opens the clock directly and sets the flag back to false.
     */
    private boolean adShown;
    private InterstitialAd googleInterstitialAd;
    /**
     * Built by showClock and kept as a field because the interstitial callbacks start it later,
     * after the ad is closed or fails to show.
     */
    private Intent clockIntent;
    public FrameLayout nativeAdLayout;
    private MaxInterstitialAd interstitialAd;
    /**
     * Google native ad currently shown in nativeAdLayout; it is destroyed before being replaced
     * and again in onDestroy.
     */
    private NativeAd googleNativeAd;

    /**
     * MAX native ad currently shown; it is released through nativeAdLoader when replaced and in
     * onDestroy.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Counts consecutive MAX interstitial load failures; it sets the retry delay in onAdLoadFailed
     * and onAdLoaded resets it to zero.
     */
    private int retryCount;
    /**
     * Shared by every loadGoogleInterstitial call. A failed Google load falls back to loading the
     * MAX interstitial. A successful load is stored and given a callback that clears the field and
     * opens clockIntent whether the ad is dismissed or fails to show.
     */
    private final InterstitialAdLoadCallback interstitialListener = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            googleInterstitialAd = null;
            MaxInterstitialAd maxInterstitialAd = interstitialAd;
            maxInterstitialAd.loadAd();
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            googleInterstitialAd = interstitialAd;
            InterstitialAd loadedAd = googleInterstitialAd;
            if (loadedAd != null) {
                loadedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the field lets the next onResume request a fresh ad, since
                        // loadGoogleInterstitial skips loading while one is held.
                        googleInterstitialAd = null;
                        startActivity(clockIntent);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        super.onAdFailedToShowFullScreenContent(error);
                        googleInterstitialAd = null;
                        startActivity(clockIntent);
                    }
                });
            }
        }
    };

    /**
     * Each step finds a preview view, stores it in the clock field, passes it to
     * ClockProvider.styleClock with a style number and stores the result back. The thirty numbers
     * cover 31 to 60 once each and must stay in step with the switch in showClock, so a preview
     * opens with the style it shows; e.g. clock2 is styled with 41, and showClock sends 41 for
     * clock2.
     */
    private void setupClocks() {
        View clock1 = findViewById(R.id.clock1);
        setClock((Clock) clock1);
        setClock(new ClockProvider().styleClock(getClock(), this, 31));

        View clock2 = findViewById(R.id.clock2);
        setClock((Clock) clock2);
        setClock(new ClockProvider().styleClock(getClock(), this, 41));

        View clock3 = findViewById(R.id.clock3);
        setClock((Clock) clock3);
        setClock(new ClockProvider().styleClock(getClock(), this, 42));

        View clock4 = findViewById(R.id.clock4);
        setClock((Clock) clock4);
        setClock(new ClockProvider().styleClock(getClock(), this, 32));

        View clock5 = findViewById(R.id.clock5);
        setClock((Clock) clock5);
        setClock(new ClockProvider().styleClock(getClock(), this, 43));

        View clock6 = findViewById(R.id.clock6);
        setClock((Clock) clock6);
        setClock(new ClockProvider().styleClock(getClock(), this, 33));

        View clock7 = findViewById(R.id.clock7);
        setClock((Clock) clock7);
        setClock(new ClockProvider().styleClock(getClock(), this, 44));

        View clock8 = findViewById(R.id.clock8);
        setClock((Clock) clock8);
        setClock(new ClockProvider().styleClock(getClock(), this, 45));

        View clock9 = findViewById(R.id.clock9);
        setClock((Clock) clock9);
        setClock(new ClockProvider().styleClock(getClock(), this, 34));

        View clock10 = findViewById(R.id.clock10);
        setClock((Clock) clock10);
        setClock(new ClockProvider().styleClock(getClock(), this, 46));

        View clock11 = findViewById(R.id.clock11);
        setClock((Clock) clock11);
        setClock(new ClockProvider().styleClock(getClock(), this, 35));

        View clock12 = findViewById(R.id.clock12);
        setClock((Clock) clock12);
        setClock(new ClockProvider().styleClock(getClock(), this, 36));

        View clock13 = findViewById(R.id.clock13);
        setClock((Clock) clock13);
        setClock(new ClockProvider().styleClock(getClock(), this, 47));

        View clock14 = findViewById(R.id.clock14);
        setClock((Clock) clock14);
        setClock(new ClockProvider().styleClock(getClock(), this, 37));

        View clock15 = findViewById(R.id.clock15);
        setClock((Clock) clock15);
        setClock(new ClockProvider().styleClock(getClock(), this, 49));

        View clock16 = findViewById(R.id.clock16);
        setClock((Clock) clock16);
        setClock(new ClockProvider().styleClock(getClock(), this, 38));

        View clock17 = findViewById(R.id.clock17);
        setClock((Clock) clock17);
        setClock(new ClockProvider().styleClock(getClock(), this, 39));

        View clock18 = findViewById(R.id.clock18);
        setClock((Clock) clock18);
        setClock(new ClockProvider().styleClock(getClock(), this, 50));

        View clock19 = findViewById(R.id.clock19);
        setClock((Clock) clock19);
        setClock(new ClockProvider().styleClock(getClock(), this, 40));

        View clock20 = findViewById(R.id.clock20);
        setClock((Clock) clock20);
        setClock(new ClockProvider().styleClock(getClock(), this, 48));

        View clock21 = findViewById(R.id.clock21);
        setClock((Clock) clock21);
        setClock(new ClockProvider().styleClock(getClock(), this, 51));

        View clock22 = findViewById(R.id.clock22);
        setClock((Clock) clock22);
        setClock(new ClockProvider().styleClock(getClock(), this, 52));

        View clock23 = findViewById(R.id.clock23);
        setClock((Clock) clock23);
        setClock(new ClockProvider().styleClock(getClock(), this, 53));

        View clock24 = findViewById(R.id.clock24);
        setClock((Clock) clock24);
        setClock(new ClockProvider().styleClock(getClock(), this, 54));

        View clock25 = findViewById(R.id.clock25);
        setClock((Clock) clock25);
        setClock(new ClockProvider().styleClock(getClock(), this, 55));

        View clock26 = findViewById(R.id.clock26);
        setClock((Clock) clock26);
        setClock(new ClockProvider().styleClock(getClock(), this, 56));

        View clock27 = findViewById(R.id.clock27);
        setClock((Clock) clock27);
        setClock(new ClockProvider().styleClock(getClock(), this, 57));

        View clock28 = findViewById(R.id.clock28);
        setClock((Clock) clock28);
        setClock(new ClockProvider().styleClock(getClock(), this, 58));

        View clock29 = findViewById(R.id.clock29);
        setClock((Clock) clock29);
        setClock(new ClockProvider().styleClock(getClock(), this, 59));

        View clock30 = findViewById(R.id.clock30);
        setClock((Clock) clock30);
        setClock(new ClockProvider().styleClock(getClock(), this, 60));
    }

    public final void setClock(Clock clock) {
        this.clock = clock;
    }

    public final Clock getClock() {
        return clock;
    }

    public final Intent getClockIntent() {
        return clockIntent;
    }

    /**
     * These accessors read or write fields of the given instance, so the anonymous listeners and
     * static helpers below can reach the ad state through them.
     */
    private InterstitialAd getGoogleInterstitial(EmojiClocksAll activity) {
        return activity.googleInterstitialAd;
    }

    private MaxInterstitialAd getInterstitialAd(EmojiClocksAll activity) {
        return activity.interstitialAd;
    }

    private MaxAd getNativeAd(EmojiClocksAll activity) {
        return activity.nativeAd;
    }

    private NativeAd getGoogleNativeAd(EmojiClocksAll activity) {
        return activity.googleNativeAd;
    }

    private MaxNativeAdLoader getNativeAdLoader(EmojiClocksAll activity) {
        return activity.nativeAdLoader;
    }

    private void retryLoadMaxNativeAd(EmojiClocksAll activity) {
        activity.loadMaxNativeAd();
    }

    private void setGoogleInterstitial(EmojiClocksAll activity, InterstitialAd ad) {
        activity.googleInterstitialAd = ad;
    }

    private void setNativeAd(EmojiClocksAll activity, MaxAd ad) {
        activity.nativeAd = ad;
    }

    /**
     * Returns early when ads are off or a Google interstitial is already held, so repeated
     * onResume calls don't request another while one is waiting to be shown.
     */
    private void loadGoogleInterstitial() {
        if (new AppSettings(this).isAdFree()) {
            return;
        }
        if (googleInterstitialAd != null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // interstitialListener handles the outcome; on failure it triggers the MAX interstitial
        // load.
        InterstitialAd.load(this, getString(R.string.interstial_third), adRequest, interstitialListener);
    }

    /**
     * A loaded ad goes to populateGoogleNativeAd. A failed load destroys any Google native ad
     * still held, then starts the MAX native ad load as the fallback. Ad-free users get no request
     * at all.
     */
    private void loadGoogleNativeAd() {
        if (new AppSettings(this).isAdFree()) {
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_emoji))
                .forNativeAd(ad -> populateGoogleNativeAd(this, ad))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        NativeAd nativeAd = getGoogleNativeAd(EmojiClocksAll.this);
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        // Fall back to the AppLovin native ad
                        retryLoadMaxNativeAd(EmojiClocksAll.this);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Static, so the lambda in loadGoogleNativeAd passes the activity in explicitly. If the
     * activity is being destroyed, finishing or recreated for a configuration change, the new ad
     * is destroyed at once and nothing is shown. Otherwise a shown MAX native ad has its loader
     * destroyed, the previous Google ad is destroyed, and a fresh binding is filled and put in
     * place of whatever nativeAdLayout held.
     */
    private static void populateGoogleNativeAd(EmojiClocksAll activity, NativeAd ad) {
        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
            NativeAd nativeAd = ad;
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            return;
        }
        if (activity.nativeAd != null) {
            MaxNativeAdLoader maxNativeAdLoader = activity.nativeAdLoader;
            if (maxNativeAdLoader != null) {
                maxNativeAdLoader.destroy();
            }
        }
        NativeAd previousAd = activity.googleNativeAd;
        if (previousAd != null) {
            previousAd.destroy();
        }
        activity.googleNativeAd = ad;
        UnifiedAdBinding unifiedAdBinding = UnifiedAdBinding.inflate(activity.getLayoutInflater());
        activity.populateNativeAdView(activity.googleNativeAd, unifiedAdBinding);
        // removeAllViews comes first so the layout holds a single ad view, replacing either the
        // placeholder from onCreate or an earlier ad.
        activity.getNativeAdLayout().removeAllViews();
        activity.getNativeAdLayout().addView(unifiedAdBinding.getRoot());
    }

    /**
     * The binder maps the view ids in ad_unified_main to MAX asset slots so the SDK fills that
     * layout. Each call builds a new loader and replaces nativeAdLoader. A failed load is only
     * logged, and the placeholder or earlier ad stays in place.
     */
    private void loadMaxNativeAd() {
        MaxNativeAdViewBinder maxNativeAdViewBinder = new MaxNativeAdViewBinder.Builder(R.layout.ad_unified_main)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setAdvertiserTextViewId(R.id.ad_advertiser)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.ad_media)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build();

        MaxNativeAdView maxNativeAdView = new MaxNativeAdView(maxNativeAdViewBinder, this);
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
            public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
                // The previous MAX ad is destroyed through the loader before its reference is
                // overwritten, then the new view replaces the layout's contents.
                if (getNativeAd(EmojiClocksAll.this) != null) {
                    MaxNativeAdLoader maxNativeAdLoader = getNativeAdLoader(EmojiClocksAll.this);
                    if (maxNativeAdLoader != null) {
                        maxNativeAdLoader.destroy(getNativeAd(EmojiClocksAll.this));
                    }
                }
                setNativeAd(EmojiClocksAll.this, ad);
                getNativeAdLayout().removeAllViews();
                getNativeAdLayout().addView(view);
            }
        });
        nativeAdLoader.loadAd(maxNativeAdView);
    }

    /**
     * Runs from a delayed Handler post, so it checks isDestroyed first: by the time the delay
     * ends, the activity may be gone and its interstitial destroyed in onDestroy.
     */
    private static void reloadInterstitial(EmojiClocksAll activity) {
        if (activity.isDestroyed()) {
            return;
        }
        activity.getInterstitialAd(activity).loadAd();
    }

    /**
     * Registers every asset view with the NativeAdView, then fills them. An optional asset that is
     * null hides its view: INVISIBLE keeps its space in the layout, GONE removes it.
     */
    private void populateNativeAdView(NativeAd nativeAd, UnifiedAdBinding unifiedAdBinding) {
        NativeAdView adView = unifiedAdBinding.getRoot();
        adView.setMediaView(unifiedAdBinding.adMedia);
        adView.setHeadlineView(unifiedAdBinding.adHeadline);
        adView.setBodyView(unifiedAdBinding.adBody);
        adView.setCallToActionView(unifiedAdBinding.adCallToAction);
        adView.setIconView(unifiedAdBinding.adAppIcon);
        adView.setPriceView(unifiedAdBinding.adPrice);
        adView.setStarRatingView(unifiedAdBinding.adStars);
        adView.setStoreView(unifiedAdBinding.adStore);
        adView.setAdvertiserView(unifiedAdBinding.adAdvertiser);

        // The headline is set unconditionally; only the assets below are treated as optional.
        unifiedAdBinding.adHeadline.setText(nativeAd.getHeadline());

        // Media content is only assigned when present; the media view stays registered either way.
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
            unifiedAdBinding.adAppIcon.setImageDrawable(nativeAd.getIcon() != null ? nativeAd.getIcon().getDrawable() : null);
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
            // setRating takes a float, so the Double rating is narrowed; e.g. 4.5 becomes 4.5f.
            unifiedAdBinding.adStars.setRating((float) nativeAd.getStarRating().doubleValue());
            unifiedAdBinding.adStars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedAdBinding.adAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            unifiedAdBinding.adAdvertiser.setText(nativeAd.getAdvertiser());
            unifiedAdBinding.adAdvertiser.setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view is registered and filled, so the ad is bound to a
        // complete view.
        adView.setNativeAd(nativeAd);
    }

    public final FrameLayout getNativeAdLayout() {
        return nativeAdLayout;
    }

    public final void setNativeAdLayout(FrameLayout frameLayout) {
        nativeAdLayout = frameLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_clocks_all);
        // The ad container must be set before loadGoogleNativeAd, since populateGoogleNativeAd and
        // the MAX listener both write into it.
        View findViewById = findViewById(R.id.adLayout);
        setNativeAdLayout((FrameLayout) findViewById);
        // When ads are on, an empty ad layout is inflated as a placeholder until a native ad
        // arrives.
        if (!new AppSettings(this).isAdFree()) {
            UnifiedAdBinding b = UnifiedAdBinding.inflate(getLayoutInflater());
            getNativeAdLayout().removeAllViews();
            getNativeAdLayout().addView(b.getRoot());
        }
        loadGoogleNativeAd();
        // The MAX interstitial is created here but not loaded. Its first load happens when a
        // Google interstitial fails, which onResume can trigger right after onCreate, so it must
        // exist by then.
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.intertial_ad), this);
        interstitialAd.setListener(this);
        setupClocks();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load resets the backoff, so the next run of failures starts again at 2
        // seconds.
        retryCount = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Retry with exponential backoff, capped at 64 seconds
        retryCount++;
        // The delay is 2 to the power of min(6, retryCount), in seconds: the first failure waits 2
        // s, the third waits 8 s, and the sixth and later wait 64 s.
        long ms = (long) (Math.pow(2.0, Math.min(6, retryCount)));
        long time = TimeUnit.SECONDS.toMillis(ms);
        // The retry runs through reloadInterstitial, which skips it if the activity has been
        // destroyed in the meantime.
        new Handler().postDelayed(() -> reloadInterstitial(this), time);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A MAX interstitial that cannot be displayed still lets the user continue to the clock
        // they picked.
        startActivity(clockIntent);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Closing the MAX interstitial continues to the clock chosen in showClock.
        startActivity(clockIntent);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a Google interstitial each time the activity returns to the foreground,
        // including after coming back from the clock viewer.
        loadGoogleInterstitial();
    }

    @Override
    protected void onDestroy() {
        // The MAX native ad is destroyed through its loader before the loader itself is destroyed.
        // interstitialAd is created in onCreate, so it is not null-checked.
        if(nativeAd!=null && nativeAdLoader!=null) {
            nativeAdLoader.destroy(nativeAd);
        }
        interstitialAd.destroy();
        if(nativeAdLoader!=null) {
            nativeAdLoader.destroy();
        }
        if(googleNativeAd!=null) {
            googleNativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Called for a preview tap. It maps the tapped view's id to the same style number setupClocks
     * used for it, defaulting to 31 for an id not in the switch.
     */
    public final void showClock(View view) {
        int i = 31;
        switch (view.getId()) {
            case R.id.clock1:
                i = 31;
                break;
            case R.id.clock2:
                i = 41;
                break;
            case R.id.clock3:
                i = 42;
                break;
            case R.id.clock4:
                i = 32;
                break;
            case R.id.clock5:
                i = 43;
                break;
            case R.id.clock6:
                i = 33;
                break;
            case R.id.clock7:
                i = 44;
                break;
            case R.id.clock8:
                i = 45;
                break;
            case R.id.clock9:
                i = 34;
                break;
            case R.id.clock10:
                i = 46;
                break;
            case R.id.clock11:
                i = 35;
                break;
            case R.id.clock12:
                i = 36;
                break;
            case R.id.clock13:
                i = 47;
                break;
            case R.id.clock14:
                i = 37;
                break;
            case R.id.clock15:
                i = 49;
                break;
            case R.id.clock16:
                i = 38;
                break;
            case R.id.clock17:
                i = 39;
                break;
            case R.id.clock18:
                i = 50;
                break;
            case R.id.clock19:
                i = 40;
                break;
            case R.id.clock20:
                i = 48;
                break;
            case R.id.clock21:
                i = 51;
                break;
            case R.id.clock22:
                i = 52;
                break;
            case R.id.clock23:
                i = 53;
                break;
            case R.id.clock24:
                i = 54;
                break;
            case R.id.clock25:
                i = 55;
                break;
            case R.id.clock26:
                i = 56;
                break;
            case R.id.clock27:
                i = 57;
                break;
            case R.id.clock28:
                i = 58;
                break;
            case R.id.clock29:
                i = 59;
                break;
            case R.id.clock30:
                i = 60;
                break;
        }
        // The clock number is passed to ClocksViewrsAll as the "clockNumber" extra.
        clockIntent = new Intent(this, ClocksViewrsAll.class);
        clockIntent.putExtra("clockNumber", i);

        // An interstitial is shown on every other selection; the clock opens once it is closed
        if (!adShown) {
            // The Google interstitial is preferred; the MAX one is used only if no Google ad is
            // held and the MAX ad is ready. Showing an ad returns early because the ad callbacks
            // start clockIntent once the ad closes.
            if (googleInterstitialAd != null) {
                adShown = !adShown;
                InterstitialAd loadedAd = googleInterstitialAd;
                if (loadedAd != null) {
                    loadedAd.show(this);
                }
                return;
            }
            if (interstitialAd.isReady()) {
                adShown = !adShown;
                interstitialAd.showAd();
                return;
            }
        } else {
            // E.g. tap 1 with an ad loaded shows it and sets adShown to true; tap 2 sets it to
            // false and opens directly; tap 3 tries an ad again. If no ad is ready, adShown stays
            // false, so the next tap tries again.
            adShown = !adShown;
        }
        startActivity(clockIntent);
    }

}

/*
 * Shows fifteen styled clock previews and a native ad slot, and opens a full clock viewer for
 * whichever preview is tapped. When ads are enabled, onCreate fills the slot with an unbound ad
 * template and starts a Google Mobile Ads native load. If that load fails, it falls back to an
 * AppLovin MAX native load, and whichever ad arrives replaces the slot's contents. The current ad
 * objects are kept in fields, so a newer ad can destroy the previous one and onDestroy can release
 * them. onResume restyles each clock view through ClockProvider with numbers 61 to 75, and
 * showClock maps a tapped view's id into that same range before opening ClocksViewrsAll.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.arbelkilani.clock.Clock;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import databinding.UnifiedAdBinding;

import prefs.AppSettings;
import helpers.ClockProvider;

public final class PictureClock extends AppCompatActivity {

    /**
     * Set once in onCreate from R.id.adLayout. Every ad path clears it before adding its own view,
     * so it holds at most one ad view at a time.
     */
    public FrameLayout nativeAdLayout;

    /**
     * These fields keep the ad currently held from each network, so replacements and onDestroy can
     * release them; maxAd stays null until a MAX ad loads.
     */
    private NativeAd nativeAd;
    private MaxNativeAdLoader maxNativeAdLoader;
    private MaxAd maxAd;

    /**
     * Reused while styling the previews; after onResume it holds the result of the last styleClock
     * call.
     */
    public Clock clock;

    /**
     * Returns at once when the app is ad-free, so neither network is tried; otherwise it requests
     * one native ad for the native_picture unit.
     */
    private void loadNativeAd() {
        if (new AppSettings(this).isAdFree()) return;

        AdLoader adLoader = new AdLoader.Builder(this, this.getString(R.string.native_picture))
            .forNativeAd(nativeAd -> {
                // The callback can arrive after the activity is finishing, destroyed or being
                // recreated; in that case the ad is destroyed instead of being bound to a view
                // that is going away.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }

                // A MAX ad is present only if an earlier load fell back to MAX; its loader is
                // destroyed before this ad takes over the slot.
                if (maxAd != null && maxNativeAdLoader != null) {
                    maxNativeAdLoader.destroy();
                }

                // Destroys the previously shown ad before the field is overwritten, since the
                // field is the only reference this class keeps to it.
                if (this.nativeAd != null) {
                    this.nativeAd.destroy();
                }

                this.nativeAd = nativeAd;

                // Each ad gets a fresh template binding, which is fully bound before it replaces
                // the slot's contents.
                UnifiedAdBinding adBinding = UnifiedAdBinding.inflate(getLayoutInflater());

                bindNativeAdView(this.nativeAd, adBinding);
                getNativeAdLayout().removeAllViews();
                getNativeAdLayout().addView(adBinding.getRoot());
            })
            .withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Inside this anonymous class, nativeAd refers to the field, so this releases
                    // any ad shown earlier before falling back to MAX.
                    if (nativeAd != null) nativeAd.destroy();
                    loadMaxNativeAd();
                }
            })
            .withNativeAdOptions(new NativeAdOptions.Builder().build())
            .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fallback path: builds a binder that maps MAX asset slots onto the ids in ad_unified_main,
     * creates an empty MaxNativeAdView from it, and asks a loader for the native_ad unit to fill
     * that view.
     */
    private void loadMaxNativeAd() {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.ad_unified_main)
            .setTitleTextViewId(R.id.ad_headline)
            .setBodyTextViewId(R.id.ad_body)
            .setAdvertiserTextViewId(R.id.ad_advertiser)
            .setIconImageViewId(R.id.ad_app_icon)
            .setMediaContentViewGroupId(R.id.ad_media)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setCallToActionButtonId(R.id.ad_call_to_action)
            .build();
        final MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, this);

        // A new loader is created on each fallback and overwrites the field; the listener's
        // cleanup and onDestroy both work through this field.
        maxNativeAdLoader = new MaxNativeAdLoader(getString(R.string.native_ad), this);
                maxNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                    public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd loadedNativeAd)
                    {
                        // Cleanup any pre-existing native ad to prevent memory leaks.
                        if (maxAd != null && maxNativeAdLoader != null)
                        {
                            maxNativeAdLoader.destroy(maxAd);
                        }

                        // Save ad for cleanup.
                        maxAd = loadedNativeAd;

                        // Add ad view to view.
                        getNativeAdLayout().removeAllViews();
                        // Adds the view the loader hands back, which then shows in place of the
                        // template or a previous ad.
                        getNativeAdLayout().addView(maxNativeAdView);
                    }

                    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                        // A failed fallback is only logged, so the slot keeps whatever it last
                        // showed, such as the empty template from onCreate.
                        Log.i("onNativeAdLoadFailed", "onNativeAdLoadFailed: "+error.getMessage());
                    }

                    public void onNativeAdClicked(MaxAd ad) {
                        // Optional click callback
                    }
                });


        // Load a native ad.
        if (maxNativeAdLoader != null) {
            maxNativeAdLoader.loadAd(nativeAdView);
        }
    }

    /**
     * Registers each template child as the matching asset view, then fills the headline and media.
     * Each optional asset is then shown or hidden depending on whether the ad supplies it.
     * setNativeAd is called last, after every asset view is registered and filled.
     */
    private void bindNativeAdView(NativeAd nativeAd, UnifiedAdBinding unifiedAdBinding) {
        // Set the media view.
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

        unifiedAdBinding.adHeadline.setText(nativeAd.getHeadline());

        MediaContent mediaContent = nativeAd.getMediaContent();
        if (mediaContent != null) {
            unifiedAdBinding.adMedia.setMediaContent(mediaContent);
        }

        // Update the secondary view visibilities and content.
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
            // The rating arrives as a Double and is narrowed to float for the rating bar.
            unifiedAdBinding.adStars.setRating(nativeAd.getStarRating().floatValue());
            unifiedAdBinding.adStars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedAdBinding.adAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            unifiedAdBinding.adAdvertiser.setText(nativeAd.getAdvertiser());
            unifiedAdBinding.adAdvertiser.setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }


    public final Clock getClock() {
        return this.clock;
    }

    public final FrameLayout getNativeAdLayout() {
        return this.nativeAdLayout;
    }

    /**
     * When ads are enabled, the slot starts with the unbound template, which holds the space until
     * a real ad replaces it. loadNativeAd repeats the ad-free check itself.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_picture_clock);

        View adLayoutView = this.findViewById(R.id.adLayout);
        this.setNativeAdLayout((FrameLayout) adLayoutView);

        if (!new AppSettings(this).isAdFree()) {
            UnifiedAdBinding adBinding = UnifiedAdBinding.inflate(getLayoutInflater());
            getNativeAdLayout().removeAllViews();
            getNativeAdLayout().addView(adBinding.getRoot());
        }

        loadNativeAd();
    }

    /**
     * Releases the MAX ad, then the MAX loader, then the native ad, all before super.onDestroy.
     * Each step is skipped when its object was never created; on the ad-free path, for example,
     * all three are null.
     */
    protected void onDestroy() {
        if (maxAd != null && maxNativeAdLoader != null) {
            maxNativeAdLoader.destroy(maxAd);
        }

        if (maxNativeAdLoader != null) {
            maxNativeAdLoader.destroy();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }

        super.onDestroy();
    }

    /**
     * Runs on every resume, restyling all fifteen previews. View clockN is looked up, passed to
     * ClockProvider.styleClock with number 60+N, and the result is kept in the clock field; for
     * example, clock7 gets 67. The views are looked up again on each resume rather than cached.
     */
    protected void onResume() {
        super.onResume();

        View clockView = this.findViewById(R.id.clock1);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 61));
        clockView = this.findViewById(R.id.clock2);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 62));
        clockView = this.findViewById(R.id.clock3);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 63));
        clockView = this.findViewById(R.id.clock4);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 64));
        clockView = this.findViewById(R.id.clock5);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 65));
        clockView = this.findViewById(R.id.clock6);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 66));
        clockView = this.findViewById(R.id.clock7);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 67));
        clockView = this.findViewById(R.id.clock8);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 68));
        clockView = this.findViewById(R.id.clock9);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 69));
        clockView = this.findViewById(R.id.clock10);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 70));
        clockView = this.findViewById(R.id.clock11);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 71));
        clockView = this.findViewById(R.id.clock12);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 72));
        clockView = this.findViewById(R.id.clock13);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 73));
        clockView = this.findViewById(R.id.clock14);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 74));
        clockView = this.findViewById(R.id.clock15);
        this.setClock((Clock)clockView);
        this.setClock((new ClockProvider()).styleClock(this.getClock(), this, 75));
    }

    public final void setClock(Clock clock) {
        this.clock = clock;
    }
    /**
     * Maps the tapped view's id to a clock number: c2 through c15 give 62 through 75, and any
     * other id falls to the default 61. For example, a tap on c9 starts ClocksViewrsAll with
     * clockNumber 69.
     */
    public final void showClock(View view) {
        int clockNumber;
        switch (view.getId()) {
            case R.id.c10:
                clockNumber = 70;
                break;
            case R.id.c11:
                clockNumber = 71;
                break;
            case R.id.c12:
                clockNumber = 72;
                break;
            case R.id.c13:
                clockNumber = 73;
                break;
            case R.id.c14:
                clockNumber = 74;
                break;
            case R.id.c15:
                clockNumber = 75;
                break;
            case R.id.c2:
                clockNumber = 62;
                break;
            case R.id.c3:
                clockNumber = 63;
                break;
            case R.id.c4:
                clockNumber = 64;
                break;
            case R.id.c5:
                clockNumber = 65;
                break;
            case R.id.c6:
                clockNumber = 66;
                break;
            case R.id.c7:
                clockNumber = 67;
                break;
            case R.id.c8:
                clockNumber = 68;
                break;
            case R.id.c9:
                clockNumber = 69;
                break;
            default:
                clockNumber = 61;
        }

        Intent intent = new Intent(this, ClocksViewrsAll.class);
        // The number travels in the "clockNumber" extra and uses the same 61 to 75 range that
        // onResume uses for the previews.
        intent.putExtra("clockNumber", clockNumber);
        this.startActivity(intent);

    }

    /**
     * Called from onCreate. getNativeAdLayout returns whatever was set here, so every ad callback
     * depends on this having run first.
     */
    public final void setNativeAdLayout(FrameLayout nativeAdLayout) {
        this.nativeAdLayout = nativeAdLayout;
    }
}

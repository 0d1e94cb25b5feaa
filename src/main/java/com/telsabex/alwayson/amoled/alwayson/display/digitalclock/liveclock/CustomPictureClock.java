/*
 * Lets the user pick an image from the device to show as a custom picture clock, preview it full
 * screen, and apply it as the selected clock. The picked image's URI string is stored through
 * AppSettings and drawn into selectView by Glide with a center crop and 16 px rounded corners.
 * Removing it stores null and shows the add drawable. Apply saves clockNum, asks for
 * READ_PHONE_STATE if it is missing, then either prompts the user to turn on AMOLED mode or
 * confirms with a toast. Unless settings report ad-free, a banner is created and requested on the
 * first layout pass of topAdLayout.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import prefs.AppSettings;

public final class CustomPictureClock extends AppCompatActivity {
    /**
     * Null for ad-free users because only loadBanner creates it; all lifecycle uses check for null
     * first.
     */
    private AdView adView;
    /**
     * Guards the global layout listener, which keeps firing on later layouts, so the banner is
     * configured and requested only once.
     */
    private boolean adLoaded;
    private FrameLayout topAdLayout;
    public ImageView selectView;
    private AppSettings settings;
    /**
     * Fixed identifier for this screen, sent as the "clockNum" extra to AmoledScreen and saved by
     * setSelectedClock on apply.
     */
    private int clockNum = 300;

    /**
     * Not cancelable; Allow requests READ_PHONE_STATE with request code 1, and No only closes the
     * dialog.
     */
    private final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_required);
        builder.setMessage(R.string.phone_state_permission_desc);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.allow, (dialogInterface, i) -> onAllowPermission(this, dialogInterface, i));
        builder.setNegativeButton(R.string.no, (dialogInterface, i) -> onDenyPermission(dialogInterface, i));
        builder.create().show();
    }

    private static final void onAllowPermission(CustomPictureClock customPictureClock, DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        ActivityCompat.requestPermissions(customPictureClock, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }

    private static final void onDenyPermission(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Shown after the permission check passes while AMOLED mode is off; the positive button opens
     * MainSettings.
     */
    private final void showTurnOnDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.turn_on);
        builder.setMessage(R.string.amoled_truned_off_desc);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.turn_on, (dialogInterface, i) -> onTurnOn(this, dialogInterface, i));
        builder.setNegativeButton(R.string.no, (dialogInterface, i) -> onTurnOnCancel(dialogInterface, i));
        builder.create().show();
    }

    private static final void onTurnOn(CustomPictureClock customPictureClock, DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        Intent intent = new Intent(customPictureClock, MainSettings.class);
        customPictureClock.startActivity(intent);
    }

    private static final void onTurnOnCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private final boolean hasPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Sizes the banner from the container's width in dp, using the screen width before layout; for
     * example, 720 px at density 2.0 gives 360 dp.
     */
    private final AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        float density = metrics.density;
        View view = this.topAdLayout;
        float width = (float) view.getWidth();
        // Fall back to the screen width before the layout has been measured
        if (width == 0.0f) {
            width = (float) metrics.widthPixels;
        }
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / density));
        return adSize;
    }

    /**
     * The ad view is attached here, but its unit id, size and request wait until layout has
     * measured topAdLayout.
     */
    private final void loadBanner() {
        AppSettings appSettings = this.settings;
        if (!appSettings.isAdFree()) {
            AdView newAdView = new AdView(this);
            this.adView = newAdView;
            FrameLayout frameLayout = this.topAdLayout;
            frameLayout.addView(this.adView);
            frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> onAdLayoutReady(this));
        }
    }

    /**
     * The unit id and size must be set before loadAd; the null checks cover an adView that was
     * never created.
     */
    private static final void onAdLayoutReady(CustomPictureClock customPictureClock) {
        if (!customPictureClock.adLoaded) {
            customPictureClock.adLoaded = true;
            BaseAdView baseAdView = customPictureClock.adView;
            if (baseAdView != null) {
                baseAdView.setAdUnitId(customPictureClock.getString(R.string.banner_picture));
            }
            if (baseAdView != null) {
                baseAdView.setAdSize(customPictureClock.getAdSize());
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            if (baseAdView != null) {
                baseAdView.loadAd(adRequest);
            }
        }
    }

    private static final void onSelectClick(CustomPictureClock customPictureClock, View view) {
        // Any app that handles GET_CONTENT for images can answer; this is the only activity
        // started for a result here, and onActivityResult reads its data without checking the
        // code.
        customPictureClock.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    private static final void onRemoveClick(CustomPictureClock customPictureClock, View view) {
        // Uses the same center crop and 16 px rounded corners as the picked image, so the add
        // drawable keeps the same shape in the slot.
        RequestOptions transformed = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(16));
        Glide.with(customPictureClock).load(R.drawable.add).apply(transformed).into(customPictureClock.getSelectView());
        AppSettings appSettings = customPictureClock.settings;
        // Storing null clears the saved picture, so onCreate loads a null model later and shows
        // the add placeholder.
        appSettings.setPictureUri(null);
    }

    private static final void onSettingsActionClick(CustomPictureClock customPictureClock, View view) {
        Intent intent = new Intent(customPictureClock, MainSettings.class);
        customPictureClock.startActivity(intent);
    }

    private static final void onViewActionClick(CustomPictureClock customPictureClock, View view) {
        Intent intent = new Intent(customPictureClock, AmoledScreen.class);
        intent.putExtra("clockNum", customPictureClock.clockNum);
        customPictureClock.startActivity(intent);
    }

    /**
     * The selection is saved before the permission and AMOLED checks, so it is kept even if the
     * user declines or the mode is off.
     */
    private static final void onApplyActionClick(CustomPictureClock customPictureClock, View view) {
        AppSettings appSettings = customPictureClock.settings;
        appSettings.setSelectedClock(customPictureClock.clockNum);
        if (!customPictureClock.hasPhoneStatePermission()) {
            customPictureClock.showPermissionDialog();
            return;
        }
        if (!appSettings.isAmoledEnabled()) {
            customPictureClock.showTurnOnDialog();
        } else {
            Toast.makeText(customPictureClock.getApplicationContext(), customPictureClock.getString(R.string.clock_is_applied), Toast.LENGTH_SHORT).show();
        }
    }

    public final ImageView getSelectView() {
        ImageView imageView = this.selectView;
        return imageView;
    }

    public final void setSelectView(ImageView imageView) {
        this.selectView = imageView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick, or one that returns no URI, leaves the stored URI and
        // the preview unchanged.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            if (intent != null) {
                uri = intent.getData();
            }
            if (uri == null) {
                return;
            }
            AppSettings appSettings = this.settings;
            // The URI is stored before the preview loads, so the choice is kept even if Glide
            // fails to decode the image.
            appSettings.setPictureUri(uri.toString());
            RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(16));
            Glide.with(this).load(uri).placeholder(R.drawable.add).apply(requestOptions).into(getSelectView());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_custom_clock);
        this.settings = new AppSettings(this);
        // The image view is found before loadBanner and the click listeners, because the select
        // listener and the initial Glide load both use it.
        View findViewById = findViewById(R.id.select);
        setSelectView((ImageView) findViewById);
        // Must be set before loadBanner, which adds the ad view to this container.
        this.topAdLayout = findViewById(R.id.topAdLayout);
        loadBanner();
        getSelectView().setOnClickListener(view -> onSelectClick(this, view));
        findViewById(R.id.remove).setOnClickListener(view -> onRemoveClick(this, view));
        findViewById(R.id.settings_action).setOnClickListener(view -> onSettingsActionClick(this, view));
        findViewById(R.id.view_action).setOnClickListener(view -> onViewActionClick(this, view));
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(16));
        RequestManager requestManager = Glide.with(this);
        AppSettings appSettings = this.settings;
        // Restores the saved picture on each creation; with no stored URI, Glide shows the add
        // drawable.
        requestManager.load(appSettings.getPictureUri()).placeholder(R.drawable.add).apply(requestOptions).into(getSelectView());
        findViewById(R.id.apply_action).setOnClickListener(view -> onApplyActionClick(this, view));
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy while the activity is still valid.
        BaseAdView baseAdView = this.adView;
        if (baseAdView != null) {
            baseAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity pauses and resumed only after super.onResume,
        // so the two methods mirror each other.
        BaseAdView baseAdView = this.adView;
        if (baseAdView != null) {
            baseAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseAdView baseAdView = this.adView;
        if (baseAdView != null) {
            baseAdView.resume();
        }
    }
}

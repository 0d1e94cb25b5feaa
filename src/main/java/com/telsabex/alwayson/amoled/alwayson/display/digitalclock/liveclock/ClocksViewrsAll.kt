/*
 * Shows a swipeable pager of clock designs and lets the user preview one, recolour it, or apply it
 * to the always-on display or as a live wallpaper. The launching intent's clockNumber picks a
 * fixed group of numbers through clockPagesFor, and the ClocksPagerAdapter pages through that
 * group. Each page change writes back to clockNumber, which every dialog action then reads, so
 * actions always target the page on screen. Applying to the always-on display saves the clock,
 * checks the READ_PHONE_STATE permission, then checks the AMOLED setting, and ends in a dialog
 * that loads an interstitial ad. Closing that dialog shows the ad if it has loaded, otherwise it
 * finishes the activity; the ad's callback also finishes it. Unless the user is ad-free, a banner
 * is sized and loaded once, after the first layout.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager.widget.ViewPager

import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils.ClockWallpaperService
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.OnColorSelectedListener
import com.flask.colorpicker.builder.ColorPickerClickListener
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import prefs.AppSettings
import helpers.ClocksPagerAdapter

class ClocksViewrsAll : AppCompatActivity() {

    /**
     * The global layout listener in setupTopBannerAd fires on every layout pass; this flag limits
     * the banner setup and load to the first pass.
     */
    private var bannerLoaded = false


    /**
     * Set only in interstitialListener.onAdLoaded. It is cleared when loading fails and by
     * AdDismissCallback after the ad is shown or fails to show. While it is non-null,
     * showInterstitialAd skips a new load.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Stays null for ad-free users, so the lifecycle forwarding in onPause, onResume and onDestroy
     * uses safe calls.
     */
    private var adView: AdView? = null


    private lateinit var settings: AppSettings
    private lateinit var dots: WormDotsIndicator
    private var savedOption = 1
    private lateinit var topAdLayout: FrameLayout
    lateinit var viewPager: ViewPager
    lateinit var viewPagerAdapter: ClocksPagerAdapter
    /**
     * Starts from the intent extra and afterwards changes only in onPageSelected. Apply, preview
     * and colour actions read it when tapped.
     */
    var clockNumber = 1
    lateinit var swipe: LinearLayout
    lateinit var right: ImageView
    lateinit var gifLayout: FrameLayout
    lateinit var mainImage: ImageView
    lateinit var gifClock: ImageView

    /**
     * Lazy, so the service is fetched only when canSetLiveWallpaper reaches its API 24+ branch.
     */
    private val wallpaperManager: WallpaperManager by lazy {
        getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
    }

    /**
     * Finishes directly, without going through the interstitial path used after applying a clock.
     */
    override fun onBackPressed() {

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_clock_show)
        settings = AppSettings(this)

        mainImage = findViewById(R.id.mainImage)

        gifClock = findViewById(R.id.gifClock)
        gifLayout = findViewById(R.id.gifLayout)
        topAdLayout = findViewById(R.id.topAdLayout)
        swipe = findViewById(R.id.swipe)
        right = findViewById(R.id.right)
        dots = findViewById(R.id.dots)

        // The default 1 falls in the 1..27 group.
        clockNumber = intent.getIntExtra("clockNumber", 1)
        val left: ImageView = findViewById(R.id.left)
        // Only numbers 61..75 load an image here. For every other number mainImage keeps whatever
        // visibility the layout gives it.
        loadClockImage(clockNumber)


        savedOption = settings.getSavedOption()

        setupTopBannerAd()


        //======================================== View Pager
        viewPager = findViewById(R.id.idViewPager)
        // The page list depends only on the starting number. Swiping therefore stays inside one
        // group, for example 31..60, and never crosses into another.
        viewPagerAdapter = ClocksPagerAdapter(this, clockPagesFor(clockNumber))
        viewPager.adapter = viewPagerAdapter
        dots.setViewPager(viewPager)
        // Maps the clock number to its position in the group. For example, clock 35 in the 31..60
        // list gives index 4.
        viewPager.currentItem = viewPagerAdapter.pages.indexOf(clockNumber)

        // Moves to the page holding clockNumber-1, e.g. 40 → index of 39 = 8 in 31..60.
        // clockNumber itself is updated later by onPageSelected, not here.
        left.setOnClickListener {
            viewPager.currentItem =  viewPagerAdapter.pages.indexOf(clockNumber-1)

        }

        right.setOnClickListener {
            viewPager.currentItem =  viewPagerAdapter.pages.indexOf(clockNumber+1)

        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Converts the page position back to a clock number so later actions and the image use
            // the newly shown clock.
            override fun onPageSelected(position: Int) {
                clockNumber = viewPagerAdapter.pages[position]
                loadClockImage(clockNumber)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


        findViewById<View>(R.id.settings_action).setOnClickListener {


            val settingsIntent = Intent(this, MainSettings::class.java)
            startActivity(settingsIntent)
        }

        findViewById<View>(R.id.view_action).setOnClickListener {
            showPreviewDialog()
        }

        findViewById<View>(R.id.color_action).setOnClickListener {
            showColorPicker()
        }

        findViewById<View>(R.id.apply_action).setOnClickListener {
            showApplyDialog()
        }


    }






    /**
     * Attached in onAdLoaded. Both the dismissed and the failed-to-show paths clear the stored ad
     * and finish the activity, so the applied flow leaves this screen either way.
     */
    class AdDismissCallback(private val activity: ClocksViewrsAll) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {

            activity.interstitialAd = null

            activity.finish()
        }

        override fun onAdFailedToShowFullScreenContent(p0: AdError) {
            super.onAdFailedToShowFullScreenContent(p0)
            activity.interstitialAd = null

            activity.finish()

        }

    }

    /**
     * Releases the banner before the activity is torn down.
     */
    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    /**
     * Offers two targets for the current clock: the always-on display and the live wallpaper.
     */
    private fun showApplyDialog() {
        val applyDialog = Dialog(this, R.style.RoundedCornersDialog)
        applyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        applyDialog.setContentView(R.layout.clock_chooser_apply)

        val alwaysOnDisplayLayout = applyDialog.findViewById<LinearLayout>(R.id.alwaysOnDisplay)
        val closeButton = applyDialog.findViewById<ImageView>(R.id.closeButton)

        alwaysOnDisplayLayout.setOnClickListener {
            applyDialog.dismiss()

            // Saved before the permission and AMOLED checks, so the choice is stored even when the
            // flow stops at one of those dialogs.
            settings.setSelectedClock(clockNumber)

            // Permission comes first. onRequestPermissionsResult repeats the AMOLED check and the
            // applied dialog after a grant, keeping the same order.
            if (!hasPhoneStatePermission()) {
                showPermissionDialog()
                return@setOnClickListener
            }

            if (!settings.isAmoledEnabled()) {
                showAmoledOffDialog()
                return@setOnClickListener
            }

            showAppliedDialog()
        }


        val liveWallpaperLayout = applyDialog.findViewById<LinearLayout>(R.id.liveWallpaper)
        liveWallpaperLayout.setOnClickListener {
            applyDialog.cancel()

            // The clock is saved before launching, so it stays stored even if startActivity
            // throws. The catch shows the same toast as the unsupported branch.
            if (canSetLiveWallpaper()) {
                try {
                    settings.saveLiveWallpaperClock(clockNumber)

                    startActivity(liveWallpaperIntent)
                } catch (e: Exception) {
                    e.printStackTrace()

                    Toast.makeText(
                        applicationContext,
                        getString(R.string.wallpaper_not_supported),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            } else {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.wallpaper_not_supported),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }

        // Close (X) button
        closeButton.setOnClickListener {
            applyDialog.dismiss()
        }

        val cancelButton = applyDialog.findViewById<AppCompatButton>(R.id.cancelButton)
        cancelButton.setOnClickListener {
            applyDialog.dismiss()
        }
        applyDialog.show()
    }

    /**
     * Checks only READ_PHONE_STATE. The always-on display path requires it before showing the
     * applied dialog.
     */
    private fun hasPhoneStatePermission() =
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED


    /**
     * The positive button only opens MainSettings. It does not resume the apply flow, so the user
     * must tap apply again after enabling the setting.
     */
    private fun showAmoledOffDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.turn_on))
        builder.setMessage(getString(R.string.amoled_truned_off_desc))
        builder.setCancelable(true)

        builder.setPositiveButton(
            R.string.turn_on
        ) { dialog, _ ->
            dialog.cancel()

            startActivity(Intent(this, MainSettings::class.java))
        }

        builder.setNegativeButton(R.string.no) { dialog, _ ->
            dialog.cancel()
        }

        val alert = builder.create()
        alert.show()
    }

    /**
     * The interstitial load starts here and runs asynchronously while this non-cancelable dialog
     * is open. Whether the ad is shown depends on whether it has loaded by the time the dialog is
     * dismissed.
     */
    private fun showAppliedDialog() {
        showInterstitialAd()

        val appliedDialog = Dialog(this,R.style.RoundedCornersDialog)
        appliedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        appliedDialog.setCancelable(false)

        appliedDialog.setContentView(R.layout.clock_applied_dialog_layout)
        val cancelButton = appliedDialog.findViewById<TextView>(R.id.done)
        val closeButton = appliedDialog.findViewById<ImageView>(R.id.closeButton)

        cancelButton.setOnClickListener {
            appliedDialog.dismiss()
        }

        // Close (X) button
        closeButton.setOnClickListener {
            appliedDialog.dismiss()
        }

        appliedDialog.setOnDismissListener {


            // show returns Unit, which is non-null, so finish runs only when no ad is loaded. When
            // the ad is shown, AdDismissCallback finishes the activity instead.
            interstitialAd?.show(this) ?: finish()
        }

        appliedDialog.show()
    }

    /**
     * The selection listener only logs. The colour is persisted only when the user taps ok. The
     * activity then restarts itself so its views are rebuilt with the new colour, and
     * overridePendingTransition(0,0) suppresses the transition animation.
     */
    private fun showColorPicker() {
        ColorPickerDialogBuilder
            .with(this)
            .setTitle(getString(R.string.choose_color))
            .initialColor(settings.getClockColor())
            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
            .density(8)
            .setOnColorSelectedListener(ColorSelectListener())
            .setPositiveButton("ok", object : ColorPickerClickListener {
                override fun onClick(dialog: DialogInterface, selectedColor: Int, allColors: Array<Int>) {
                    dialog.dismiss()
                    settings.setClockColor(selectedColor)
                    // Reuses the launching intent. putExtra overwrites clockNumber so the
                    // restarted activity opens on the page shown now, not on the originally
                    // launched one.
                    val intent = intent
                    intent.putExtra("clockNumber", clockNumber)

                    startActivity(intent)
                    finish()
                    overridePendingTransition(0,0)
                }
            })
            .setNegativeButton(getString(R.string.cancel)) { dialog, i -> dialog.dismiss() }
            .build()
            .show()
    }


    /**
     * Receives live selections while the wheel is dragged. Nothing is saved here.
     */
    class ColorSelectListener : OnColorSelectedListener {
        override fun onColorSelected(selectedColor: Int) {
            Log.i("onColorSelected", "onColorSelected: $selectedColor")
        }

    }

    /**
     * Computes the banner width in dp from the container. Example: before layout the width is 0,
     * so the screen width is used instead; 1080 px at density 2.75 gives 392.7, which truncates to
     * 392 dp.
     */
    private fun getAdSize(): AdSize {

        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()

        display.getMetrics(outMetrics)


        val density = outMetrics.density

        var adWidthPixels = topAdLayout.width.toFloat()


        // The container reports width 0 until it has been laid out.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)

    }


    /**
     * The range check admits 61..99, but the when has branches only for 61..75. For 76..99 it
     * makes mainImage visible and loads nothing.
     */
    private fun loadClockImage(clockNumber: Int) {
        if (clockNumber in 61..99) {

            mainImage.setVisibility(View.VISIBLE)
            when (clockNumber) {
                61 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image1))
                    .into(mainImage)

                62 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image2))
                    .into(mainImage)

                63 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image3))
                    .into(mainImage)

                64 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image4))
                    .into(mainImage)
                65 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image5))
                    .into(mainImage)

                66 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image6))
                    .into(mainImage)

                67 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image7))
                    .into(mainImage)

                68 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image8))
                    .into(mainImage)
                69 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image9))
                    .into(mainImage)

                70 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image10))
                    .into(mainImage)

                71 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image11))
                    .into(mainImage)

                72 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image12))
                    .into(mainImage)
                73 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image13))
                    .into(mainImage)

                74 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image14))
                    .into(mainImage)

                75 -> Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.image15))
                    .into(mainImage)
            }
        }
    }

    /**
     * On API 24+ the intent must resolve, and the wallpaper manager must also report wallpaper
     * support and permission to set wallpaper. On older versions only the intent resolution is
     * checked.
     */
    private fun canSetLiveWallpaper(): Boolean {
        val canLaunchIntent = liveWallpaperIntent.resolveActivity(packageManager) != null

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            canLaunchIntent && wallpaperManager.isWallpaperSupported && wallpaperManager.isSetWallpaperAllowed
        } else {
            canLaunchIntent
        }
    }


    /**
     * Asks the system wallpaper chooser to preselect ClockWallpaperService. Built lazily because
     * it needs applicationContext.
     */
    private val liveWallpaperIntent: Intent by lazy {
        Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
            putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(applicationContext, ClockWallpaperService::class.java)
            )
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
    /**
     * Returns early for ad-free users or when an ad is already held. Otherwise it starts an
     * asynchronous load whose result arrives in interstitialListener.
     */
    private fun showInterstitialAd() {
        if (settings.isAdFree()) {
            return
        }

        if (interstitialAd != null) {
            return
        }

        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            this,
            getString(R.string.interstial_fourth),
            adRequest,
            interstitialListener
        )
    }
    /**
     * Load results only update interstitialAd. Showing happens later, in the applied dialog's
     * dismiss listener.
     */
    private val interstitialListener = object : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {




            interstitialAd = null
        }

        override fun onAdLoaded(ad: InterstitialAd) {



            interstitialAd = ad
            // The callback is attached as soon as the ad arrives, so any later show ends by
            // finishing this activity.
            interstitialAd?.fullScreenContentCallback = AdDismissCallback(this@ClocksViewrsAll)
        }
    }
    /**
     * The AdView is added immediately, but its unit id and size are set on the first global
     * layout, when topAdLayout has a real width for getAdSize. The listener is not removed;
     * bannerLoaded keeps later passes from reloading the banner.
     */
    private fun setupTopBannerAd() {
        if (settings.isAdFree()) {
            return
        }

        adView = AdView(this)
        topAdLayout.addView(adView)

        val observer = topAdLayout.viewTreeObserver
        observer.addOnGlobalLayoutListener {
            if (!bannerLoaded) {
                bannerLoaded = true
                adView?.adUnitId = getString(R.string.banner_all_clocks)
                adView?.setAdSize(getAdSize())

                val adRequest = AdRequest.Builder().build()
                adView?.loadAd(adRequest)
            }
        }
    }
    /**
     * Not cancelable, so the user must pick allow or no. Request code 1 matches the check in
     * onRequestPermissionsResult.
     */
    private fun showPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.permission_required))
        builder.setMessage(getString(R.string.phone_state_permission_desc))
        builder.setCancelable(false)

        builder.setPositiveButton(
            getString(R.string.allow)
        ) { dialog, _ ->
            dialog.cancel()

            ActivityCompat.requestPermissions(this@ClocksViewrsAll, arrayOf(Manifest.permission.READ_PHONE_STATE), 1)
        }

        builder.setNegativeButton(R.string.no) { dialog, _ ->
            dialog.cancel()
        }

        val alert = builder.create()
        alert.show()
    }
    /**
     * Continues the always-on display apply flow after the system permission prompt.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before reading index 0.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!settings.isAmoledEnabled()) showAmoledOffDialog() else showAppliedDialog()
            } else {
                Toast.makeText(this,"Permission denied.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Preview counterpart of showApplyDialog. The always-on display option opens AmoledScreen for
     * the current clock instead of saving it. The live wallpaper option saves the clock and
     * launches the chooser exactly as the apply dialog does.
     */
    private fun showPreviewDialog() {
        val previewDialog = Dialog(this, R.style.RoundedCornersDialog)
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        previewDialog.setContentView(R.layout.clock_chooser_preview)

        val alwaysOnDisplayLayout = previewDialog.findViewById<LinearLayout>(R.id.alwaysOnDisplay)
        val closeButton = previewDialog.findViewById<ImageView>(R.id.closeButton)

        alwaysOnDisplayLayout.setOnClickListener {
            previewDialog.dismiss()
            val intent = Intent(this, AmoledScreen::class.java)
            // This screen passes the number under the key "clockNum", not "clockNumber".
            intent.putExtra("clockNum", clockNumber)
            startActivity(intent)
        }

        val liveWallpaperLayout = previewDialog.findViewById<LinearLayout>(R.id.liveWallpaper)
        liveWallpaperLayout.setOnClickListener {
            previewDialog.dismiss()

            if (canSetLiveWallpaper()) {
                try {
                    settings.saveLiveWallpaperClock(clockNumber)

                    startActivity(liveWallpaperIntent)
                } catch (e: Exception) {
                    e.printStackTrace()

                    Toast.makeText(
                        applicationContext,
                        getString(R.string.wallpaper_not_supported),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            } else {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.wallpaper_not_supported),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }

        // Close (X) button action
        closeButton.setOnClickListener {
            previewDialog.dismiss()
        }

        val cancelButton = previewDialog.findViewById<AppCompatButton>(R.id.cancelButton)
        cancelButton.setOnClickListener {
            previewDialog.dismiss()
        }
        previewDialog.show()
    }
    /**
     * Builds five fixed ranges on every call and returns the one containing clockNumber. The
     * ranges do not overlap, so the check order does not change the result. For example, 150
     * returns the 58-number list 101..158.
     */
    fun clockPagesFor(clockNumber: Int): ArrayList<Int> {

        val pages1to27 = ArrayList<Int>()
        val pages101to158 = ArrayList<Int>()
        val pages61to75 = ArrayList<Int>()
        val pages31to60 = ArrayList<Int>()
        val pages201to206 = ArrayList<Int>()

        for (i in 1 until 28) {
            pages1to27.add(i)
        }

        for (i in 101 until 159) {
            pages101to158.add(i)
        }

        for (i in 61 until 76) {
            pages61to75.add(i)
        }

        for (i in 31 until 61) {
            pages31to60.add(i)
        }
        for (i in 201 until 207) {
            pages201to206.add(i)
        }

        if (pages1to27.contains(clockNumber)) {
            return pages1to27
        }

        if (pages31to60.contains(clockNumber)) {
            return pages31to60
        }

        if (pages101to158.contains(clockNumber)) {
            return pages101to158
        }

        if (pages61to75.contains(clockNumber)) {
            return pages61to75
        }
        if (pages201to206.contains(clockNumber)) {
            return pages201to206
        }

        // Numbers in the gaps (28..30, 76..100, 159..200) or above 206 get an empty list, which
        // gives the adapter zero pages.
        return ArrayList<Int>()
    }
}

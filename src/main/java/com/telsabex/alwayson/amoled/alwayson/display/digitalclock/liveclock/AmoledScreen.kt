/*
 * Runs a full-screen always-on display: a clock picked from the launch intent or settings, a
 * battery readout, a memo, a home button and up to four app icons. onCreate reads AppSettings,
 * binds the views, builds the clock and memo, and applies lock-screen window flags 300 ms later.
 * While resumed, a battery receiver updates the text and may close the screen, and a main-thread
 * handler shifts the layout padding every minute. Between onStart and onStop the activity listens
 * on EventBus for package names, whose icons fill free slots, and for "call_received", which
 * closes it.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.arbelkilani.clock.Clock
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import prefs.AppSettings
import helpers.BatteryMonitor
import helpers.ClockProvider
import helpers.SwipeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import utils.ViewUtils
import java.util.Random

class AmoledScreen : AppCompatActivity() {
    /**
     * Package names already handled, so one app's icon never takes two slots; guarded by
     * synchronized because onMessageEvent runs on EventBus background threads, and cleared in
     * onDestroy.
     */
    private val receivedMessages: ArrayList<String> = ArrayList()
    /**
     * Registered in onResume and unregistered in onPause; onReceive runs on the main thread, so
     * the work moves to an IO coroutine and handleBatteryBroadCast switches back to Main for UI
     * changes and finish().
     */
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, batteryIntent: Intent) {
            if (isDestroyed || isFinishing) return
            CoroutineScope(Dispatchers.IO).launch {
                handleBatteryBroadCast(batteryIntent)
            }
        }
    }
    lateinit var clock: Clock
    lateinit var image1: ImageView
    lateinit var image2: ImageView
    lateinit var image3: ImageView
    lateinit var image4: ImageView
    lateinit var mainImage: ImageView
    lateinit var mainLayout: LinearLayout
    private var memoText: TextView? = null
    lateinit var homeButton: ImageView
    lateinit var gifLayout: FrameLayout
    lateinit var gifClock: ImageView
    var clocksLayout: LinearLayout? = null
        private set
    var batteryText: TextView? = null
        private set

    private lateinit var settings: AppSettings
    /**
     * Main-looper handler that runs the padding-shift runnable; onPause, onStop and onDestroy all
     * clear every pending callback on it.
     */
    var handler: Handler? = null
        private set
    private var batteryMonitor: BatteryMonitor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settings = AppSettings(this)
        requestedOrientation = if (settings.isPortrait) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        setContentView(R.layout.activity_display_layout)
        // This Handler is separate from the handler field, so clearing that field's callbacks
        // never cancels this delayed window setup.
        Handler(Looper.getMainLooper()).postDelayed({
            window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or //keep screen on
                        WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON) //allow locking while screen is on
            // API 27 and above use the activity methods; older versions fall back to deprecated
            // window flags, which also dismiss the keyguard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true)
                setTurnScreenOn(true)
            } else {
                @Suppress("DEPRECATION") window.addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON  //turn screen on
                            or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON      //keep screen on
                            or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED //show activity when phone is locked
                            or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD //dismiss keyguard
                )
            }

            ViewUtils.hideSystemBars(this@AmoledScreen)
        }, 300)

        batteryText = findViewById<TextView>(R.id.battery)
        clocksLayout = findViewById<LinearLayout>(R.id.clocksLayout)
        clock = findViewById(R.id.clock)
        image1 = findViewById(R.id.image1)
        image2 = findViewById(R.id.image2)
        image3 = findViewById(R.id.image3)
        image4 = findViewById(R.id.image4)
        mainImage = findViewById(R.id.mainImage)
        mainLayout = findViewById(R.id.mainLayout)
        memoText = findViewById<TextView>(R.id.memoText)
        homeButton = findViewById(R.id.homeButton)
        gifLayout = findViewById(R.id.gifLayout)
        gifClock = findViewById(R.id.gifClock)
        handler = Handler(Looper.getMainLooper())

        mainLayout.setOnTouchListener(object : SwipeListener(this) {
            override fun onSwipeLeft() {
                super.onSwipeLeft()
                finish()
            }

            override fun onSwipeRight() {
                super.onSwipeRight()
                finish()
            }
        })

        // Brightness is forced only when auto brightness is off; the stored value is on a 0–255
        // scale, see setScreenBrightness.
        if (!settings.isAutoBrightness)
            setScreenBrightness(settings.brightness)

        batteryText?.setTextColor(settings.textColor)

        setupClock()
        setupMemoAndHomeButton()

        // One-shot listener: after the first layout it sets the top padding to a third of the
        // screen height in portrait or a tenth in landscape (2400 px gives 800 or 240), then
        // removes itself even if clocksLayout was not shown.
        clocksLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (clocksLayout?.isShown == true) {
                    if (settings.isPortrait) {
                        mainLayout.setPadding(0, getScreenHeight() / 3, 0, 0)
                    } else {
                        mainLayout.setPadding(0, getScreenHeight() / 10, 0, 0)
                    }
                }
                clocksLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
        // The monitor exists only when enabled; it is started in onResume and stopped in onPause,
        // onStop and onDestroy.
        if (settings.isBatteryMonitorEnabled)
            batteryMonitor = BatteryMonitor(this)
    }

    private suspend fun handleBatteryBroadCast(batteryIntent: Intent) {

        val level: Int = batteryIntent.getIntExtra("level", 0)
        val plugged: Int = batteryIntent.getIntExtra("plugged", -1)
        // This reads the activity's launch intent, not the battery intent: a launch with a
        // clockNum extra skips all battery handling, so the text is never set and no battery rule
        // closes the screen.
        val clockNum = intent.getIntExtra("clockNum", -1)
        if (clockNum != -1) {
            return
        }

        // alertMode 1–6 maps to a threshold and any other value disables the check; mode 3 with
        // level 45 gives 45 < 50, so the screen closes.
        val alertLvl = when (settings.alertMode) {
            1 -> 90
            2 -> 70
            3 -> 50
            4 -> 30
            5 -> 20
            6 -> 10
            else -> null
        }
        // A missing level extra reads as 0, which is below every threshold; finish() does not
        // return, so the battery text below is still updated.
        if (alertLvl != null && level < alertLvl) {
            withContext(Dispatchers.Main) {
                finish()
            }
        }
        // Any of AC, USB or wireless counts as charging; finishOnCharge 2 closes on charging, 1
        // closes on battery power, other values never close here.
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
            withContext(Dispatchers.Main) {
                batteryText?.text = "Charging $level %"
                if (settings.finishOnCharge == 2)
                    finish()
            }
        } else {
            withContext(Dispatchers.Main) {
                batteryText?.text = "$level %"
                if (settings.finishOnCharge == 1)
                    finish()
            }
        }
    }

    private fun setupClock() {
        ViewUtils.makeVisible(clock)
        // If the intent has any extras but no clockNum, the default 1 is used rather than the
        // saved clock; 100 selects the calendar, 300 the picture, anything else goes to
        // ClockProvider.
        val clockNum = if (intent?.extras != null)
            intent.getIntExtra("clockNum", 1)
        else settings.selectedClock

        if (clockNum == 100) {
            showCalendarView()
        } else if (clockNum == 300) {
            showGifClock()
        } else {
            clock = ClockProvider().styleClock(clock, this, clockNum)
            loadMainImage(clockNum)
        }
    }

    private fun showGifClock() {
        gifLayout.visibility = View.VISIBLE
        clock.visibility = View.GONE

        // RoundedCorners takes a pixel radius; the add drawable shows while settings.pictureUri
        // loads.
        val requestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(16))

        Glide.with(this)
            .load(settings.pictureUri)
            .placeholder(R.drawable.add)
            .apply(requestOptions)
            .into(gifClock)

    }

    private fun setupMemoAndHomeButton() {
        // Memo text
        if (settings.memoText?.isEmpty() == true) {
            memoText?.visibility = View.GONE
        } else {
            memoText?.visibility = View.VISIBLE
            memoText?.text = settings.memoText
        }

        // Home button
        if (settings.isHomeButtonEnabled && settings.isPortrait) {
            homeButton.visibility = View.VISIBLE
            // Long press vibrates for 100 ms then closes; returning false leaves the long-click
            // unconsumed.
            homeButton.setOnLongClickListener {
                vibrate()
                finish()
                false
            }
        } else {
            homeButton.visibility = View.GONE
        }
    }

    private fun loadMainImage(clockNum: Int) {
        // Only 61–75 have a background drawable; 76–99 reach the else branch and return after
        // mainImage is already visible, leaving it empty. For example 63 loads image3.
        if (clockNum >= 61 && clockNum < 100) {
            mainImage.visibility = View.VISIBLE
            val resId = when (clockNum) {
                61 -> R.drawable.image1
                62 -> R.drawable.image2
                63 -> R.drawable.image3
                64 -> R.drawable.image4
                65 -> R.drawable.image5
                66 -> R.drawable.image6
                67 -> R.drawable.image7
                68 -> R.drawable.image8
                69 -> R.drawable.image9
                70 -> R.drawable.image10
                71 -> R.drawable.image11
                72 -> R.drawable.image12
                73 -> R.drawable.image13
                74 -> R.drawable.image14
                75 -> R.drawable.image15
                else -> return
            }
            Glide.with(this)
                .load(ContextCompat.getDrawable(this, resId))
                .into(mainImage)
        }
    }

    private fun randomInRange(min: Int, max: Int): Int {
        // Inclusive on both ends: for (2, 10) nextInt(9) gives 0..8, plus 2 gives 2..10.
        return Random().nextInt(max - min + 1) + min
    }

    private fun getScreenHeight(): Int {
        // Uses system-wide display metrics, not the window's own.
        return Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * Empty on purpose, so back is ignored and the screen closes only by swipe, home long press,
     * battery rules or an incoming call.
     */
    override fun onBackPressed() {
        // to prevent closing screen
    }

    private fun showCalendarView() {
        val calendarClock = findViewById<View>(R.id.calendarClock)
        calendarClock.visibility = View.VISIBLE
        clock.visibility = View.GONE

        val widget = findViewById<MaterialCalendarView>(R.id.calendarView)
        // Paging, top bar and selection highlight are turned off so only the current month shows,
        // with no visible selection.
        widget.setPagingEnabled(false)
        widget.setTopbarVisible(false)
        widget.setSelectionColor(Color.TRANSPARENT)

        widget.setWeekDayTextAppearance(R.style.CustomTextAppearanceCal)
        widget.setDateTextAppearance(R.style.CustomTextAppearanceCalDay)
        widget.addDecorator(SundayDecorator())
        // Added after SundayDecorator; marks today with green text and the circle background when
        // that drawable resolves.
        widget.addDecorator(object : DayViewDecorator {
            override fun shouldDecorate(calendarDay: CalendarDay): Boolean {
                return CalendarDay.today() == calendarDay
            }

            override fun decorate(viewFacade: DayViewFacade) {
                viewFacade.addSpan(ForegroundColorSpan(Color.GREEN))
                val drawable =
                    ContextCompat.getDrawable(this@AmoledScreen, R.drawable.custome_circle_whitesh)

                if (drawable != null) {
                    viewFacade.setBackgroundDrawable(drawable)
                }
            }
        })
    }

    private fun schedulePaddingUpdate() {
        if (settings.isPaddingUpdateEnabled) {
            // Clearing first stops repeated onResume calls from stacking several runnables on the
            // handler.
            handler?.removeCallbacksAndMessages(null)
            handler?.postDelayed(object : Runnable {
                override fun run() {
                    if (clocksLayout?.isShown == true) {
                        if (settings.isPortrait) {
                            // Top padding is the height divided by a random 2..10, e.g. 2400 / 4 =
                            // 600; in landscape the left padding varies and the top stays at a
                            // tenth.
                            mainLayout.setPadding(0, getScreenHeight() / randomInRange(2, 10), 0, 0)
                        } else {
                            mainLayout.setPadding(
                                getScreenHeight() / randomInRange(2, 10),
                                getScreenHeight() / 10,
                                0,
                                0
                            )
                        }

                        // Reposts only while clocksLayout is shown; once it is hidden the chain
                        // stops until the next onResume.
                        handler?.postDelayed(this, 60000)
                    }
                }
            }, 60000)
        }
    }

    /**
     * ASYNC delivery runs on a background thread, which is why finish goes through runOnUiThread
     * and the set is locked.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onMessageEvent(message: String?) {
        if (message != null && message.isNotEmpty()) {
            if (isDestroyed || isFinishing) return
            if (message == "call_received") {
                runOnUiThread { finish() }
                return
            }
            // Check and add happen under one lock so two concurrent events with the same name
            // cannot both pass; an unknown package stays in the set, so its repeats are ignored
            // too.
            if (synchronized(receivedMessages) { !receivedMessages.contains(message) && receivedMessages.add(message) }) {
                CoroutineScope(Dispatchers.IO).launch {
                    val icon = try {
                        packageManager.getApplicationIcon(message)
                    } catch (e: PackageManager.NameNotFoundException) {
                        null
                    }
                    if (icon != null) {
                        withContext(Dispatchers.Main) {
                            showIconInFreeImage(icon)
                        }
                    }
                }
            }

        }
    }

    private fun setScreenBrightness(brightness: Double) {
        val layoutParams = window.attributes
        // Scales the 0–255 setting to the window's 0..1 range; 128 gives about 0.502.
        layoutParams.screenBrightness = (brightness.toFloat() / 255)
        window.attributes = layoutParams
    }

    private fun showIconInFreeImage(drawable: Drawable) {
        try {
            // isShown is false when the view or any ancestor is hidden, so the first such slot is
            // used; with all four shown the icon is dropped.
            if (!image1.isShown) {
                image1.visibility = View.VISIBLE
                Glide.with(this).load(drawable).into(image1)
            } else if (!image2.isShown) {
                image2.visibility = View.VISIBLE
                Glide.with(this).load(drawable).into(image2)
            } else if (!image3.isShown) {
                image3.visibility = View.VISIBLE
                Glide.with(this).load(drawable).into(image3)
            } else if (!image4.isShown) {
                image4.visibility = View.VISIBLE
                Glide.with(this).load(drawable).into(image4)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun vibrate() {
        // API 31 and above get the vibrator from VibratorManager; API 26 and above use a 100 ms
        // one-shot effect at default amplitude.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION") getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    100,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            @Suppress("DEPRECATION") vibrator.vibrate(100)
        }
    }

    override fun onDestroy() {
        try {
            // The monitor may already be stopped by onPause or onStop; any exception from stopping
            // again is caught and printed.
            batteryMonitor?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        synchronized(receivedMessages) { receivedMessages.clear() }
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        handler?.removeCallbacksAndMessages(null)

        try {
            batteryMonitor?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onStop()
    }

    override fun onPause() {
        try {
            // The catch covers the case where registration in onResume failed and the receiver is
            // not registered.
            unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            batteryMonitor?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        handler?.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onResume() {
        ViewUtils.hideSystemBars(this)
        try {
            val batteryFilter = IntentFilter().apply {
                addAction(Intent.ACTION_BATTERY_CHANGED)
            }
            // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state
            // right after registering.
            registerReceiver(batteryReceiver, batteryFilter)//register the battery change receiver
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            batteryMonitor?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Rescheduled on each resume because onPause cleared the handler.
        schedulePaddingUpdate()

        super.onResume()
    }

}

/*
 * Draws a live wallpaper that shows the system wallpaper, or plain black, with a clock view on
 * top, redrawn about once a second. The engine posts a tick runnable on its handler. drawFrame
 * locks the surface canvas, calls drawContent, posts the frame, then reschedules itself while the
 * shared visible flag is true. onVisibilityChanged and onSurfaceDestroyed flip that flag and
 * cancel or restart the tick. onSurfaceChanged records the surface size that drawContent uses to
 * size and place the clock.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils

import android.Manifest
import android.app.WallpaperManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import com.arbelkilani.clock.Clock
import helpers.ClockProvider

class ClockWallpaperService : WallpaperService() {

    /**
     * Each call builds a new engine with its own handler, clock, drawable and tick loop, so
     * engines share no drawing state.
     */
    override fun onCreateEngine(): Engine {
        return ClockEngine()
    }

    inner class ClockEngine : Engine() {
        /**
         * Handler() binds to the looper of the thread that creates the engine, so every drawFrame
         * runs on that thread.
         */
        private val handler = Handler()
        private val tickRunnable = Runnable { drawFrame() }
        private var surfaceWidth = 0
        private var surfaceHeight = 0
        private var offscreenBitmap: Bitmap? = null
        private val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 5f
        }
        /**
         * The clock view is drawn by hand rather than inside a window, so layout gives it square
         * bounds of 0.6 of the display width. For example, a display 1080 px wide gives 648 x 648.
         */
        private var clock = ClockProvider().provideClock(Clock(applicationContext), applicationContext).apply {
            setLiveWallpaperClock(true)
            val scaleFactor = 0.6
            val clockSize =
                (this@ClockWallpaperService.resources.displayMetrics.widthPixels * scaleFactor).toInt()
            layout(0, 0, clockSize, clockSize)
        }

        private val backgroundColor = Color.parseColor("#000000")
        private var visible = true
        private var wallpaperDrawable: Drawable? = null
        private val wallpaperManager by lazy {
            getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
        }

        init {
            // This requests the first frame at once; from then on drawFrame keeps the loop going
            // by reposting itself.
            handler.post(tickRunnable)
            // Use the current system wallpaper when storage can be read, else the built-in one
            runCatching {
                // If either lookup throws, runCatching swallows the error and the drawable stays
                // null, so drawContent falls back to the black fill.
                wallpaperDrawable = if (ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    wallpaperManager.drawable
                } else {
                    wallpaperManager.builtInDrawable
                }
            }
        }

        private fun drawFrame() {
            var holder = surfaceHolder
            var canvas: Canvas? = null
            try {
                if (visible) {
                    canvas = holder.lockCanvas()
                    if (canvas != null) {

                        drawContent(canvas)
                    }
                }
            } finally {
                canvas?.let {
                    // Posting in finally releases the locked canvas even when drawContent throws;
                    // when no canvas was locked, nothing is posted.
                    holder.unlockCanvasAndPost(it)
                }
            }
            // Clearing pending ticks first keeps at most one queued, even when onVisibilityChanged
            // has just posted one as well.
            handler.removeCallbacks(tickRunnable)
            if (visible) {
                handler.postDelayed(tickRunnable, 1000) // Update every second
            }
        }


        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            // These are stored for drawContent, which sizes and places the clock from the surface
            // rather than from the display.
            surfaceWidth = width
            surfaceHeight = height
            super.onSurfaceChanged(holder, format, width, height)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            // Clearing the flag stops drawFrame from locking this surface or scheduling another
            // tick.
            visible = false
            handler.removeCallbacks(tickRunnable)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            this.visible = visible
            if (visible) {
                handler.post(tickRunnable)
            } else {
                handler.removeCallbacks(tickRunnable)
            }
        }

        private fun drawContent(canvas: Canvas) {
            if (wallpaperDrawable == null) {
                canvas.drawColor(backgroundColor)
            }
            else {
                wallpaperDrawable?.apply {
                    // The bounds are set every frame so the drawable stretches over the whole
                    // current canvas.
                    setBounds(0, 0, canvas.width, canvas.height)
                }
                wallpaperDrawable?.draw(canvas)
            }


            // The bitmap is rebuilt each frame at 0.6 of the surface width, which matches the
            // clock's 0.6 layout scale when surface and display widths agree.
            val bitmapSize = (surfaceWidth * .6).toInt()
            offscreenBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888)

            val bitmapCanvas = Canvas(offscreenBitmap!!)
            // Draw the clock onto the bitmap
            clock.draw(bitmapCanvas)
            // Center horizontally, place at 35% of the free vertical space
            val left = ((surfaceWidth - offscreenBitmap!!.width) / 2)
            // With a 1080 x 2400 surface the bitmap is 648 px, left = (1080 - 648) / 2 = 216 and
            // top = (2400 - 648) * 0.35 = 613.
            val top = ((surfaceHeight - offscreenBitmap!!.height) * 0.35).toInt()
            // Draw bitmap onto the surface using the paint object
            canvas.drawBitmap(offscreenBitmap!!, left.toFloat(), top.toFloat(), paint)

        }
    }
}

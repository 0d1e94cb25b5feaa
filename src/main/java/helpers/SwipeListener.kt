/*
 * Feeds each touch to a GestureDetector and reports a fling as a right or left swipe when it is
 * mostly horizontal, long enough and fast enough. Subclasses override the two empty hooks.
 */
package helpers

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Minimum horizontal travel, in pixels.
 */
private const val SWIPE_DISTANCE = 100
/**
 * Minimum horizontal fling speed, in pixels per second.
 */
private const val SWIPE_VELOCITY = 100

/**
 * Touch listener that recognises horizontal flings and reports them as left or right swipes.
 */
open class SwipeListener(context: Context) : View.OnTouchListener {
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on the down event is needed for the detector to keep receiving the
        // gesture and report flings.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null) return false
            val dx = e2.x - e1.x
            // For example, dx 150, dy 40 and velocity 300 make a swipe; dx 80 fails the distance
            // test.
            if (abs(dx) <= abs(e2.y - e1.y) || abs(dx) < SWIPE_DISTANCE || abs(velocityX) < SWIPE_VELOCITY) {
                return false
            }
            if (dx > 0) onSwipeRight() else onSwipeLeft()
            return true
        }
    })

    override fun onTouch(view: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    open fun onSwipeLeft() {}

    open fun onSwipeRight() {}
}

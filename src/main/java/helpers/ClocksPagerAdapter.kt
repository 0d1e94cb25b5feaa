/*
 * Pager adapter that creates a fresh Clock view for each instantiated page, styled by
 * ClockProvider from that page's clock number, and removes the view when the pager destroys it.
 * The view itself is the page key and is matched by identity.
 */
package helpers

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.arbelkilani.clock.Clock

/**
 * One styled clock a page, for the clock numbers in pages.
 */
class ClocksPagerAdapter(private val activity: Activity, val pages: ArrayList<Int>) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // pages[position] is the clock number that ClockProvider turns into a look.
        val clock = ClockProvider().styleClock(Clock(activity), activity, pages[position])
        container.addView(clock)
        return clock
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}

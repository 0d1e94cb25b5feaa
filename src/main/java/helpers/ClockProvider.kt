package helpers

import android.content.Context
import com.arbelkilani.clock.Clock
import prefs.AppSettings

/**
 * Gives a clock view the look of its clock number: 1-27 digital, every other number analog,
 * 31-60 with an emoji on the face. Within a group the looks cycle through seconds on/off and
 * numerals/ticks (digital: 12/24 hours), so neighbouring numbers never look alike.
 */
class ClockProvider {

    fun styleClock(clock: Clock, context: Context, number: Int): Clock {
        val variant = Math.floorMod(number - 1, 4)
        clock.setColor(AppSettings(context).clockColor)
        clock.setShowSeconds(variant % 2 == 0)
        if (number in 1..27) {
            clock.setAnalog(false)
            clock.set24Hour(variant < 2)
        } else {
            clock.setAnalog(true)
            clock.setShowNumbers(variant >= 2)
        }
        clock.setEmoji(if (number in 31..60) EMOJIS[number - 31] else null)
        return clock
    }

    /** Styles the clock as the clock saved for the live wallpaper. */
    fun provideClock(clock: Clock, context: Context): Clock {
        return styleClock(clock, context, AppSettings(context).liveWallpaperClock)
    }

    companion object {
        private val EMOJIS = arrayOf(
            "😀", "😂", "😍", "😎", "🤩", "😴", "🤔", "😇", "🥳", "😜",
            "🐱", "🐶", "🦊", "🐼", "🐸", "🦁", "🐧", "🐙", "🦄", "🐝",
            "🌞", "🌙", "⭐", "🔥", "🌈", "❄️", "🍀", "🌸", "🍕", "🎵",
        )
    }
}

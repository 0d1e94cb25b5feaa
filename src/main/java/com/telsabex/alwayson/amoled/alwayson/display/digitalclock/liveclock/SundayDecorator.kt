/*
 * Colors every Sunday's date red in a MaterialCalendarView; AmoledScreen adds it before its own
 * decorator that marks today green.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.Calendar

class SundayDecorator : DayViewDecorator {
    override fun decorate(viewFacade: DayViewFacade) {
        viewFacade.addSpan(ForegroundColorSpan(Color.RED))
    }

    // Decorate all Sundays with red
    override fun shouldDecorate(calendarDay: CalendarDay): Boolean {
        // Reads the weekday from the day's java.util.Calendar and compares it with
        // Calendar.SUNDAY.
        return calendarDay.calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY
    }
}

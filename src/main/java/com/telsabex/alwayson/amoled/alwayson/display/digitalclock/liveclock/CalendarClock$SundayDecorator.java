package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Colors the date text of every Sunday with a fixed span. Backgrounds are not touched, so today's
 * decorator can still add its drawable.
 */
public final class CalendarClock$SundayDecorator implements DayViewDecorator {
    CalendarClock$SundayDecorator() {
    }

    @Override
    public void decorate(DayViewFacade viewFacade) {
        viewFacade.addSpan(new ForegroundColorSpan(-65536));
    }

    @Override
    public boolean shouldDecorate(CalendarDay calendarDay) {
        // Calendar.DAY_OF_WEEK == Calendar.SUNDAY
        return calendarDay.getCalendar().get(7) == 1;
    }
}

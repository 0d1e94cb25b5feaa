package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import android.util.Log;

import u2.e_2;

/**
 * Only logs each value it receives. The clock color is persisted by the picker's OK callback, not
 * here.
 */
public final class CalendarClock$ColorSelectedListener implements e_2 {
    CalendarClock$ColorSelectedListener() {
    }

    @Override
    public void a(int i) {
        Log.i("onColorSelected", "onColorSelected: " + i);
    }
}

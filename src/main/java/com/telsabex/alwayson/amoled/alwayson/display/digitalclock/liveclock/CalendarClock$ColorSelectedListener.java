package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock;

import android.util.Log;

import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Only logs each value it receives. The clock color is persisted by the picker's OK callback, not
 * here.
 */
public final class CalendarClock$ColorSelectedListener implements OnColorSelectedListener {
    CalendarClock$ColorSelectedListener() {
    }

    @Override
    public void onColorSelected(int i) {
        Log.i("onColorSelected", "onColorSelected: " + i);
    }
}

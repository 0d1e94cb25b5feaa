/*
 * Text view that shows the current date in the user's chosen format and text color, both read from
 * AppSettings.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import prefs.AppSettings;

public final class DateView extends AppCompatTextView {
    public DateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Runs only here, so the text holds the date from construction time. An invalid stored
        // pattern makes SimpleDateFormat throw.
        updateDateText();
    }

    private final void updateDateText() {
        Context context = getContext();
        setText(new SimpleDateFormat(new AppSettings(context).getDateFormat()).format(Calendar.getInstance().getTime()));
        setTextColor(new AppSettings(context).getTextColor());
    }
}

/*
 * Widget provider that, on each update, sets every listed widget's date text in the format stored
 * in AppSettings and makes a tap open MainActivity. The date is fixed at update time and changes
 * only on the next onUpdate call.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.MainActivity;
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.R;

import prefs.AppSettings;

import java.text.SimpleDateFormat;

public final class AnalogClockWidgetOne extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (final int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, MainActivity.class);
            // Each pass builds an equal intent with request code 0, so the system hands back the
            // same PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
            PendingIntent activity = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.analog_clock_widget_one);
            remoteViews.setOnClickPendingIntent(R.id.appwidget_text, activity);
            // Formats the current time in milliseconds with the stored pattern, which is read
            // again for each widget.
            remoteViews.setTextViewText(R.id.date, new SimpleDateFormat(new AppSettings(context).getDateFormat()).format(Long.valueOf(System.currentTimeMillis())));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}

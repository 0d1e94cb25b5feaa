/*
 * Widget provider that only wires a tap on each listed widget's appwidget_text view to open
 * MainActivity. Unlike the other widget providers, it sets no date text.
 */
package com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.MainActivity;
import com.telsabex.alwayson.amoled.alwayson.display.digitalclock.liveclock.R;

public final class NewAppWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The immutable flag is requested only from API 23, where it is defined.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        for (final int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, MainActivity.class);
            // Request code 0 and an equal intent make every pass reuse one PendingIntent, whose
            // extras FLAG_UPDATE_CURRENT replaces.
            PendingIntent activity = PendingIntent.getActivity(context, 0, intent, flags);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
            remoteViews.setOnClickPendingIntent(R.id.appwidget_text, activity);
            // Without this call the built views would never reach the widget host.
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

package com.welbevex.screencolor.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welbevex.screencolor.allservice.SCService;

/**
 * Builds and cancels the PendingIntents that start or stop the filter service on a schedule.
 */
public final class AlarmHelper {
    public Context context;
    /**
     * Must stay equal to the request code scheduleAlarms passes for "on_color_mode", or
     * cancelAlarms will not match that alarm.
     */
    private final int onRequestCode = 1;
    /**
     * Must stay equal to the request code scheduleAlarms passes for "close_color_mode".
     */
    private final int offRequestCode = 6;

    public AlarmHelper(Context context) {
        this.context = context;
    }

    public final PendingIntent createPendingIntent(int requestCode, String intentAction) {
        Intent intent = new Intent(context, SCService.class);

        intent.setAction(intentAction);
        // FLAG_CANCEL_CURRENT replaces any existing PendingIntent with the same request code and
        // action.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Rebuilds both PendingIntents with the same codes and actions so AlarmManager can find and
     * cancel them.
     */
    public final void cancelAlarms() {
        Log.d("ScreenColor", "cancel Alarm");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(createPendingIntent(onRequestCode, "on_color_mode"));
        alarmManager.cancel(createPendingIntent(offRequestCode, "close_color_mode"));
        Log.d("ScreenColor", "cancel all alarm Done");
    }
}

/*
 * Builds PendingIntents that start SCService with a given action, and cancels the two schedule
 * alarms, one per action. MainActivity.scheduleAlarms uses these same request codes and actions,
 * so the alarms it sets are the ones cancelled here.
 */
package com.welbevex.screencolor.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welbevex.screencolor.allservice.SCService;

public final class AlarmHelper {
    public Context context;
    /**
     * The request code of the "on_color_mode" alarm, which scheduleAlarms sets and cancelAlarms
     * rebuilds to match it.
     */
    public final int onRequestCode = 1;
    /**
     * The request code of the "close_color_mode" alarm.
     */
    public final int offRequestCode = 6;

    public AlarmHelper(Context context) {
        this.context = context;
    }

    /**
     * FLAG_CANCEL_CURRENT drops any existing PendingIntent with the same request code and intent,
     * so each call returns a fresh one.
     */
    public final PendingIntent createPendingIntent(int requestCode, String intentAction) {
        Intent intent = new Intent(context, SCService.class);

        intent.setAction(intentAction);
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public final void cancelAlarms() {
        Log.d("ScreenColor", "cancel Alarm");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Cancelling matches by an equal intent, so the action here must be the one used when the
        // alarm was set.
        alarmManager.cancel(createPendingIntent(onRequestCode, "on_color_mode"));
        alarmManager.cancel(createPendingIntent(offRequestCode, "close_color_mode"));
        Log.d("ScreenColor", "cancel all alarm Done");
    }
}

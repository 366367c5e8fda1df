/*
 * Builds the minimum-priority notification SCService shows while in the foreground, posts it under
 * id 10 and returns it for startForeground. Tapping it sends close_color_mode to SCService, which
 * stops the service. openUrl opens a link with ACTION_VIEW, adding a scheme when none is given.
 */
package com.welbevex.screencolor.settings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.welbevex.screencolor.R;
import com.welbevex.screencolor.allservice.SCService;

public class NotificationHelper {
    private static final String tag = NotificationHelper.class.getSimpleName();

    public static Notification createNotification(Context context) {
        long when = System.currentTimeMillis();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "default_chanel")
                .setSmallIcon(R.mipmap.ic_launcher).setWhen(when).setPriority(Notification.PRIORITY_MIN)
                .setContentTitle(context.getResources().getString(R.string.turn_off_notification));
        mBuilder.setAutoCancel(true);
        mBuilder.build().flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // API 26 and later post a notification only on an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("default_chanel", context.getResources().getString(R.string.notification_channel), NotificationManager.IMPORTANCE_MIN));
        }
        Intent intent = new Intent(context, SCService.class);
        intent.setAction("close_color_mode");
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier tap intent, and it differs
        // from AlarmHelper's codes 1 and 6.
        mBuilder.setContentIntent(PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        // Id 10 matches SCService's startForeground id, so the posted and foreground notifications
        // share one slot.
        notificationManager.notify(10, mBuilder.build());
        return mBuilder.build();
    }

    public static void openUrl(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the call work from any Context, including one that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

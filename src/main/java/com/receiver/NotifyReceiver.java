/*
 * Schedules and posts local notifications. setAlarm wraps the message in a broadcast PendingIntent
 * aimed at this receiver and hands it to AlarmManager. When the alarm fires, onReceive posts a
 * notification titled with the app name and showing the message. Tapping the notification opens
 * GameActivity and then clears it.
 */
package com.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.game.shoot.fly.squadron.R;
import com.games.activities.GameActivity;

/** Local notifications: an alarm's broadcast to this receiver posts the message. */
public class NotifyReceiver extends BroadcastReceiver {

    private static final String EXTRA_MSG = "msg";
    private static final String CHANNEL_ID = "notify";

    /** Sets an alarm time ms from now; each trigger time has its own, so several can wait. */
    public void setAlarm(Context context, long time, String msg) {
        // time is an offset in milliseconds, not a clock time; for example, 60000 sets the alarm
        // one minute ahead.
        long triggerAt = System.currentTimeMillis() + time;
        Intent intent = new Intent(context, NotifyReceiver.class).putExtra(EXTRA_MSG, msg);
        // The request code is the trigger time cut to an int, so alarms with different trigger
        // milliseconds get separate PendingIntents. Two alarms set for the same millisecond share
        // one PendingIntent, and FLAG_UPDATE_CURRENT gives it the later message.
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) triggerAt, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device; set is inexact from API 19, so delivery may come somewhat
        // late.
        am.set(AlarmManager.RTC_WAKEUP, triggerAt, pending);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = context.getString(R.string.app_name);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an id that already exists leaves its importance unchanged, so
        // repeating this on every alarm changes nothing.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, GameActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(intent.getStringExtra(EXTRA_MSG))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        // The id comes from the clock, so each alarm adds a new notification instead of replacing
        // the previous one.
        nm.notify((int) System.currentTimeMillis(), notification);
    }
}

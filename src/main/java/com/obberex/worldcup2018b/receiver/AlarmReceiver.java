/*
 * Builds a notification from the broadcast's "title" and "message" extras and posts it under an id
 * taken from the current time, so separate alarms normally stack instead of replacing one another.
 * A tap opens MainActivity and removes the notification.
 */
package com.obberex.worldcup2018b.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.activity.MainActivity;

/**
 * Fires for a match alarm set in MatchAdapter and shows its "title" and "message" as a
 * notification that opens MainActivity.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        // Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
        // alarm; because the intent carries no extras, every notification opens MainActivity in
        // the same way.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher_tiny)
                .setContentTitle(title)
                .setContentText(intent.getStringExtra("message"))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // The service is looked up fresh on each broadcast; the receiver keeps no state between
        // alarms.
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the current time in milliseconds cast to int, which keeps its low 32 bits, so
        // alarms posted a moment apart usually get different ids.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}

// Stand-in for the push receiving service: a push arrives as a start intent whose extras hold "from" and the message's keys.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public abstract void onMessageReceived(String from, Bundle data);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && extras.containsKey("from")) {
            // Called on the starting thread, unlike the library, which delivers messages on a
            // background thread.
            onMessageReceived(extras.getString("from"), extras);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

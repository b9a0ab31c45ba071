/*
 * A sticky background service. Each start restarts a repeating timer and posts a notification for
 * every post held in the local repository. onCreate sets up crash reporting. When
 * AppGlobals.isReady is false, it also records the application context and starts the push
 * listener service. onDestroy broadcasts a restart action and cancels the timer. Notifications use
 * each post's stored image bytes and fall back to the launcher icon when the bytes do not decode.
 */
package com.obberex.worldcup2018b.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obberex.worldcup2018b.AppGlobals;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.activity.NewsDetailActivity;
import com.obberex.worldcup2018b.config.AppState;
import com.obberex.worldcup2018b.database.AppDataRepository;
import com.obberex.worldcup2018b.object.Attachment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SyncService extends Service {
    /**
     * Static and raised after each PendingIntent, so every re-posted notification gets its own
     * request code.
     */
    private static int requestCode = 0;
    List<Attachment> pendingPosts;
    private Timer timer;
    private TimerTask timerTask;
    private final String tag = "GCM";
    private Bitmap largeIcon;
    /**
     * Counts timer ticks for the log only.
     */
    public int tickCount = 0;

    long lastUpdate = 0;

    private List<Attachment> loadPosts(Context context) {
        AppDataRepository repository = new AppDataRepository(context);
        return repository.getAllNews();
    }

    private void showNotification(Context context, String message, String url, String imageURL, int post_id, byte[] largeIconBytes) {
        Log.d("BOOT", "post_id  " + post_id);
        Intent pushNotification = new Intent(context, NewsDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("message", message);
        extras.putString("imageURL", imageURL);
        extras.putInt("post_id", post_id);
        pushNotification.putExtra("data", extras);
        pushNotification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pushNotification.setData(Uri.parse(url));
        AppState.redirectPending = true;

        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, pushNotification,
                PendingIntent.FLAG_ONE_SHOT);
        requestCode++;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The packaged sound replaces the system default obtained on the line above.
        defaultSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/point");

        // decodeByteArray returns null for bytes it cannot decode, which triggers the launcher
        // icon fallback below.
        largeIcon = BitmapFactory
                .decodeByteArray(largeIconBytes, 0, largeIconBytes.length);
        if (largeIcon == null) {
            largeIcon = BitmapFactory
                    .decodeResource(context.getResources(), R.drawable.ic_launcher);
        }
        Bitmap icon = BitmapFactory
                .decodeResource(context.getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher_tiny)
                .setContentTitle(context.getResources().getString(R.string.app_name) + " News")
                .setContentText(message)
                .setAutoCancel(false)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setSound(defaultSoundUri)
                .setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(largeIcon)
                        .setSummaryText(message))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The post id is the notification id, so re-posting the same post replaces its
        // notification rather than stacking another.
        notificationManager.notify(post_id, notificationBuilder.build());

    }

    /**
     * The task first runs 10 seconds after scheduling and then every 10 seconds on the Timer's own
     * thread.
     */
    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        createTimerTask();

        //schedule the timer: first run after 10000ms, then every 10000ms
        timer.schedule(timerTask, 10000, 10000);
    }

    public void createTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                // Each tick only logs the current count and then increments it.
                Log.i("in timer", "in timer +++  " + tickCount++);
            }
        };
    }

    /**
     * Safe to call repeatedly; nulling timer lets the next startTimer create a new one, since a
     * cancelled Timer cannot schedule again.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        if (!AppGlobals.isReady) {
            AppGlobals.appContext = getApplicationContext();
            startService(new Intent(this, GcmListenerService.class));
        }
        android.util.Log.i(tag, " onCreate ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("EXIT", "ondestroy!");
        // The broadcast is sent before the timer is stopped.
        Intent broadcastIntent = new Intent("com.obberex.worldcup2018b.RestartSyncService");
        sendBroadcast(broadcastIntent);
        stopTimer();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    public SyncService(Context applicationContext) {
        super();
    }

    public SyncService() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Each start replaces the Timer; the earlier one is cancelled first.
        stopTimer();
        startTimer();

        // Posts are reloaded on every start, so each stored post is notified again each time the
        // service starts.
        pendingPosts = loadPosts(this);
        for (Attachment post : pendingPosts) {
            showNotification(this, post.getUrl(), post.getMimeType(), post.getDate(), Integer.parseInt(post.getId()),
                    post.getData());
        }
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // may then get a null intent, which this method does not read.
        return START_STICKY;
    }
}

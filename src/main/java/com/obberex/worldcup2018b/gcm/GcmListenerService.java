/*
 * Turns incoming push messages into system notifications. onMessageReceived reads the payload. A
 * message without a type is a match update and opens the match detail screen. A typed message is a
 * news post: its image is fetched, the post is saved to the local repository, and its notification
 * opens the news detail screen. Both paths set AppState.redirectPending and build a one-shot
 * PendingIntent with the next value of the static requestCode. News notifications use the post id
 * as notification id; match notifications use a running counter.
 */
package com.obberex.worldcup2018b.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.activity.MatchDetailActivity;
import com.obberex.worldcup2018b.activity.NewsDetailActivity;
import com.obberex.worldcup2018b.config.AppState;
import com.obberex.worldcup2018b.database.AppDataRepository;
import com.obberex.worldcup2018b.object.Attachment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

    /**
     * Static, so it is shared by all instances in the process. It supplies match notification ids
     * and the default post id for untyped messages.
     */
    private static int notificationCounter = 0;
    /**
     * Raised after each PendingIntent. A fresh request code keeps Android from matching an earlier
     * PendingIntent and reusing its old extras.
     */
    private static int requestCode = 0;
    private final String tag = "GCM";
    /**
     * Overwritten by each news notification; it holds the picture shown in the expanded view.
     */
    private Bitmap largeIcon;


    private void saveBlogPost(Attachment post) {
        AppDataRepository repository = new AppDataRepository(this);
        repository.saveNews(post);
    }

    /**
     * Besides posting the notification, this saves the post, including downloaded image bytes,
     * through AppDataRepository.
     */
    private void showNewsNotification(String message, String url, String imageURL, int post_id) {

        Intent pushNotification = new Intent(this, NewsDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("message", message);
        extras.putString("imageURL", imageURL);
        extras.putInt("post_id", post_id);
        pushNotification.putExtra("data", extras);
        pushNotification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The URL as intent data also makes the intents of different posts unequal under
        // Intent.filterEquals.
        pushNotification.setData(Uri.parse(url));
        AppState.redirectPending = true;

        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, pushNotification,
                PendingIntent.FLAG_ONE_SHOT);
        requestCode++;
        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/raw/point");
        // Any IOException here, including MalformedURLException, which extends it, leaves the
        // launcher icon as the big picture.
        try (InputStream in = new URL(imageURL).openConnection().getInputStream()) {
            this.largeIcon = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            largeIcon = BitmapFactory
                    .decodeResource(getResources(), R.drawable.ic_launcher);
        }
        // The collapsed large icon is always the launcher icon; the downloaded picture only
        // appears in BigPictureStyle.
        Bitmap icon = BitmapFactory
                .decodeResource(getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_tiny)
                .setContentTitle(getResources().getString(R.string.app_name) + " News")
                .setContentText(message)

                .setAutoCancel(false)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setSound(defaultSoundUri)
                .setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(largeIcon)
                        .setSummaryText(message))
                .setContentIntent(pendingIntent);
        // The image is fetched again here to store its bytes. The result is null when the download
        // fails.
        byte[] largeIconBytes = downloadImage(imageURL);
        Attachment attachment = new Attachment(String.valueOf(post_id), "news", message, url, imageURL,
                largeIconBytes);
        saveBlogPost(attachment);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the post id means a repeated post replaces its earlier notification instead of
        // adding another.
        notificationManager.notify(post_id, notificationBuilder.build());
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void showMatchNotification(String message, String sid) {
        Intent pushNotification = new Intent(this, MatchDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putString("match_id", sid);
        pushNotification.putExtra("data", extras);
        pushNotification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppState.redirectPending = true;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, pushNotification,
                PendingIntent.FLAG_ONE_SHOT);
        requestCode++;

        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/raw/point");
        Bitmap icon = BitmapFactory
                .decodeResource(getResources(), R.drawable.ic_launcher);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_tiny)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(false)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setSound(defaultSoundUri)
                .setLargeIcon(icon)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Incremented before use, so the first match notification gets id 1.
        notificationCounter++;
        notificationManager.notify(notificationCounter, notificationBuilder.build());
    }

    /**
     * Reads the response in 500-byte chunks into memory. Any exception is logged and yields null
     * instead of being thrown.
     */
    private byte[] downloadImage(String url) {
        try (InputStream is = new URL(url).openConnection().getInputStream();
             BufferedInputStream bis = new BufferedInputStream(is)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int current = 0;
            byte[] mbyte = new byte[500];
            while ((current = bis.read(mbyte, 0, mbyte.length)) != -1) {
                buffer.write(mbyte, 0, current);
            }
            return buffer.toByteArray();
        } catch (Exception e) {
            Log.d("ImageManager", "Error: " + e.toString());
            return null;
        }
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        String sid = data.getString("matchId");
        String type = data.getString("type");
        String url = "http://news.example/";
        String imag_url = "";
        // Untyped messages keep this counter value and the default url and image, but they take
        // the match path, which does not use them.
        int post_id = notificationCounter;
        // A typed message must carry url, image and a post_id that parses as an int.
        if (type != null) {
            url = data.getString("url");
            imag_url = data.getString("image");
            post_id = Integer.parseInt(data.getString("post_id"));
        }

        Log.d(tag, "From: " + from);
        Log.d(tag, "Message: " + message);
        Log.d(tag, "matid: " + sid);

        // Neither branch does anything, so topic and direct messages are handled the same.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        // The type field alone selects the path; its value is never compared.
        if (type == null) {
            showMatchNotification(message, sid);
        } else {
            showNewsNotification(message, url, imag_url, post_id);
        }
    }


}

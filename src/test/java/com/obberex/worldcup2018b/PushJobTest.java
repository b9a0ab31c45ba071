/*
 * Robolectric tests of push handling. They cover registration on each launch, GcmListenerService
 * turning news and match messages into notifications, and SyncService posting the stored news
 * again and restarting itself after destruction. They also check SplashActivity asking the push
 * gateway for posts after the last stored one, and the news detail screen opened from a
 * notification. setUp keeps the application and a shadow of the notification manager for every
 * test. push delivers a message as a start intent to the service, and the server's request log is
 * searched by substring to count the calls that were made.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.activity.MatchDetailActivity;
import com.obberex.worldcup2018b.activity.NewsDetailActivity;
import com.obberex.worldcup2018b.activity.SplashActivity;
import com.obberex.worldcup2018b.database.AppDataRepository;
import com.obberex.worldcup2018b.gcm.GcmListenerService;
import com.obberex.worldcup2018b.gcm.SyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push registration, match and news pushes, the news detail screen and the background sync. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushJobTest extends ServerTest {

    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The shadow lets the tests read posted notifications by id or as a list.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Delivers a push as the push stand-in does: the message's keys as the start intent's extras. */
    private void push(String... keysAndValues) {
        // "from" is set to the configured sender id, as a message from that sender would carry it.
        Intent intent = new Intent(app, GcmListenerService.class).putExtra("from", app.getString(R.string.sender_id));
        // Arguments are read as key, value pairs; an odd count makes the last key's value index go
        // past the array's end and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        // The service is created and then sent one start command with flags 0 and start id 1.
        Robolectric.buildService(GcmListenerService.class, intent).create().startCommand(0, 1);
    }

    /** The registration id stored by the first launch, once it is there. */
    private String regId() {
        // Waits up to 10 s for the stored id; if it never arrives, an empty string is returned.
        AppHost.waitFor(() -> !app.getSharedPreferences("share_prefences", Context.MODE_PRIVATE).getString("regId", "").isEmpty(), 10000);
        return app.getSharedPreferences("share_prefences", Context.MODE_PRIVATE).getString("regId", "");
    }

    private long requestsWith(String text) {
        return server.requests().stream().filter(r -> r.contains(text)).count();
    }

    @Test
    public void newsPushIsStoredNotifiedResyncedAndOpened() throws Exception {
        // Registration: the token is stored and sent with the device id, on every launch.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The expected request is built from the stored token plus the fixed device id
        // "robolectric-device".
        String sent = "deviceRegister?gcm_id=" + regId() + "&ime=robolectric-device";
        assertTrue(regId().startsWith("token-" + app.getString(R.string.sender_id)));
        assertTrue(AppHost.waitFor(() -> requestsWith(sent) >= 1, 10000));
        // A second launch sends the registration again, raising the count to at least 2.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppHost.waitFor(() -> requestsWith(sent) >= 2, 10000));

        push("type", "news", "message", "Russia beat Saudi Arabia 5-0", "url", "http://football-data.example/news/1.html",
                "image", "http://football-data.example/images/news_1.png", "post_id", "7");
        // post_id "7" becomes the stored news id, and also the id of the notification read below.
        assertEquals("7", new AppDataRepository(app).getAllNews().get(0).getId());
        Notification news = notifications.getNotification(7);
        assertEquals(app.getString(R.string.app_name) + " News", news.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Russia beat Saudi Arabia 5-0", news.extras.getString(Notification.EXTRA_TEXT));
        // A news push carries an image, so the notification has a big picture.
        assertNotNull(news.extras.getParcelable(Notification.EXTRA_PICTURE));

        // SyncService shows the stored post again; destroyed, it has itself started again.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        ServiceController<SyncService> sync = Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        assertNotNull(notifications.getNotification(7));
        while (shadowOf(app).getNextStartedService() != null) ;
        sync.destroy();
        AppHost.waitFor(() -> false, 100);
        // After destruction, SyncService starts itself again.
        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The splash asks the push gateway for what came after the stored post.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppHost.waitFor(() -> requestsWith("/request.php/?") == 1, 10000));
        // The single gateway request names the stored post as LastPostId=7.
        assertEquals(1, requestsWith("LastPostId=7"));

        // The tap opens the news: message and image shown, link to the browser, post removed.
        Intent tap = shadowOf(notifications.getNotification(7).contentIntent).getSavedIntent();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, tap).setup().get();
        assertTrue(AppHost.waitFor(() -> requestsWith("news_1.png") == 3, 10000));
        AppHost.screenshot(detail, "news_detail");
        assertEquals("Russia beat Saudi Arabia 5-0", ((TextView) detail.findViewById(R.id.txtMessageNewsDetail)).getText().toString());
        // Opening the news detail removed the stored post.
        assertEquals(0, new AppDataRepository(app).getAllNews().size());
        detail.findViewById(R.id.txtLinkNewsDetail).performClick();
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://football-data.example/news/1.html", browser.getDataString());
    }

    @Test
    public void matchPushOpensItsMatch() {
        push("message", "Goal! Uruguay 2-0 Russia", "matchId", "5");
        // A match push has no post_id, so the notification is read as the first one in the list.
        Notification notification = notifications.getAllNotifications().get(0);
        // A match notification's title is the bare app name, without the " News" suffix.
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Goal! Uruguay 2-0 Russia", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent opens the detail of match 5, Uruguay against Russia.
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, tap).setup().get();
        TextView team1 = (TextView) detail.findViewById(R.id.txtTeam1MatchDetail);
        assertTrue(AppHost.waitFor(() -> "Uruguay".equals(team1.getText().toString()), 10000));
        assertEquals("Russia", ((TextView) detail.findViewById(R.id.txtTeam2MatchDetail)).getText().toString());
    }
}

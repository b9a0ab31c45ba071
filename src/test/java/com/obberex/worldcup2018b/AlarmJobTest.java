/*
 * Drives MainActivity under Robolectric against a StubServer started before each test and stopped
 * after it. Each test opens Home's Next matches tab and taps a card's bell. It ticks alarm boxes
 * in the dialog and saves them. It then checks the rows in AppDataRepository, the alarms in the
 * shadow AlarmManager, the bell icon and the notification that is posted. nextMatches must run
 * first, because openBell finds the cards by their child index.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.database.AppDataRepository;
import com.obberex.worldcup2018b.object.NotificationSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/** The bell on an upcoming match card sets, fires and cancels match alarms. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobTest {

    private StubServer server;
    private long serverStart;

    @Before
    public void setUp() throws Exception {
        // Taken in epoch seconds before the server starts, so it is a lower bound for any time the
        // server derives from its own start.
        serverStart = System.currentTimeMillis() / 1000;
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the bell of the first Next-matches card (match 11, Iran - Portugal) and returns its dialog. */
    private static AlertDialog openBell(ViewGroup list) {
        return openBell(list, 0);
    }

    private static AlertDialog openBell(ViewGroup list, int card) {
        // ShadowDialog returns the newest dialog, which assumes the click opens its AlertDialog
        // right away.
        list.getChildAt(card).findViewById(R.id.btnBellMatch).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void save(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // waitFor with an always-true condition idles the main looper once for 20 ms, so work
        // posted by the save runs before the assertions.
        AppHost.waitFor(() -> true, 0);
    }

    /** Home's Next matches page once both upcoming cards show. */
    private static ViewGroup nextMatches(MainActivity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout_home);
        AppHost.tab(tabs, 1).performClick();
        ViewGroup list = (ViewGroup) main.findViewById(R.id.rcvNextMatches);
        // Waits up to 10 seconds for both cards to appear; later taps rely on child indexes 0 and
        // 1.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == 2, 10000));
        return list;
    }

    @Test
    public void bellSetsFiresAndCancelsThe30MinuteAlarm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup list = nextMatches(main);

        AlertDialog dialog = openBell(list);
        ((CheckBox) dialog.findViewById(R.id.cbAlarm30Min)).setChecked(true);
        save(dialog);

        AppDataRepository repository = new AppDataRepository(main);
        // Alarms are looked up by the match id "11", and exactly one row is expected.
        List<NotificationSettings> rows = repository.getAlarmsByMatchId("11");
        assertEquals(1, rows.size());
        NotificationSettings row = rows.get(0);
        // The stored flags must be vibrate on, with notify, sound and auto-play off.
        assertTrue(row.getVibrate() && !row.getNotify() && !row.getSound() && !row.getAutoPlay());
        // The row's link field holds the kickoff time as epoch seconds in text.
        long kickoff = Long.parseLong(row.getLink());
        // Kickoff is expected one day (86,400 s) after the server's start. The range runs from
        // before the server started until now, which allows for the time the test has taken.
        assertTrue(kickoff >= serverStart + 86400 && kickoff <= System.currentTimeMillis() / 1000 + 86400);
        Date kickoffDate = new Date(kickoff * 1000);
        assertEquals(new SimpleDateFormat("EEEE, MMM dd HH:mm").format(kickoffDate),
                ((TextView) dialog.findViewById(R.id.custom_title_match_alarm)).getText().toString());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // The alarm triggers 30 minutes before kickoff, at kickoff × 1000 − 1,800,000 ms.
        assertEquals(kickoff * 1000 - 30 * 60 * 1000, alarm.getTriggerAtMs());
        // The expected request code is 112, that is 11 * 10 + 2 for match 11.
        assertEquals(11 * 10 + 2, shadowOf(alarm.operation).getRequestCode());
        // The bell's icon changes asynchronously, so the test waits up to 5 seconds for the
        // ringing drawable.
        assertTrue(AppHost.waitFor(() -> shadowOf(((ImageButton) list.getChildAt(0).findViewById(R.id.btnBellMatch))
                .getDrawable()).getCreatedFromResId() == R.mipmap.ic_bell_ring_black_24dp, 5000));

        // The alarm goes off: AlarmReceiver posts the match and its time.
        alarm.operation.send();
        // One idle of the main looper lets the receiver behind the alarm's PendingIntent post its
        // notification.
        AppHost.waitFor(() -> true, 0);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Iran - Portugal", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification text is the kickoff time formatted as HH:mm in the default time zone.
        assertEquals(new SimpleDateFormat("HH:mm").format(kickoffDate),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Opened again it shows the stored box; unchecking all removes the row and the alarm.
        AlertDialog again = openBell(list);
        CheckBox box30 = (CheckBox) again.findViewById(R.id.cbAlarm30Min);
        // Reopening the dialog restores the stored choice.
        assertTrue(box30.isChecked());
        box30.setChecked(false);
        save(again);
        // Saving with no box checked must delete the row and also cancel the scheduled alarm.
        assertFalse(repository.hasAlarm("11"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmsOfMatchesWhoseIdsAreCloseStayApart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup list = nextMatches(main);
        // Match 11 two hours before, then match 12 one hour before.
        AlertDialog dialog = openBell(list, 0);
        ((CheckBox) dialog.findViewById(R.id.cbAlarm120Min)).setChecked(true);
        save(dialog);
        dialog = openBell(list, 1);
        ((CheckBox) dialog.findViewById(R.id.cbAlarm60Min)).setChecked(true);
        save(dialog);
        // Two alarms must remain, which shows that saving match 12's alarm did not replace match
        // 11's.
        assertEquals(2, shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}

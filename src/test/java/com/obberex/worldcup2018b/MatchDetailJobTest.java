/*
 * Robolectric tests of MatchDetailActivity covering the header text, the timeline and lineup rows,
 * the tabs, manual refresh, the auto-refresh timer, and Back together with the static AppState
 * flags. Helper methods read the screen into plain strings (texts, header, event), so each
 * assertion compares a single line of text. loaded waits for the data and lays the window out at
 * 480×800. The server's request log is counted per endpoint to show which calls a refresh made.
 * The timer checks read the activity's private refreshTimer by reflection, and read
 * java.util.Timer's private queue through sun.misc.Unsafe.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.activity.MatchDetailActivity;
import com.obberex.worldcup2018b.config.AppState;
import com.obberex.worldcup2018b.util.PreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import sun.misc.Unsafe;

/** Match detail (header, timeline, lineup, refresh, auto refresh, Back). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MatchDetailJobTest extends ServerTest {

    /**
     * The field is initialised when the test instance is built, before setUp changes the default
     * zone, so tearDown can restore the original.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // Pinning UTC makes the header's date, such as "Jul 15, 2018", independent of the zone of
        // the machine running the tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // These flags are static and would otherwise carry over between tests; the first test sets
        // redirectPending to true partway through.
        AppState.fromNotification = false;
        AppState.redirectPending = false;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** The views' texts joined by spaces. */
    private static String texts(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        // A space is added only once out already has text. For ids whose texts are "" and "x", the
        // first adds nothing and the second adds "x" with no space, giving "x".
        for (int id : ids) out.append(out.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        return out.toString();
    }

    /** Waits for the header and the timeline (and lineup rows, if given) to load; lays the screen out. */
    private static View loaded(Activity detail, int players) {
        View root = detail.getWindow().getDecorView();
        // A lineup count of 0 passes only once the adapter exists and is empty, because rows
        // returns -1 until the list has an adapter.
        assertTrue(AppHost.waitFor(() -> root.findViewById(R.id.rcvLineup) != null
                && !texts(root, R.id.txtDayMatchDetail).isEmpty()
                && rows(root, R.id.rcvTimeline) > 0 && rows(root, R.id.rcvLineup) == players, 10000));
        // Exact measure and layout give the rows real positions and sizes, so isShown and the
        // child views read by event and header reflect the laid-out screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    /** The rows of the list's adapter; -1 before it has one. */
    private static int rows(View root, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(id)).getAdapter();
        // Returning -1 rather than 0 keeps a wait for zero rows from passing before the adapter is
        // set.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static String header(View root) {
        return texts(root, R.id.txtDayMatchDetail, R.id.txtTeam1MatchDetail, R.id.txtScoreTeam1MatchDetail,
                R.id.txtScoreTeam2MatchDetail, R.id.txtTeam2MatchDetail, R.id.txtStadiumMatchDetail)
                + (root.findViewById(R.id.txtStatusMatchDetail).isShown() ? " " + texts(root, R.id.txtStatusMatchDetail) : "");
    }

    /** A timeline row as "side minute player icon"; side 1 is home, 2 away. */
    private static String event(View root, int row) {
        View r = ((ViewGroup) root.findViewById(R.id.rcvTimeline)).getChildAt(row);
        // The row's side is chosen by which player text is shown: the home text being shown means
        // home, and otherwise the row is treated as away.
        boolean home = r.findViewById(R.id.txtPlayerTeam1).isShown();
        ImageView icon = r.findViewById(home ? R.id.imgEventTeam1 : R.id.imgEventTeam2);
        return (home ? "1 " + texts(r, R.id.txtTimeTeam1, R.id.txtPlayerTeam1) : "2 " + texts(r, R.id.txtTimeTeam2, R.id.txtPlayerTeam2))
                + " " + r.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private long count(String endpoint) {
        // Matching is by substring, so "showLineup" also counts requests such as
        // "showLineup?id=5".
        return server.requests().stream().filter(r -> r.contains(endpoint)).count();
    }

    private static Intent matchIntent(String id) {
        Bundle data = new Bundle();
        data.putString("match_id", id);
        // The match id travels inside a Bundle stored under the "data" extra, keyed "match_id".
        return new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class).putExtra("data", data);
    }

    @Test
    public void finishedMatchFromHomeThenLiveMatchFromNotification() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.rcvRecentMatches) != null
                && ((ViewGroup) main.findViewById(R.id.rcvRecentMatches)).getChildCount() > 2, 10000));
        // The newest cards are the two live matches; the third is the final.
        ((ViewGroup) main.findViewById(R.id.rcvRecentMatches)).getChildAt(2).performClick();
        MatchDetailActivity finished = AppHost.launchNext(main, MatchDetailActivity.class, 10000);
        View root = loaded(finished, 11);
        // The date part of this header depends on the UTC default set in setUp.
        assertEquals("Jul 15, 2018 France 4 2 Croatia Luzhniki Stadium Finished", header(root));
        assertEquals("2 18' Mario Mandžukić ic_own_goal", event(root, 0));
        assertEquals("1 38' Antoine Griezmann penalty", event(root, 2));
        AppHost.tab(root.findViewById(R.id.tab_layout_match_detail), 1).performClick();
        // loaded runs again after the tab switch so that the lineup page is laid out before its
        // rows are read.
        root = loaded(finished, 11);
        assertTrue(root.findViewById(R.id.rcvLineup).isShown());
        assertEquals("France Croatia", texts(root, R.id.txtTeam1Lineup, R.id.txtTeam2Lineup));
        assertEquals("GK Hugo Lloris Danijel Subašić GK", texts(((ViewGroup) root.findViewById(R.id.rcvLineup)).getChildAt(0),
                R.id.txtPosPlayerTeam1LineupItem, R.id.txtPlayerTeam1LineupItem, R.id.txtPlayerTeam2LineupItem, R.id.txtPosPlayerTeam2LineupItem));

        // The counts are kept in an array so the lambda below can read them as an effectively
        // final value; the refresh must raise all three counts.
        long[] before = {count("showMatchDetail"), count("showEvents"), count("showLineup")};
        root.findViewById(R.id.btnRefreshMatchDetail).performClick();
        assertTrue(AppHost.waitFor(() -> count("showMatchDetail") > before[0]
                && count("showEvents") > before[1] && count("showLineup") > before[2], 10000));
        root.findViewById(R.id.btnBackMatchDetail).performClick();
        assertTrue(finished.isFinishing());
        // Opened from Home, Back only finishes the screen and starts nothing.
        assertNull(shadowOf(finished).getNextStartedActivity());

        // A match notification while the app was not running: Back opens MainActivity.
        AppState.fromNotification = false;
        AppState.redirectPending = true;
        MatchDetailActivity live = Robolectric.buildActivity(MatchDetailActivity.class, matchIntent("5")).setup().get();
        root = loaded(live, 0);
        assertEquals("Live, 67' Uruguay 2 0 Russia Samara Arena", header(root));
        assertEquals("1 10' Luis Suárez football", event(root, 0));
        assertEquals("2 36' Igor Smolnikov red_card", event(root, 2));
        // This match has no lineup rows, so the no-data text is visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.txtNotData).getVisibility());
        root.findViewById(R.id.btnBackMatchDetail).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        // Back from a pending redirect starts MainActivity and clears the flag.
        assertTrue(live.isFinishing() && !AppState.redirectPending);
    }

    @Test
    public void aRefreshAfterAFirstLoadWithoutNetworkBuildsTheTabs() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be put back before the refresh.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, matchIntent("27")).setup().get();
        View root = detail.getWindow().getDecorView();
        // A first load without a network builds no tabs at all.
        assertEquals(0, ((TabLayout) root.findViewById(R.id.tab_layout_match_detail)).getTabCount());

        shadowOf(manager).setActiveNetworkInfo(network);
        root.findViewById(R.id.btnRefreshMatchDetail).performClick();
        loaded(detail, 11);
        // After the refresh, the three tabs exist and the data has loaded.
        assertEquals(3, ((TabLayout) root.findViewById(R.id.tab_layout_match_detail)).getTabCount());
    }

    @Test
    public void aRecycledLineupRowShowsNoPlayerOnTheShortSide() throws Exception {
        // Croatia's lineup in the final two players short.
        serveVariant("short-lineup-data", data -> {
            // Removing index 33 twice drops entries 33 and 34, because after the first removal the
            // old entry 34 shifts down to 33.
            data.getJSONArray("lineups").remove(33);
            data.getJSONArray("lineups").remove(33);
        });
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, matchIntent("27")).setup().get();
        RecyclerView lineup = loaded(detail, 11).findViewById(R.id.rcvLineup);
        // The first row, scrolled out and used again for the last one, shows no away player there.
        RecyclerView.ViewHolder holder = lineup.getAdapter().createViewHolder(lineup, 0);
        lineup.getAdapter().bindViewHolder(holder, 0);
        lineup.getAdapter().bindViewHolder(holder, 10);
        View row = holder.itemView;
        assertEquals("FW Olivier Giroud", texts(row, R.id.txtPosPlayerTeam1LineupItem, R.id.txtPlayerTeam1LineupItem));
        assertTrue(texts(row, R.id.txtPlayerTeam2LineupItem, R.id.txtPosPlayerTeam2LineupItem).isBlank());
    }

    @Test
    public void autoRefreshPeriodComesFromStoredMinutesAndStopsWhenLeft() throws Exception {
        ActivityController<MatchDetailActivity> shown = Robolectric.buildActivity(MatchDetailActivity.class, matchIntent("5")).setup();
        loaded(shown.get(), 0);
        // With auto refresh off, no timer exists, so refreshPeriods returns null.
        assertNull(refreshPeriods(shown.get()));

        // Auto refresh on for 5 minutes; the screen is left and shown again.
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        prefs.setAutoRefresh(true);
        prefs.setTimeAutoRefresh(5);
        // Pause and resume make the screen read the new preferences; 5 minutes is 5 × 60 × 1000 =
        // 300000 ms.
        shown.pause().resume();
        assertEquals(List.of(5 * 60 * 1000L), refreshPeriods(shown.get()));
        // Its first run is at once: header, timeline and lineup are asked for again.
        assertTrue(AppHost.waitFor(() -> count("showMatchDetail") == 2 && count("showEvents") == 2
                && count("showLineup") == 2, 10000));
        shown.pause();
        // After pause the timer field is still set, but its queue holds no tasks.
        assertEquals(List.of(), refreshPeriods(shown.get()));
    }

    @Test
    public void autoRefreshTickAfterTheHeaderAsksTheLineupOfTheMatch() throws Exception {
        PreferencesManager prefs = new PreferencesManager(RuntimeEnvironment.getApplication());
        prefs.setAutoRefresh(true);
        prefs.setTimeAutoRefresh(1);
        MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, matchIntent("5")).setup().get();
        View root = detail.getWindow().getDecorView();
        // One main-looper task at a time: the one that binds the header also sets up the pager.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // Running one task at a time stops the loop right after the task that binds the header.
        // When the looper is idle, a 5 ms sleep lets background work post its result.
        while (texts(root, R.id.txtDayMatchDetail).isEmpty() && System.currentTimeMillis() < end) {
            if (looper.isIdle()) Thread.sleep(5); else looper.runOneTask();
        }
        assertNotNull(root.findViewById(R.id.rcvLineup));
        // The next tick of the refresh timer asks again, after the lineup page's own first ask.
        refreshTasks(detail).get(0).run();
        // The count must reach at least 2: the lineup page's own first request plus the one from
        // this tick.
        assertTrue(AppHost.waitFor(() -> count("showLineup?id=5") >= 2, 10000));
    }

    private static Unsafe unsafe() throws Exception {
        // theUnsafe is a private static field holding Unsafe's single instance; reading it needs
        // setAccessible.
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        return (Unsafe) theUnsafe.get(null);
    }

    /** The tasks on the screen's refresh timer; null when it has none. */
    private static List<TimerTask> refreshTasks(MatchDetailActivity detail) throws Exception {
        // refreshTimer is private, so it is read by reflection.
        Field field = MatchDetailActivity.class.getDeclaredField("refreshTimer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(detail);
        if (timer == null) return null;
        // java.util does not open Timer's task queue (a 1-based heap); Unsafe reads it.
        Unsafe u = unsafe();
        Object queue = u.getObject(timer, u.objectFieldOffset(Timer.class.getDeclaredField("queue")));
        Object[] tasks = (Object[]) u.getObject(queue, u.objectFieldOffset(queue.getClass().getDeclaredField("queue")));
        int size = u.getInt(queue, u.objectFieldOffset(queue.getClass().getDeclaredField("size")));
        List<TimerTask> list = new ArrayList<>();
        // Slot 0 of the heap is unused, so the loop runs from 1 to size inclusive; with size 1,
        // only tasks[1] is read.
        for (int i = 1; i <= size; i++) list.add((TimerTask) tasks[i]);
        return list;
    }

    /** The periods (ms) of the tasks on the screen's refresh timer; null when it has none. */
    private static List<Long> refreshPeriods(MatchDetailActivity detail) throws Exception {
        List<TimerTask> tasks = refreshTasks(detail);
        if (tasks == null) return null;
        Unsafe u = unsafe();
        List<Long> periods = new ArrayList<>();
        // schedule(task, delay, period) keeps a fixed-delay period negated.
        for (TimerTask task : tasks) periods.add(-u.getLong(task, u.objectFieldOffset(TimerTask.class.getDeclaredField("period"))));
        return periods;
    }
}

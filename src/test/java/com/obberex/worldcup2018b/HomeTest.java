/*
 * Robolectric tests of Home on a 480×800 dp screen, in its countdown state and in its tabbed
 * state. home(openingTime) stores the opening time in preferences before the activity is built,
 * and that stored time decides which of the two states setup shows. rows waits for a list to fill;
 * card flattens a match card into one string; matchIdStarted reads the match id from the next
 * started activity. Further tests cover a failed pull to refresh and a countdown left behind when
 * the user opens another section.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.activity.MatchDetailActivity;
import com.obberex.worldcup2018b.fragments.CountdownFragment;
import com.obberex.worldcup2018b.fragments.GroupFragment;
import com.obberex.worldcup2018b.fragments.RecentMatchesFragment;
import com.obberex.worldcup2018b.object.Match;
import com.obberex.worldcup2018b.util.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

/** Home's countdown before the opening, then its Recent and Next match pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class HomeTest extends ServerTest {

    /**
     * The opening time must be stored before setup, because the first screen is chosen during
     * setup.
     */
    private static MainActivity home(long openingTime) {
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setTimeOpeningCeremony(openingTime);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Waits up to 10000 ms for the view to exist and hold at least one row, then returns it.
     */
    private static RecyclerView rows(MainActivity main, int id) {
        assertTrue(AppHost.waitFor(() -> main.findViewById(id) != null
                && ((ViewGroup) main.findViewById(id)).getChildCount() > 0, 10000));
        return (RecyclerView) main.findViewById(id);
    }

    /** The card as the list shows it at that position. */
    private static String card(RecyclerView list, int position) {
        View card = AppHost.row(list, position);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.txtDayMatch, R.id.txtStatusMatch, R.id.txtTeam1Match, R.id.txtScoreTeam1,
                R.id.txtScoreTeam2, R.id.txtTeam2Match, R.id.txtStadiumMatch}) {
            TextView view = card.findViewById(id);
            // Only visible fields are added, each followed by '|'. A visible field with empty text
            // still leaves an empty slot, as in "||" before "Iran" below.
            if (view.getVisibility() == View.VISIBLE) text.append(view.getText()).append('|');
        }
        return text.toString();
    }

    private static String matchIdStarted(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Asserts the target first, so a different activity fails here rather than on a missing
        // extra.
        return intent.getBundleExtra("data").getString("match_id");
    }

    @Test
    public void recentMatchesListTheServersStartedMatchesAndATapOpensOne() throws Exception {
        MainActivity main = home(1528988400L);
        RecyclerView list = rows(main, R.id.rcvRecentMatches);
        AppHost.screenshot(main, "home_recent");

        // The adapter holds 25 started matches, more than the screen shows at once.
        assertEquals(25, list.getAdapter().getItemCount());
        // Newest first: the two live matches, then the final.
        assertEquals("Live, 67'|Uruguay|2|0|Russia|Samara Arena|", card(list, 0));
        assertEquals("Live, Half-time|Saudi Arabia|1|1|Egypt|Volgograd Arena|", card(list, 1));
        // The pattern accepts either Jul 15 or Jul 16; the actual card text is the failure
        // message.
        assertTrue(card(list, 2), card(list, 2).matches("Jul 1[56], 2018\\|Finished\\|France\\|4\\|2\\|Croatia\\|Luzhniki Stadium\\|"));

        list.getChildAt(0).performClick();
        // The first card, Uruguay v Russia, opens match 5.
        assertEquals("5", matchIdStarted(main));

        // A match not started ignores the tap (the server lists none here, so one is made so).
        RecentMatchesFragment page = (RecentMatchesFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.container).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecentMatchesFragment).findFirst().get();
        // Reaches the fragment's private list by reflection and sets the second match's status to
        // "0" (not started), without reloading.
        Field matches = RecentMatchesFragment.class.getDeclaredField("matches");
        matches.setAccessible(true);
        ((List<Match>) matches.get(page)).get(1).setStatus("0");
        list.getChildAt(1).performClick();
        // The earlier tap's intent was already taken by matchIdStarted, so null here means this
        // tap started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void nextMatchesListTheUpcomingOnesAndATapOpensOne() throws Exception {
        MainActivity main = home(1528988400L);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tab_layout_home);
        AppHost.tab(tabs, 1).performClick();
        RecyclerView list = rows(main, R.id.rcvNextMatches);
        AppHost.screenshot(main, "home_next");

        assertEquals(2, list.getAdapter().getItemCount());
        // An upcoming card shows date and time, an empty status field, "?" for both scores, the
        // teams and the stadium.
        assertTrue(card(list, 0), card(list, 0).matches("\\w{3} \\d\\d, \\d{4} \\d\\d:\\d\\d\\|\\|Iran\\|\\?\\|\\?\\|Portugal\\|Mordovia Arena\\|"));
        list.getChildAt(0).performClick();
        assertEquals("11", matchIdStarted(main));
    }

    @Test
    public void countdownShowsTimeLeftUntilTheOpeningThenTheTabs() throws Exception {
        // Once the opening has passed, Home shows its three tabs (first, so the next set-up is quick).
        long now = System.currentTimeMillis() / 1000;
        // An opening one second in the past makes setup show the tabs instead of the countdown.
        MainActivity main = home(now - 1);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout_home);
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.tab_recent_matches), tabs.getTabAt(0).getText().toString());

        // Before it, the time left: read 90061 s (and a part) ahead, 1 day, 1 hour, 1 minute, 1 second.
        now = System.currentTimeMillis() / 1000;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Set after the controller is built but before its setup, so this activity starts in the
        // countdown.
        PreferencesManager.getInstance(main).setTimeOpeningCeremony(now + 8 + 90061);
        main = controller.setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CountdownFragment);
        // The ticks ask the main thread to show the time left; they run here, 7.1 s after "now".
        long wait = now * 1000 + 7100 - System.currentTimeMillis();
        // Needs more than a second of slack, or the target moment could already be past before the
        // sleep.
        assertTrue("setting up took too long", wait > 1000);
        Thread.sleep(wait);
        AppHost.screenshot(main, "home_countdown");
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.tvDays, R.id.tvHours, R.id.tvMins, R.id.tvSecs}) {
            shown.append(((TextView) main.findViewById(id)).getText()).append(' ');
        }
        // Each unit is shown with two digits, hence "01".
        assertEquals("01 01 01 01 ", shown.toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedRefreshOfNextMatchesStopsTheSpinner() {
        MainActivity main = home(1528988400L);
        AppHost.tab((ViewGroup) main.findViewById(R.id.tab_layout_home), 1).performClick();
        rows(main, R.id.rcvNextMatches);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) main.findViewById(R.id.srlNextMatches);
        // With this system property set, the test expects the pull's request to fail.
        System.setProperty("http.proxyPort", "1");
        AppHost.drag(pull, 100, 10, 390);
        // The spinner is already on straight after the drag, before the request finishes.
        assertTrue(pull.isRefreshing());
        AppHost.drawFrames(main);
        // The failed request must still switch the spinner off within 10000 ms.
        assertTrue(AppHost.waitFor(() -> !pull.isRefreshing(), 10000));
    }

    @Test
    public void aCountdownLeftForAnotherSectionDoesNotTakeItOverAtTheOpening() {
        // The opening is 12 s away, leaving the countdown running while Groups is opened.
        long opening = System.currentTimeMillis() / 1000 + 12;
        MainActivity main = home(opening);
        AppHost.tapDrawerEntry(main, 1);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GroupFragment);
        // Waits until 1.5 s past the opening, and requires at least 2.5 s of that wait to remain.
        long wait = opening * 1000 + 1500 - System.currentTimeMillis();
        assertTrue("setting up took too long", wait > 2500);
        // The wait must time out, so the container shows Groups for the whole time, across the
        // moment of the opening.
        assertFalse(AppHost.waitFor(() -> !(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GroupFragment), wait));
    }
}

/*
 * Drives the drawer's Schedule screen in a Robolectric MainActivity against the server that
 * ServerTest starts before each test, then checks JsonParser's three match filters directly. The
 * screen test waits for stored teams and opens drawer entry 2. It then narrows the list through
 * the Filter menu's team dialog, refreshes with a pull gesture and opens a match detail, reading
 * the server's request log to see what was fetched. The parser test builds its own JSON, so it
 * needs no server data.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.object.Match;
import com.obberex.worldcup2018b.util.PreferencesManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The drawer's Schedule lists every match and filters them. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobTest extends ServerTest {

    /**
     * Counts logged requests that begin with the path; the path may carry a query string, so a
     * full URL counts only the calls made for that one team.
     */
    private static long requests(StubServer server, String path) {
        return server.requests().stream().filter(r -> r.startsWith(path)).count();
    }

    @Test
    public void scheduleListsAllMatchesThenOneTeamsPickedInTheDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The team dialog later lists the stored teams, so the test waits up to ten seconds for
        // MainActivity to fetch and store them before using the drawer.
        assertTrue(AppHost.waitFor(() -> new PreferencesManager(main).hasTeams(), 10000));
        AppHost.tapDrawerEntry(main, 2);

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // Rows arrive asynchronously, so the test polls until the schedule view exists and its
        // adapter holds the 27 items expected for the unfiltered list.
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.rcvSchedule) != null
                && ((RecyclerView) main.findViewById(R.id.rcvSchedule)).getAdapter().getItemCount() == 27, 10000));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rcvSchedule);
        // The toolbar title must be the menu array's entry at index 2, the same index as the
        // drawer entry tapped.
        assertEquals(main.getResources().getStringArray(R.array.menu)[2], toolbar.getTitle().toString());

        // Filter > Teams opens the stored teams; picking Portugal lists its four matches.
        shadowOf(main).clickMenuItem(R.id.action_filter);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_teams));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView teams = (ListView) dialog.findViewById(R.id.rcvTeam);
        assertEquals(new PreferencesManager(main).getTeams().size(), teams.getAdapter().getCount());
        // ListView children exist only after layout, so this waits until a fifth child is present
        // before row 4 is read and clicked.
        assertTrue(AppHost.waitFor(() -> teams.getChildCount() > 4, 5000));
        assertEquals("Portugal", ((TextView) teams.getChildAt(4).findViewById(R.id.txtTitleSettingItem)).getText().toString());
        // Picking a row closes the dialog and requests that team's matches; the list then shrinks
        // to the four rows returned.
        teams.performItemClick(teams.getChildAt(4), 4, 0);
        assertFalse(dialog.isShowing());
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 4, 10000));
        assertTrue(server.requests().contains("/index.php/api/showMatchListByClub?clubId=Portugal"));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View row = AppHost.row(list, i);
            names.add(((TextView) row.findViewById(R.id.txtTeam1Match)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.txtTeam2Match)).getText());
        }
        // The collected names are the failure message, so a mismatch shows every row.
        assertTrue(names.toString(), names.stream().allMatch(n -> n.contains("Portugal")));

        // Pulling to refresh asks for the same team again.
        AppHost.drag(main.findViewById(R.id.srlSchedule), 200, 100, 300);
        AppHost.drawFrames(main);
        assertTrue(AppHost.waitFor(() -> requests(server, "/index.php/api/showMatchListByClub?clubId=Portugal") == 2, 10000));
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 4, 10000));

        // A tap on a card opens that match's detail.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // The first filtered card's detail intent carries the match id inside the bundle extra
        // named data.
        assertEquals("8", detail.getBundleExtra("data").getString("match_id"));
    }

    /**
     * Keeps list order, so each assertion checks both which matches a parser kept and their order.
     */
    private static List<String> ids(List<Match> matches) {
        List<String> ids = new ArrayList<>();
        for (Match match : matches) ids.add(match.getId());
        return ids;
    }

    @Test
    public void filtersKeepFixturesHistoryAndTodaysMatches() throws Exception {
        // Times are Unix seconds; twoDays is 2 × 86400 = 172800, placing one match two days ahead,
        // one now and one two days back.
        long now = System.currentTimeMillis() / 1000, twoDays = 2 * 86400;
        String match = "{\"id\":\"%s\",\"time\":\"%d\",\"status\":\"%s\",\"minute\":\"\",\"stadium\":\"S\","
                + "\"homeScore\":\"\",\"awayScore\":\"\",\"home\":\"1\",\"away\":\"2\",\"homeName\":\"A\","
                + "\"awayName\":\"B\",\"homeImage\":\"\",\"awayImage\":\"\"}";
        // Each parser gets the same three-match answer and must keep exactly one: fixtures the
        // future match, history the past one and today the current one.
        JSONObject json = new JSONObject("{\"status\":\"SUCCESS\",\"data\":["
                + String.format(match, "upcoming", now + twoDays, "0") + ","
                + String.format(match, "live", now, "1") + ","
                + String.format(match, "finished", now - twoDays, "2") + "]}");
        assertEquals(List.of("upcoming"), ids(JsonParser.parseFixtureMatches(json, RuntimeEnvironment.getApplication())));
        assertEquals(List.of("finished"), ids(JsonParser.parseHistoryMatches(json, RuntimeEnvironment.getApplication())));
        assertEquals(List.of("live"), ids(JsonParser.parseTodayMatches(json, RuntimeEnvironment.getApplication())));
    }
}

/*
 * Robolectric tests of the Groups section, reached through the drawer of the main activity. The
 * first test follows live server data from the group cards into a group's detail, with its
 * standings and its Schedule tab. It then checks the intent a match tap sends and the back arrow.
 * The second test builds GroupAdapter and GroupDetailActivity directly from hand-made Bracket
 * objects. That covers naming from the last letter of the group's name, and the placeholders for
 * missing teams and standings.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obberex.worldcup2018b.activity.GroupDetailActivity;
import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.activity.MatchDetailActivity;
import com.obberex.worldcup2018b.adapter.GroupAdapter;
import com.obberex.worldcup2018b.object.Bracket;
import com.obberex.worldcup2018b.object.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/** Drawer entry Groups: the group cards, and a group's standings and schedule. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupsJobTest extends ServerTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns null until the section's view exists, which is why the wait below checks for null
     * before counting children.
     */
    private static ViewGroup list(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void groupsListedAndAGroupShowsItsStandingsAndMatches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // Entry index 1 opens Groups, whose list is expected to show two cards.
        AppHost.tapDrawerEntry(main, 1);

        assertTrue(AppHost.waitFor(() -> list(main, R.id.rcvGroup) != null
                && list(main, R.id.rcvGroup).getChildCount() == 2, 10000));
        AppHost.screenshot(main, "groups");
        assertEquals("Groups", toolbar.getTitle().toString());
        View card = list(main, R.id.rcvGroup).getChildAt(0);
        assertEquals("Group A", text(card, R.id.txtGroupNameItem));
        assertEquals("RUS", text(card, R.id.txtTeam1CodeGroupItem));
        assertEquals("URU", text(card, R.id.txtTeam4CodeGroupItem));
        // The flag helper returns a URL string for a loaded image and a drawable id for a
        // placeholder.
        assertEquals("http://football-data.example/images/flag_rus.png", AppHost.image(card.findViewById(R.id.imgTeam1GroupItem)));

        card.performClick();
        // Waits up to 10000 ms for the group detail that the card tap starts.
        GroupDetailActivity detail = AppHost.launchNext(main, GroupDetailActivity.class, 10000);
        assertEquals("Group A", detail.getSupportActionBar().getTitle().toString());
        // Standings as the server computes them (the live matches count as they stand).
        assertTrue(AppHost.waitFor(() -> list(detail, R.id.rcvStanding).getChildCount() == 4
                && text(list(detail, R.id.rcvStanding).getChildAt(0), R.id.txtTeamStandingItem).equals("Uruguay"), 10000));
        AppHost.screenshot(detail, "group-standing");
        View first = list(detail, R.id.rcvStanding).getChildAt(0);
        // Column order for the row: rank, played, won, drawn, lost, goals for, points.
        int[] columns = {R.id.txtOrdinaryStandingItem, R.id.txtPlayedStandingItem, R.id.txtWonStandingItem,
                R.id.txtDrawStandingItem, R.id.txtLostStandingItem, R.id.txtGFStandingItem, R.id.txtPointStandingItem};
        StringBuilder uruguay = new StringBuilder();
        for (int column : columns) uruguay.append(text(first, column)).append(' ');
        // Uruguay: rank 1, 3 played, 3 won, 0 drawn, 0 lost, 4 scored, and 3 wins × 3 = 9 points.
        // Each value is followed by a space, hence the trailing one.
        assertEquals("1 3 3 0 0 4 9 ", uruguay.toString());
        assertEquals("Saudi Arabia", text(list(detail, R.id.rcvStanding).getChildAt(3), R.id.txtTeamStandingItem));
        assertEquals("http://football-data.example/images/flag_uru.png", AppHost.image(first.findViewById(R.id.imgTeamStandingItem)));

        // The Schedule tab: group A's matches; a tap opens the match.
        AppHost.tab((ViewGroup) detail.findViewById(R.id.tab_layout_group_detail), 1).performClick();
        assertTrue(AppHost.waitFor(() -> list(detail, R.id.rcvScheduleGroup).getChildCount() > 0, 10000));
        // The schedule is loaded by group id, here 1 for Group A.
        assertTrue(server.requests().contains("/index.php/api/showMatchListByGroup?groupId=1"));
        View match = list(detail, R.id.rcvScheduleGroup).getChildAt(0);
        // Joins the first schedule row's team names and scores into one line, to compare the whole
        // result at once.
        assertEquals("Russia 5 - 0 Saudi Arabia", text(match, R.id.txtTeam1Match) + " " + text(match, R.id.txtScoreTeam1)
                + " - " + text(match, R.id.txtScoreTeam2) + " " + text(match, R.id.txtTeam2Match));
        match.performClick();
        // The tap only starts the match detail; the started intent is read back from the
        // activity's shadow.
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The match id is sent as a String inside the "data" Bundle, the same shape the comment
        // tests build by hand.
        assertEquals("1", opened.getBundleExtra("data").getString("match_id"));

        // The back arrow returns to Groups.
        AppHost.navigationButton((Toolbar) detail.findViewById(R.id.toolbarGroupDetail)).performClick();
        // The back arrow finishes the detail, not just a fragment inside it.
        assertTrue(detail.isFinishing());
    }

    /**
     * A group as GroupFragment hands it on: its card and the detail's title both show "Group" and
     * the name's last letter. A missing team shows "?" and the placeholder flag; a group with no
     * standing shows four placeholder rows.
     */
    @Test
    public void cardAndTitleTakeTheLetterOfTheGroupName() {
        Context app = RuntimeEnvironment.getApplication();
        View card = null;
        GroupDetailActivity detail = null;
        // "Gruppe C" ends in 'C' and "H" is a single letter, so both paths give "Group C" and
        // "Group H".
        for (String name : new String[]{"Gruppe C", "H"}) {
            Bracket group = new Bracket();
            group.setId("9");
            group.setName(name);
            // Only team1 is set, so teams 2 to 4 stay null; the checks after the loop rely on
            // this.
            group.setTeam1(new Team());
            GroupAdapter adapter = new GroupAdapter(app, new ArrayList<>(Arrays.asList(group)));
            // A plain FrameLayout is enough as the parent for inflating the card.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
            adapter.onBindViewHolder(holder, 0);
            card = holder.itemView;
            Bundle bundle = new Bundle();
            // The group is passed as a Serializable extra, so Bracket must be Serializable.
            bundle.putSerializable("group", group);
            detail = Robolectric.buildActivity(GroupDetailActivity.class,
                    new Intent(app, GroupDetailActivity.class).putExtra("data", bundle)).setup().get();

            String expected = "Group " + name.charAt(name.length() - 1);
            assertEquals(expected, text(card, R.id.txtGroupNameItem));
            assertEquals(expected, detail.getSupportActionBar().getTitle().toString());
        }
        // card and detail hold the last pass, the group named "H".
        assertEquals("?", text(card, R.id.txtTeam4CodeGroupItem));
        assertEquals(R.drawable.flag_noname, AppHost.image(card.findViewById(R.id.imgTeam4GroupItem)));
        // Lets the main looper run queued work so the standings list gets its rows before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list(detail, R.id.rcvStanding).getChildCount());
        // With no standing data the detail still shows four rows, each with the generic "Team"
        // name.
        assertEquals("Team", text(list(detail, R.id.rcvStanding).getChildAt(3), R.id.txtTeamStandingItem));
    }
}

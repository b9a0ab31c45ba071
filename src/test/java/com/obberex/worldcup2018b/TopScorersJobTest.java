/*
 * Checks how top scorers are ranked and shown. The first test goes through drawer entry 3 against
 * the server's data. The second works offline: it parses a hand-built answer, ranks it with the
 * fragment's private assignRanks and binds each row with TopScorerAdapter. Both read the rank
 * text, which the fragment works out before the adapter shows it.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.adapter.TopScorerAdapter;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.fragments.TopScorersFragment;
import com.obberex.worldcup2018b.object.Highlight;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** Job: top scorers (drawer entry Top Scorers). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class TopScorersJobTest extends ServerTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerEntryListsTheServersScorersRanked() throws Exception {
        MainActivity main = AppHost.openDrawerEntry(3);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rcvTopScorer);
        // Waits for at least seven rows, since the first seven are read below.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() >= 7, 10000));
        AppHost.screenshot(main, "top_scorers");

        assertEquals("Top Scorers", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        View first = AppHost.row(list, 0);
        assertEquals("Cristiano Ronaldo POR 4", text(first, R.id.txtPlayerTopScoreItem) + " "
                + text(first, R.id.txtTeamCodeTopScoreItem) + " " + text(first, R.id.txtScoreTopScoreItem));
        StringBuilder ranks = new StringBuilder();
        for (int i = 0; i < 7; i++) ranks.append(text(AppHost.row(list, i), R.id.txtOrdinarilyTopScoreItem)).append(' ');
        // goals 4, 3, 3, 2, 2, 2, 1
        assertEquals("1 2 2 4 4 4 7 ", ranks.toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.txtNoDataTopScorer).getVisibility());
    }

    @Test
    public void equalGoalsShareTheFirstsRankAndRanksOneToThreeAreRed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder data = new StringBuilder();
        String[] goals = {"5", "5", "3", "2"};
        for (int i = 0; i < goals.length; i++) {
            // Builds four scorer objects with ids 1 to 4, players P0 to P3 and the goals above,
            // joined by commas.
            data.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"player\":\"P").append(i)
                    .append("\",\"goal\":\"").append(goals[i])
                    .append("\",\"clubName\":\"Spain\",\"clubImage\":\"\",\"fifaCode\":\"ESP\"}");
        }
        ArrayList<Highlight> scorers = JsonParser.parseTopScorers(
                new JSONObject("{\"status\":\"SUCCESS\",\"data\":[" + data + "]}"), app);
        // The fragment ranks the parsed answer before handing it to the adapter.
        Method assignRanks = TopScorersFragment.class.getDeclaredMethod("assignRanks", ArrayList.class);
        assignRanks.setAccessible(true);
        assignRanks.invoke(new TopScorersFragment(), scorers);

        TopScorerAdapter adapter = new TopScorerAdapter(app, scorers);
        int red = app.getColor(R.color.red_custom), grey = app.getColor(R.color.secondary_text);
        // Goals 5, 5, 3, 2 give ranks 1, 1, 3, 4: the third scorer is ranked 3 because two are
        // ahead, so it is red too, and only rank 4 is grey.
        String[] ranks = {"1", "1", "3", "4"};
        int[] colours = {red, red, red, grey};
        for (int i = 0; i < ranks.length; i++) {
            // Each row gets a fresh holder inflated into a throwaway FrameLayout parent, so rows
            // are checked one at a time.
            TopScorerAdapter.TopScorerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
            adapter.onBindViewHolder(holder, i);
            TextView rank = holder.itemView.findViewById(R.id.txtOrdinarilyTopScoreItem);
            assertEquals(ranks[i], rank.getText().toString());
            assertEquals(colours[i], rank.getCurrentTextColor());
        }
    }
}

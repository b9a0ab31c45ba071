/*
 * Exercises ApiClient, HttpGetRequest and JsonParser under Robolectric, with the server taken from
 * ServerTest. One test fetches and parses the team list. Another checks that a 404 answer and an
 * unreachable server both reach the error listener. The last feeds JsonParser failed, malformed
 * and partly broken JSON to pin down its fallback results. Requests finish asynchronously, so the
 * tests wait with AppHost.waitFor while the main looper idles.
 */
package com.obberex.worldcup2018b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.VolleyError;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.config.TournamentTiming;
import com.obberex.worldcup2018b.network.HttpGetRequest;
import com.obberex.worldcup2018b.object.Match;
import com.obberex.worldcup2018b.object.Team;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's requests through HttpGetRequest to the replacement server, and JsonParser's rules. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends ServerTest {

    /**
     * The Robolectric application serves as the Context for requests and parsing.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fetchTeamsYieldsTheDataFilesTeams() {
        final List<Team> teams = new ArrayList<>();
        // onError is left empty, so a failed request shows up only as the wait below timing out.
        ApiClient.fetchTeams(app, false, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) throws org.json.JSONException {
                teams.addAll(JsonParser.parseTeams(new JSONObject(response.toString())));
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
        assertTrue(AppHost.waitFor(() -> !teams.isEmpty(), 10000));
        // The data file holds 20 teams with Russia first; the flag address is checked only by how
        // its path ends.
        assertEquals(20, teams.size());
        assertEquals("Russia", teams.get(0).getName());
        assertEquals("RUS", teams.get(0).getFifaCode());
        assertTrue(teams.get(0).getFlag().endsWith("/images/flag_rus.png"));
    }

    @Test
    public void failuresReachTheErrorListener() {
        final List<Object> answers = new ArrayList<>();
        // A status other than 2xx, then a server that is gone.
        new HttpGetRequest(app, "http://football-data.example/index.php/api/noSuchEndpoint", null, false,
                answers::add, answers::add);
        // The unknown endpoint answers with a status outside 2xx, and that must arrive as exactly
        // one error.
        assertTrue(AppHost.waitFor(() -> answers.size() == 1, 10000));
        server.stop();
        // Pointing http.proxyPort at port 1, where nothing is expected to listen, makes the second
        // request fail to connect.
        System.setProperty("http.proxyPort", "1");
        new HttpGetRequest(app, "http://football-data.example/index.php/api/showClubList", null, false,
                answers::add, answers::add);
        assertTrue(AppHost.waitFor(() -> answers.size() == 2, 10000));
        assertTrue(answers.get(0) instanceof VolleyError);
        // The 404 status is carried in the cause's message.
        assertTrue(((VolleyError) answers.get(0)).getCause().getMessage().contains("404"));
        assertTrue(answers.get(1) instanceof VolleyError);
    }

    @Test
    public void parserResultsForFailedMalformedAndPartialAnswers() throws Exception {
        JSONObject failed = new JSONObject("{\"status\":\"FAIL\",\"data\":[]}");
        // With status FAIL, each parser gives its empty or null result instead of throwing.
        assertTrue(JsonParser.parseTeams(failed).isEmpty());
        assertFalse(JsonParser.isSuccess(failed));
        assertFalse(JsonParser.isSuccess(null));
        assertNull(JsonParser.getRss(failed));
        // parseMatchDetail still returns a Match, but its id is null.
        assertNull(JsonParser.parseMatchDetail(failed, app).getId());

        assertFalse(JsonParser.isSuccessResponse("not json"));
        assertTrue(JsonParser.parseStandings("not json", "1").isEmpty());
        // For text that is not JSON, parseOpeningTime falls back to
        // TournamentTiming.kickoffMillis.
        assertEquals(TournamentTiming.kickoffMillis, JsonParser.parseOpeningTime("not json"));
        assertEquals(0, JsonParser.getTeamNames(null).length);

        // A match without "stadium" ends the list there; the one before it stays.
        String match = "{\"id\":\"%s\",\"time\":\"1\",\"status\":\"2\",\"stadium\":\"S\",\"homeScore\":\"1\","
                + "\"awayScore\":\"0\",\"home\":\"1\",\"away\":\"2\",\"homeName\":\"A\",\"awayName\":\"B\","
                + "\"minute\":\"\",\"homeImage\":\"\",\"awayImage\":\"\"}";
        // Builds three matches with ids 1 to 3 and removes the stadium field from the second.
        JSONObject partial = new JSONObject("{\"status\":\"SUCCESS\",\"data\":[" + String.format(match, "1") + ","
                + String.format(match, "2").replace("\"stadium\":\"S\",", "") + "," + String.format(match, "3") + "]}");
        ArrayList<Match> matches = JsonParser.parseAllMatches(partial, app);
        // Parsing stops at the second match, so the third, though complete, is not read either,
        // and only match 1 is returned.
        assertEquals(1, matches.size());
        assertEquals("1", matches.get(0).getId());
    }
}

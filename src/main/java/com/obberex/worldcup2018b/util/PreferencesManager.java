/*
 * Keeps the app's settings in one private SharedPreferences file. Plain values are stored as they
 * are, while the team list is flattened to a JSON array string and parsed back on every read. Each
 * instance, including every one getInstance creates, reads and writes the same file, so a value
 * written through one is seen by the others. Setters use apply, which updates memory at once and
 * writes to disk in the background. Getters return fixed defaults for keys that were never
 * written.
 */
package com.obberex.worldcup2018b.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obberex.worldcup2018b.config.TournamentTiming;
import com.obberex.worldcup2018b.object.Team;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's stored settings: the team list, the opening ceremony time (epoch seconds), auto
 * refresh, and the comment identity.
 */
public class PreferencesManager {

    /**
     * The file name and keys make up the stored layout; renaming any of them leaves existing saved
     * values behind under the old name.
     */
    private static final String PREFS_NAME = "worldcup2018b_settings";
    private static final String KEY_TEAMS = "teams";
    private static final String KEY_OPENING_TIME = "time_opening_ceremony";
    private static final String KEY_AUTO_REFRESH = "auto_refresh";
    private static final String KEY_TIME_AUTO_REFRESH = "time_auto_refresh";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USERNAME = "username";

    private final SharedPreferences prefs;

    public PreferencesManager(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new object on each call; no instance is cached.
     */
    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    /**
     * Stores the teams as JSON text of id, name, image and fifaCode.
     */
    public void setTeams(ArrayList<Team> teams) {
        JSONArray array = new JSONArray();
        // If a put fails partway, the teams added before the failure are still saved, so the
        // stored list can be shorter than the input.
        try {
            for (Team team : teams) {
                JSONObject item = new JSONObject();
                item.put("id", team.getId());
                item.put("name", team.getName());
                // The flag is stored under "image", and getTeams reads it back through setImage.
                item.put("image", team.getFlag());
                item.put("fifaCode", team.getFifaCode());
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString(KEY_TEAMS, array.toString()).apply();
    }

    public ArrayList<Team> getTeams() {
        ArrayList<Team> teams = new ArrayList<Team>();
        try {
            // A missing key reads as "[]", which gives an empty list. Stored text that fails to
            // parse yields only the teams built before the failure.
            JSONArray array = new JSONArray(prefs.getString(KEY_TEAMS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Team team = new Team();
                // optString returns "" for a missing field instead of throwing, so incomplete
                // entries still become Team objects.
                team.setId(item.optString("id"));
                team.setName(item.optString("name"));
                team.setImage(item.optString("image"));
                team.setFifaCode(item.optString("fifaCode"));
                teams.add(team);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teams;
    }

    public boolean hasTeams() {
        // Parses the whole stored array on each call just to test for at least one team.
        return getTeams().size() > 0;
    }

    public void setTimeOpeningCeremony(long time) {
        prefs.edit().putLong(KEY_OPENING_TIME, time).apply();
    }

    public long getTimeOpeningCeremony() {
        // Until something is stored, this returns TournamentTiming.kickoffMillis.
        return prefs.getLong(KEY_OPENING_TIME, TournamentTiming.kickoffMillis);
    }

    public boolean isAutoRefresh() {
        return prefs.getBoolean(KEY_AUTO_REFRESH, false);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        prefs.edit().putBoolean(KEY_AUTO_REFRESH, autoRefresh).apply();
    }

    /**
     * The auto refresh period in minutes.
     */
    public int getTimeAutoRefresh() {
        // Returns 0 when no period has been stored.
        return prefs.getInt(KEY_TIME_AUTO_REFRESH, 0);
    }

    public void setTimeAutoRefresh(int minutes) {
        prefs.edit().putInt(KEY_TIME_AUTO_REFRESH, minutes).apply();
    }

    public String getUserId() {
        // Returns an empty string, not null, when no id has been stored.
        return prefs.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getUsername() {
        return prefs.getString(KEY_USERNAME, "");
    }

    public void setUsername(String username) {
        prefs.edit().putString(KEY_USERNAME, username).apply();
    }
}

/*
 * Edits the user's push, team and auto-refresh settings. Teams come from PreferencesManager and
 * are wrapped as unselected Selection rows in a list that SettingItemAdapter also holds. The
 * server's saved choices are then fetched; they mark the matching rows and the all-push box, and
 * only then is settingsLoaded set, which allows saving. The all-teams box, the per-row callback
 * onValueChanged and the ignoreAllTeamChange flag keep whole-list and single-row selection in
 * step. The save menu item sends the push and team choices to the server and stores the
 * auto-refresh interval locally, in minutes equal to seek bar progress plus one.
 */
package com.obberex.worldcup2018b.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.adapter.SettingItemAdapter;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.object.Selection;
import com.obberex.worldcup2018b.object.Team;
import com.obberex.worldcup2018b.object.ValueChangeListener;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.util.PreferencesManager;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends android.support.v4.app.Fragment implements SeekBar.OnSeekBarChangeListener, ValueChangeListener {

  private Context context;
  /**
   * One Selection per stored team, in stored order. The adapter holds this same list object, so it
   * is cleared and refilled in place, never replaced after initList.
   */
  private ArrayList<Selection> teamOptions;

  private RecyclerView teamList;

  private SettingItemAdapter teamAdapter;

  private AppCompatCheckBox allTeamCheck;
  private CheckBox allPushCheck;

  private TextViewRobotoRegular autoRefreshText;
  private CheckBox autoRefreshCheck;
  private AppCompatSeekBar autoRefreshSeekBar;

  private LinearLayout teamLayout;
  private LinearLayout favoriteTeamLayout;
  private LinearLayout autoRefreshLayout;

  // Set when a single team is deselected, so unchecking "all teams" does not clear every team
  private boolean ignoreAllTeamChange = false;
  // Set once the server's choices have loaded into this view, so a save never sends blank ones
  private boolean settingsLoaded;
  private PreferencesManager settingStore;

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Nothing
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Nothing
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    context = getContext();
    View rootView = inflater.inflate(R.layout.frm_settings, container, false);

    ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[6]);
    settingStore = new PreferencesManager(context);

    // bindViews must run first because the later steps use the bound views. initList starts
    // loading before setupListeners attaches the listeners.
    bindViews(rootView);
    initList();
    setupListeners();

    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clears whatever items the menu already holds, so only the settings menu with its save action
    // is shown.
    menu.clear();
    inflater.inflate(R.menu.menu_setting, menu);
    super.onCreateOptionsMenu(menu, inflater);

  }

  private void setupListeners() {
    allTeamCheck.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checking selects every team. Unchecking clears every team, unless onValueChanged set
        // ignoreAllTeamChange because a single team was removed; then the flag is reset and the
        // other teams stay selected. The setChecked(false) there matches the current state, so it
        // does not call this listener again.
        if (b) {
          selectAllTeams();
        } else {
          if (ignoreAllTeamChange) {
            allTeamCheck.setChecked(false);
            ignoreAllTeamChange = false;
            return;
          }
          deselectAllTeams();
        }
      }
    });

    allPushCheck.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Hiding uses INVISIBLE, so the rows keep their space. Turning push off also hides the
        // team list.
        if (allPushCheck.isChecked()) {
          favoriteTeamLayout.setVisibility(View.VISIBLE);
        } else {
          favoriteTeamLayout.setVisibility(View.INVISIBLE);
          teamLayout.setVisibility(View.INVISIBLE);
        }
      }
    });

    favoriteTeamLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Toggles the team list. On opening, the first unselected team found unchecks the
        // all-teams box; if that box was checked, its listener then clears every team.
        if (!teamLayout.isShown()) {
          teamLayout.setVisibility(View.VISIBLE);
          for (int i = 0; i < teamOptions.size(); i++) {
            if (!teamOptions.get(i).getSelected()) {
              allTeamCheck.setChecked(false);
              return;
            }
          }
        } else {
          teamLayout.setVisibility(View.INVISIBLE);
        }
      }
    });
    autoRefreshCheck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This is a click listener, so the setChecked calls in loadSavedState do not reach it. The
        // seek bar is zero-based: progress 0 shows 1 minute, progress 4 shows 5 minutes.
        if (autoRefreshCheck.isChecked()) {
          autoRefreshText.setVisibility(View.VISIBLE);
          autoRefreshLayout.setVisibility(View.VISIBLE);
          if (autoRefreshSeekBar.getProgress() + 1 > 1) {
            autoRefreshText.setText(Integer.toString(autoRefreshSeekBar.getProgress() + 1) + " " + getResources().getString(R.string.minutes));
          } else {
            autoRefreshText.setText(Integer.toString(autoRefreshSeekBar.getProgress() + 1) + " " + getResources().getString(R.string.minute));
          }
        } else {
          // GONE removes the label and seek bar from the layout entirely, unlike the INVISIBLE
          // used for the team rows.
          autoRefreshText.setVisibility(View.GONE);
          autoRefreshLayout.setVisibility(View.GONE);
        }
      }
    });

    autoRefreshSeekBar.setOnSeekBarChangeListener(this);
  }

  private void saveSettings() {

    // While settingsLoaded is false, only the error message is shown and the server is not
    // contacted.
    if (!settingsLoaded) {
      Toast.makeText(context, getResources().getString(R.string.notify_setting_error), Toast.LENGTH_LONG).show();
    } else if (NetworkUtils.isNetworkAvailable(context)) {
      ApiCallback<Object> callback = new ApiCallback<Object>() {
        @Override
        public void onError(VolleyError anError) {
          anError.printStackTrace();
          Toast.makeText(context, context.getString(R.string.notify_setting_error), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(Object response) throws JSONException {
          // The response is turned into text and reparsed as a JSON object. JsonParser.isSuccess
          // then picks the success or error message, and a parse failure surfaces as the declared
          // JSONException.
          boolean isSuccess = JsonParser.isSuccess(new JSONObject(response.toString()));
          if (isSuccess) {
            Toast.makeText(context, context.getString(R.string.notify_setting_succes), Toast.LENGTH_LONG).show();
          } else {
            Toast.makeText(context, context.getString(R.string.notify_setting_error), Toast.LENGTH_LONG).show();

          }
        }
      };
      // Sends the all-push state and the names of the teams selected at the moment of the tap.
      ApiClient.updateSetting(context, allPushCheck.isChecked(),
          selectedTeamNames(), true, callback);
    } else {
      Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

  }

  private void selectAllTeams() {
    for (int i = 0; i < teamOptions.size(); i++) {
      teamOptions.get(i).setSelected(true);
    }
    // Keeps the adapter's selected count equal to the number of selected rows; onValueChanged
    // compares that count with the list size.
    teamAdapter.setSelectedCount(teamOptions.size());
    teamAdapter.notifyDataSetChanged();
  }

  private void deselectAllTeams() {
    for (int i = 0; i < teamOptions.size(); i++) {
      teamOptions.get(i).setSelected(false);
    }
    teamAdapter.setSelectedCount(0);
    teamAdapter.notifyDataSetChanged();

  }

  private void initList() {
    teamOptions = new ArrayList<>();
    // Reset together with the new list, so saving stays blocked until the server choices for these
    // rows arrive.
    settingsLoaded = false;

    teamAdapter = new SettingItemAdapter(context, teamOptions);
    teamAdapter.setListener(this);

    teamList.setAdapter(teamAdapter);
    teamList.setLayoutManager(new LinearLayoutManager(getActivity()));
    loadTeams();
  }

  private void saveAutoRefresh(boolean isAutoRefresh, int time) {
    settingStore.setAutoRefresh(isAutoRefresh);
    settingStore.setTimeAutoRefresh(time);
  }

  /**
   * Collects the names of the selected rows in list order; an empty result means no team is
   * chosen.
   */
  private List<String> selectedTeamNames() {
    List<String> team = new ArrayList<String>();
    for (int i = 0; i < teamOptions.size(); i++) {
      if (teamOptions.get(i).getSelected()) {
        team.add(teamOptions.get(i).getTeam().getName());
      }
    }
    return team;
  }

  private void loadTeams() {
    ArrayList<Team> teams = new ArrayList<Team>();
    teams.addAll(settingStore.getTeams());
    // With no stored teams nothing is built and loadSavedState is skipped. Neither the
    // auto-refresh controls nor the server choices are then restored, and saving stays blocked.
    if (teams.size() > 0) {
      teamOptions.clear();
      for (int i = 0; i < teams.size(); i++) {
        Selection selection = new Selection();
        selection.setTeam(teams.get(i));
        selection.setSelected(false);
        teamOptions.add(selection);
      }
      teamAdapter.notifyDataSetChanged();
      loadSavedState();
    }
  }

  private void loadSavedState() {
    // Restores the local auto-refresh state. Setting the box in code does not fire its click
    // listener, so the label and seek bar visibility are set here too. The seek bar gets the
    // stored minutes minus one, e.g. 5 minutes becomes progress 4, which also relabels it through
    // onProgressChanged when the value changes.
    if (settingStore.isAutoRefresh()) {
      autoRefreshCheck.setChecked(true);
      autoRefreshText.setVisibility(View.VISIBLE);
      autoRefreshLayout.setVisibility(View.VISIBLE);
      int time = settingStore.getTimeAutoRefresh();
      if (time > 1) {
        autoRefreshText.setText(Integer.toString(time) + " " + getResources().getString(R.string.minutes));
      } else {
        autoRefreshText.setText(Integer.toString(time) + " " + getResources().getString(R.string.minute));
      }
      autoRefreshSeekBar.setProgress(settingStore.getTimeAutoRefresh() - 1);
    } else {
      autoRefreshCheck.setChecked(false);
      autoRefreshText.setVisibility(View.GONE);
      autoRefreshLayout.setVisibility(View.GONE);
    }

    if (NetworkUtils.isNetworkAvailable(context)) {
      ApiCallback<Object> callback = new ApiCallback<Object>() {
        @Override
        public void onError(VolleyError anError) {
          anError.printStackTrace();
          Toast.makeText(context, context.getString(R.string.notify_setting_load_error), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(Object response) throws JSONException {
          JSONObject result = new JSONObject(response.toString());
          // Setting the all-push box fires its change listener when the state changes, which shows
          // or hides the favourite-team row.
          allPushCheck.setChecked(JsonParser.isAllPush(result));

          String[] team = JsonParser.getTeamNames(result);
          // Each server team name selects the first row with an equal name; names with no matching
          // row are ignored.
          if (team.length > 0) {
            for (int i = 0; i < team.length; i++) {
              for (int j = 0; j < teamOptions.size(); j++) {
                if (teamOptions.get(j).getTeam().getName().equals(team[i])) {
                  teamOptions.get(j).setSelected(true);
                  break;
                }
              }
            }
          }
          // The adapter's count is rebuilt from the rows because they were marked directly here.
          teamAdapter.setSelectedCount(selectedTeamNames().size());
          teamAdapter.notifyDataSetChanged();
          // The all-teams box is checked when the server returns as many names as there are rows,
          // e.g. 32 names for 32 rows. Checking it runs selectAllTeams through its listener.
          if (team.length == teamOptions.size()) {
            allTeamCheck.setChecked(true);
          }
          // Only a successful load enables saving; an error leaves settingsLoaded false.
          settingsLoaded = true;
        }

      };
      ApiClient.getSetting(context, true, callback);
    } else {
      Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

  }

  @Override
  public void onValueChanged(String teamName, boolean isAdded) {
    if (isAdded) {
      for (int i = 0; i < teamOptions.size(); i++) {
        if (teamOptions.get(i).getTeam().getName().equals(teamName)) {
          teamOptions.get(i).setSelected(true);
          break;
        }
      }
      // When the adapter's selected count reaches the row count, the all-teams box is checked, and
      // its listener then marks every row again.
      if (teamAdapter.getSelectedCount() == teamOptions.size()) {
        allTeamCheck.setChecked(true);
      } else {
        return;
      }
    } else {
      for (int i = 0; i < teamOptions.size(); i++) {
        if (teamOptions.get(i).getTeam().getName().equals(teamName)) {
          teamOptions.get(i).setSelected(false);
          break;
        }
      }
      // Removing one team while all-teams is checked must uncheck the box without clearing the
      // others, so the flag tells its listener to skip deselectAllTeams.
      if (allTeamCheck.isChecked()) {
        ignoreAllTeamChange = true;
        allTeamCheck.setChecked(false);
      } else {
        return;
      }
    }

  }

  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_save) {
      saveSettings();

      // Auto-refresh is stored locally right after saveSettings starts, whether or not the server
      // save is allowed or succeeds. The interval is progress plus one minutes, or 0 when off.
      if (autoRefreshCheck.isChecked()) {
        saveAutoRefresh(true, autoRefreshSeekBar.getProgress() + 1);
      } else {
        saveAutoRefresh(false, 0);
      }
      return true;
    }
    // Every other item is also reported as handled.
    return true;
  }

  private void bindViews(View view) {

    teamLayout = (LinearLayout) view.findViewById(R.id.llTeam);
    favoriteTeamLayout = (LinearLayout) view.findViewById(R.id.llOnOffFavoriteTeam);
    autoRefreshCheck = (CheckBox) view.findViewById(R.id.cbAutoRefresh);
    autoRefreshText = (TextViewRobotoRegular) view.findViewById(R.id.tvAutoRefresh);
    autoRefreshSeekBar = (AppCompatSeekBar) view.findViewById(R.id.sbAutoRefresh);
    autoRefreshLayout = (LinearLayout) view.findViewById(R.id.llAutoRefresh);
    teamList = (RecyclerView) view.findViewById(R.id.rcvTeamOption);
    allTeamCheck = (AppCompatCheckBox) view.findViewById(R.id.cbAllTeam);
    allPushCheck = (CheckBox) view.findViewById(R.id.cbAllPush);

  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
    // Progress is zero-based, so progress 0 reads 1 minute and progress 2 reads 3 minutes.
    int autoRefresh = progress + 1;
    if (autoRefresh > 1) {
      autoRefreshText.setText(Integer.toString(autoRefresh) + " " + getResources().getString(R.string.minutes));
    } else {
      autoRefreshText.setText(Integer.toString(autoRefresh) + " " + getResources().getString(R.string.minute));
    }
  }
}

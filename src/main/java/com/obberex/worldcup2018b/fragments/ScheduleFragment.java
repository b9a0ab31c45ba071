/*
 * Lists matches under one of five filters chosen from an options-menu popup: all, fixtures, today,
 * history, or a single team picked from a dialog. filterType and teamCode hold the active filter;
 * setFilter and filterByTeam change them and then call loadMatches, which either requests one
 * team's matches or requests all matches and lets a JsonParser method picked by filterType decide
 * what to keep. Results refill the one matches list shared with MatchAdapter, after which the
 * adapter redraws and the empty-state text is toggled. Swipe-to-refresh reloads with the current
 * filter, and tapping any row opens its details screen.
 */
package com.obberex.worldcup2018b.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.activity.MatchDetailActivity;
import com.obberex.worldcup2018b.adapter.MatchAdapter;
import com.obberex.worldcup2018b.adapter.TeamDialogAdapter;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.listener.CompletionCallback;
import com.obberex.worldcup2018b.object.Match;
import com.obberex.worldcup2018b.object.Team;
import com.obberex.worldcup2018b.util.AdManager;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.util.PreferencesManager;
import com.obberex.worldcup2018b.widget.TextViewRobotoMedium;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment extends android.support.v4.app.Fragment implements MatchAdapter.OnItemClickListener, CompletionCallback {

    /**
     * Filter codes stored in filterType; 0 to 3 choose a JsonParser method over the full match
     * feed, while 4 switches loadMatches to the per-team request.
     */
    private final int TYPE_ALL = 0;
    private final int TYPE_FIXTURE = 1;
    private final int TYPE_TODAY = 2;
    private final int TYPE_HISTORY = 3;
    private final int TYPE_TEAM = 4;
    private ArrayList<Match> matches;
    private RecyclerView scheduleRecycler;
    private TextViewRobotoRegular emptyText;
    private SwipeRefreshLayout refreshLayout;
    private TextView divider;
    private MatchAdapter adapter;
    private Context mContext;
    private Dialog filterDialog;
    /**
     * Empty unless filterType is TYPE_TEAM; setFilter resets it so a later non-team filter carries
     * no leftover team.
     */
    protected String teamCode = "";
    /**
     * Starts as TYPE_ALL, so the first load keeps whatever parseMatches returns from the full
     * feed.
     */
    protected int filterType = TYPE_ALL;
    android.support.v7.app.ActionBar actionBar;

    public ScheduleFragment() {
        matches = new ArrayList<>();
    }

    /**
     * Unlike the refresh path, the first load is not posted to a Handler; it runs inside
     * onCreateView, after initViews has created refreshLayout and the adapter that loadMatches
     * uses.
     */
    private void loadInitial() {
        loadMatches();
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting defers loadMatches until onRefresh has returned; it reads whatever
                // filterType holds when it runs.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadMatches();
                    }
                });
            }
        });
    }

    /**
     * Reads filterType and teamCode at call time, so callers set them first. Example: action_today
     * gives setFilter(2), then getAllMatches, then parseTodayMatches fills the list.
     */
    private void loadMatches() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            refreshLayout.setRefreshing(true);
            if (filterType == TYPE_TEAM) {
                ApiClient.getMatchesByTeam(teamCode, mContext, false, new ApiCallback<Object>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        // This branch updates the empty view on error too, so a failed team load
                        // over an empty list shows the empty text.
                        updateEmptyView();
                    }

                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject object = new JSONObject(response.toString());
                        matches.clear();
                        matches.addAll(JsonParser.parseMatches(object, mContext));
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                        refreshLayout.setRefreshing(false);
                    }
                });
            } else {
                ApiClient.getAllMatches(mContext, false, new ApiCallback<Object>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject object = new JSONObject(response.toString());
                        matches.clear();
                        // One request serves four filters because the choice is made while
                        // parsing; TYPE_TEAM never reaches this switch since it took the other
                        // branch, so the default leaves the list empty only for an unknown code.
                        switch (filterType) {
                            case TYPE_ALL:
                                matches.addAll(JsonParser.parseMatches(object, mContext));
                                break;
                            case TYPE_FIXTURE:
                                matches.addAll(JsonParser.parseFixtureMatches(object, mContext));
                                break;
                            case TYPE_TODAY:
                                matches.addAll(JsonParser.parseTodayMatches(object, mContext));
                                break;
                            case TYPE_HISTORY:
                                matches.addAll(JsonParser.parseHistoryMatches(object, mContext));
                                break;
                            default:
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        } else {
            // getResources() requires the fragment to be attached to its activity.
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        }
    }

    private void updateEmptyView() {
        // Zero matches shows the text; any positive count hides it with INVISIBLE, keeping its
        // layout space.
        emptyText.setVisibility(matches.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void showTeamPicker() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
        View dialogView =
                LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_choose_team, null);
        builder.setView(dialogView);
        TextViewRobotoMedium alarmTitle =
                (TextViewRobotoMedium) dialogView.findViewById(R.id.custom_title_match_alarm);
        alarmTitle.setText(getString(R.string.teams));
        ListView teamList = (ListView) dialogView.findViewById(R.id.rcvTeam);
        // One fresh copy of the stored teams backs both the dialog adapter and the click listener,
        // so a row position maps straight to the same Team.
        final ArrayList<Team> teams = new ArrayList<>();
        teams.addAll(new PreferencesManager(mContext).getTeams());
        TeamDialogAdapter dialogAdapter = new TeamDialogAdapter(teams, getActivity());
        teamList.setAdapter(dialogAdapter);
        teamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the team's name as the code for the per-team request, then closes the
                // dialog; filterDialog is assigned before show(), so it is set by the time any row
                // can be tapped.
                filterByTeam(teams.get(position).getName());
                filterDialog.dismiss();
            }
        });
        filterDialog = builder.create();
        filterDialog.show();
    }

    private void initViews(View view) {
        scheduleRecycler = (RecyclerView) view.findViewById(R.id.rcvSchedule);
        emptyText = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataSchedule);
        divider = (TextView) view.findViewById(R.id.txtDivider);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlSchedule);
        adapter = new MatchAdapter(mContext, matches);
        adapter.setStore(this);
        adapter.setOnItemClickListener(this);
        // Sharing matches with the adapter is why every load clears and refills the list instead
        // of replacing it.
        scheduleRecycler.setAdapter(adapter);
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        updateEmptyView();
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_adView);
        AdManager.showBannerAd(getActivity(), layout);
    }

    /**
     * Example: tapping the fourth team row gives position 3, which sets filterType to TYPE_TEAM
     * with that team's name and reloads through getMatchesByTeam.
     */
    private void filterByTeam(String code) {
        filterType = TYPE_TEAM;
        teamCode = code;
        loadMatches();
    }

    /**
     * The theme wrapper gives the popup the PopupMenu style; each item maps to a filter code
     * except action_teams, which opens the team dialog instead of loading.
     */
    private void showFilterMenu(View v) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
        PopupMenu popupMenu = new PopupMenu(wrapper, v);
        popupMenu.inflate(R.menu.menu_filter_items);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_today:
                        setFilter(TYPE_TODAY);
                        break;
                    case R.id.action_history:
                        setFilter(TYPE_HISTORY);
                        break;
                    case R.id.action_all:
                        setFilter(TYPE_ALL);
                        break;
                    case R.id.action_fixture:
                        setFilter(TYPE_FIXTURE);
                        break;
                    case R.id.action_teams:
                        showTeamPicker();
                        break;
                    default:
                        break;
                }
                // Returning false reports the click as not consumed; the filter has already been
                // applied by this point.
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Clears teamCode so only TYPE_TEAM ever carries a team, then reloads with the new filter.
     */
    private void setFilter(int type) {
        filterType = type;
        teamCode = "";
        loadMatches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.frm_schedule, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[2]);
        initViews(view);
        setupRefresh();
        loadInitial();
        return view;
    }

    @Override
    public void onComplete() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached when attached, before onCreateView, with the same MainActivity host requirement.
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops the items already in the menu, so only the filter menu shows while
        // this fragment is present.
        menu.clear();
        inflater.inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onItemClick2(View view, int position) {
        // Unlike the recent-matches list, every row opens details here, with the id under
        // "match_id" in the Bundle extra "data".
        Intent intent = new Intent(mContext, MatchDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("match_id", matches.get(position).getId());
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            // The popup anchors to the action_filter view found in the activity's layout; the
            // method returns true for every item, reporting each selection as handled.
            showFilterMenu(getActivity().findViewById(R.id.action_filter));
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the empty text and stops the spinner as the view is torn down; a rebuilt view gets
        // fresh state from initViews.
        emptyText.setVisibility(View.INVISIBLE);
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }


}

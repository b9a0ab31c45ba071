/*
 * Shows one group's standings table, fetched from the server for the Bracket passed as the "group"
 * argument. bindViews creates the adapter over the shared standings list, fetchStandings replaces
 * that list's contents on success, and pull-to-refresh repeats the fetch. Whenever the list is
 * empty after binding or after a fetch, four placeholder rows are added, so the table is never
 * blank.
 */
package com.obberex.worldcup2018b.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.adapter.StandingAdapter;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.object.Bracket;
import com.obberex.worldcup2018b.object.TeamDetails;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.widget.SafeLinearLayoutManager;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class StandingFragment extends android.support.v4.app.Fragment {

  private View rootView;
  private RecyclerView standingList;
  private StandingAdapter standingAdapter;
  private TextViewRobotoRegular emptyText;
  private ArrayList<TeamDetails> standings;
  private Context context;
  private Bracket group;

  SwipeRefreshLayout swipeRefresh;

  public StandingFragment() {
    standings = new ArrayList<>();
  }

  /**
   * The context kept here is replaced by getContext() in onCreateView.
   */
  public StandingFragment(Context context) {
    this.context = context;
    standings = new ArrayList<>();
  }



  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    this.context = getContext();
    rootView = inflater.inflate(R.layout.frm_standing, container, false);

    bindViews(rootView);

    Bundle args = getArguments();
    // bindViews must run first because it assigns swipeRefresh. Without arguments there is no
    // group id, so neither refresh nor fetch is set up, and only the placeholder rows from
    // bindViews appear.
    if (args != null) {
      this.group = (Bracket) args.getSerializable("group");
      setupSwipeRefresh();
      refreshStandings();
    } else {
      Toast.makeText(context, "No data", Toast.LENGTH_LONG).show();
    }

    return rootView;
  }

  private void refreshStandings() {
    fetchStandings();
  }

  private void addPlaceholderRows() {
    // Four rows that differ only in the fifth argument, 1 to 4, each using the team label from
    // resources.
    standings.add(new TeamDetails("0", getResources().getString(R.string.team), "0", "", "1", "0", "0", "0", "0", "0", "0"));
    standings.add(new TeamDetails("0", getResources().getString(R.string.team), "0", "", "2", "0", "0", "0", "0", "0", "0"));
    standings.add(new TeamDetails("0", getResources().getString(R.string.team), "0", "", "3", "0", "0", "0", "0", "0", "0"));
    standings.add(new TeamDetails("0", getResources().getString(R.string.team), "0", "", "4", "0", "0", "0", "0", "0", "0"));
  }

  private void fetchStandings() {
    if (NetworkUtils.isNetworkAvailable(context)) {
      // The spinner is turned on for both the first load and a swipe; each outcome below turns it
      // off again.
      swipeRefresh.setRefreshing(true);
      ApiCallback<Object> callback = new ApiCallback<Object>() {
        @Override
        public void onError(VolleyError anError) {
          // On error the previous rows, placeholders or data, stay as they were.
          anError.printStackTrace();
          swipeRefresh.setRefreshing(false);
        }

        @Override
        public void onSuccess(Object response) {
          // Clearing first also drops the placeholders. If the parser returns no rows for this
          // group id, updateEmptyView adds them back.
          standings.clear();
          standings.addAll(JsonParser.parseStandings(response, group.getId()));
          standingAdapter.notifyDataSetChanged();
          updateEmptyView();
          swipeRefresh.setRefreshing(false);
        }
      };
      ApiClient.getStanding(group.getId(), context, false, callback);
    } else {
      Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
      // A swipe has already started the spinner, so it is stopped here when there is no
      // connection.
      if (swipeRefresh.isRefreshing()) {
        swipeRefresh.setRefreshing(false);
      }
    }
  }

  private void updateEmptyView() {
    if (standings.size() == 0) {
      addPlaceholderRows();

    } else {
      emptyText.setVisibility(View.INVISIBLE);

    }
  }

  private void setupSwipeRefresh() {
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refreshStandings();
      }
    });
  }

  private void bindViews(View rootView) {
    emptyText = (TextViewRobotoRegular) rootView.findViewById(R.id.txtNotDataStanding);
    standingList = (RecyclerView) rootView.findViewById(R.id.rcvStanding);
    swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.srlStanding);
    standingAdapter = new StandingAdapter(context, standings);
    standingList.setAdapter(standingAdapter);
    // 1 is the vertical orientation constant, and the layout is not reversed.
    standingList.setLayoutManager(new SafeLinearLayoutManager(context, 1, false));
    updateEmptyView();
  }
}

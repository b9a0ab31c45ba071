/*
 * Shows the upcoming matches in a pull-to-refresh list and opens a match detail screen on tap. The
 * matches list is created with the fragment and survives view rebuilds. bindViews wraps it in a
 * new adapter and registers this fragment as both the adapter's click listener and its completion
 * callback. Each load, deferred at creation or triggered by a swipe, refills the list from the
 * next-matches request. onComplete lets the adapter ask for a full redraw, and onPause resets the
 * spinner and the empty view.
 */
package com.obberex.worldcup2018b.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.activity.MatchDetailActivity;
import com.obberex.worldcup2018b.adapter.MatchAdapter;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.listener.CompletionCallback;
import com.obberex.worldcup2018b.object.Match;
import com.obberex.worldcup2018b.util.AdManager;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NextMatchesFragment extends Fragment implements MatchAdapter.OnItemClickListener, CompletionCallback {
    private MatchAdapter matchAdapter;
    /**
     * Created once per fragment instance, so a rebuilt view shows the previous matches until the
     * next load replaces them.
     */
    private ArrayList<Match> matches = new ArrayList<>();
    TextViewRobotoRegular emptyView;
    private SwipeRefreshLayout refreshLayout;
    private Context context;

    private void loadMatchesDeferred() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadMatches();
            }
        });
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting defers the load to a later pass of the message loop instead of running
                // it inside the refresh callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadMatches();
                    }
                });
            }
        });
    }

    private void loadMatches() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            refreshLayout.setRefreshing(true);
            ApiClient.fetchNextMatches(context, "next", false, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    // The spinner stops here too, so a failed request does not block the next pull.
                    error.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject object = new JSONObject(response.toString());
                    // Cleared and refilled in place because the adapter holds this exact list. The
                    // empty view is updated from the new size before the spinner stops.
                    matches.clear();
                    matches.addAll(JsonParser.parseAllMatches(object, context));
                    matchAdapter.notifyDataSetChanged();
                    updateEmptyView();
                    refreshLayout.setRefreshing(false);
                }
            });

        } else {
            // A posted load can run after the fragment has been detached, so the text comes from
            // getNoInternetMessage rather than straight from resources.
            Toast.makeText(context, getNoInternetMessage(),
                    Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
        }

    }

    // Falls back to a fixed text when the fragment is not attached and resources are unavailable
    private String getNoInternetMessage() {
        if (isAdded()) {
            return getResources().getString(R.string.no_internet);
        }
        return "no internet";
    }

    private void updateEmptyView() {
        emptyView.setVisibility(matches.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void bindViews(View view) {
        RecyclerView rcvMatches = view.findViewById(R.id.rcvNextMatches);
        refreshLayout = view.findViewById(R.id.srlNextMatches);
        emptyView = view.findViewById(R.id.txtNoData);
        matchAdapter = new MatchAdapter(context, matches);
        matchAdapter.setOnItemClickListener(this);
        // Giving the adapter this fragment as its CompletionCallback lets the adapter trigger
        // onComplete.
        matchAdapter.setStore(this);
        rcvMatches.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcvMatches.setAdapter(matchAdapter);
        updateEmptyView();

        LinearLayout mAdViewLayout = (LinearLayout) view.findViewById(R.id.layout_adView);
        AdManager.showBannerAd(getActivity(), mAdViewLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.frm_next_matches, container, false);
        bindViews(view);
        // The refresh listener is attached before the first load is scheduled, and that load runs
        // only after onCreateView returns.
        setupRefresh();
        loadMatchesDeferred();
        return view;
    }

    @Override
    public void onComplete() {
        // Redraws every row rather than a single changed item.
        matchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick2(View v, int position) {
        Intent intent = new Intent(context, MatchDetailActivity.class);
        Bundle bundle = new Bundle();
        // Only the match id is passed, under "match_id" in a bundle that is attached as the "data"
        // extra.
        bundle.putString("match_id", matches.get(position).getId());
        intent.putExtra("data", bundle);
        context.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, not only when the view is destroyed. After the user returns, the
        // empty view stays hidden until the next load finishes, even if the list is empty.
        emptyView.setVisibility(View.INVISIBLE);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}

/*
 * Shows the matches of one group, passed in as a Bracket under the "group" argument, in a vertical
 * list with swipe-to-refresh and an empty-state text. onCreateView reads the argument and builds
 * the views in initViews, then defers the first loadGroupMatches to the main-thread queue;
 * refreshes reuse the same method. Each successful response refills the list shared with
 * MatchAdapter, after which the adapter redraws and the empty text is toggled. Tapping a row opens
 * MatchDetailActivity for that match.
 */
package com.obberex.worldcup2018b.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.obberex.worldcup2018b.object.Bracket;
import com.obberex.worldcup2018b.object.Match;
import com.obberex.worldcup2018b.util.AdManager;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleGroupFragment extends android.support.v4.app.Fragment implements MatchAdapter.OnItemClickListener, CompletionCallback {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private MatchAdapter adapter;
    private ArrayList<Match> matches;
    private TextViewRobotoRegular emptyText;
    private View rootView;
    /**
     * Set only from the arguments in initViews; loadGroupMatches calls group.getId(), so a "group"
     * argument must be supplied before any load.
     */
    private Bracket group;
    private Context mContext;

    public ScheduleGroupFragment() {
        matches = new ArrayList<>();
    }

    /**
     * This constructor sets mContext early, but onCreateView overwrites it with getContext() anyway.
     */
    public ScheduleGroupFragment(Context context) {
        matches = new ArrayList<>();
        mContext = context;
    }

    private void loadMatchesDeferred() {
        // Deferring the first load lets onCreateView return before the spinner is set and the
        // request starts.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadGroupMatches();
            }
        });
    }

    /**
     * Setup view for using swipe refresh layout view
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadGroupMatches();
                    }
                });
            }
        });
    }

    /**
     * Load all group matches by fetching from API
     */
    private void loadGroupMatches() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            refreshLayout.setRefreshing(true);
            // Requests the matches for the group's id, without the progress option.
            ApiClient.getMatchesByGroup(group.getId(), mContext, false, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    refreshLayout.setRefreshing(false);
                    // Failure and the no-network path both run updateEmptyView, so with nothing
                    // loaded yet the empty text appears.
                    updateEmptyView();
                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject object = new JSONObject(response.toString());
                    matches.clear();
                    matches.addAll(JsonParser.parseMatches(object, mContext));
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    updateEmptyView();
                }
            });
        } else {
            // Reads the string through mContext, so this path also depends on onCreateView having
            // assigned it.
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            updateEmptyView();
        }
    }

    /**
     * When size data is zero. View empty text will be shown.
     */
    private void updateEmptyView() {
        // Zero matches shows the text; any other count hides it while keeping its layout space.
        emptyText.setVisibility(matches.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Initial views for setup view and fetch data from arguments
     */
    private void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            group = (Bracket) bundle.getSerializable("group");
        }
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlScheduleGroup);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvScheduleGroup);
        emptyText = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataScheduleGroup);
        // Replaces the constructor's list each time a view is built, and before the adapter is
        // created, so the new adapter and the fragment share this fresh list; earlier matches are
        // gone until the next load fills it.
        matches = new ArrayList<>();
        adapter = new MatchAdapter(mContext, matches);
        adapter.setStore(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        updateEmptyView();
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_adView);
        AdManager.showBannerAd(getActivity(), layout);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        rootView = inflater.inflate(R.layout.frm_schedule_group, container, false);
        initViews(rootView);
        setupRefresh();
        loadMatchesDeferred();
        return rootView;
    }

    @Override
    public void onComplete() {
        // Redraws every row from the shared list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick2(android.view.View view, int position) {
        Intent intent = new Intent(mContext, MatchDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("match_id", matches.get(position).getId());
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the spinner as the view is torn down so it does not stay set on the old layout.
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }
}

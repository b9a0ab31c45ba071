/*
 * Shows recently played matches in a vertical list that loads once after the view is built and
 * again on each swipe-to-refresh. Both paths run fetchMatches, which checks connectivity, asks
 * ApiClient for recent matches and, on success, refills the one matches list shared with
 * MatchAdapter before redrawing and toggling the empty-state text. onCreateView must run before
 * any of this, since it assigns mContext, the views and the adapter that every later call
 * dereferences. Tapping a row opens MatchDetailActivity unless that match's status is "0".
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
import com.obberex.worldcup2018b.object.Match;
import com.obberex.worldcup2018b.util.AdManager;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentMatchesFragment extends android.support.v4.app.Fragment implements MatchAdapter.OnItemClickListener, CompletionCallback {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private MatchAdapter adapter;
    /**
     * Created once in the constructor and handed to the adapter, so loads only clear and refill it
     * and never replace it; a replaced list would leave the adapter drawing the old one.
     */
    private ArrayList<Match> matches;
    private TextViewRobotoRegular noDataText;
    private Context mContext;

    public RecentMatchesFragment() {
        matches = new ArrayList<>();
    }

    private void loadMatches() {
        // A Handler made with no looper argument binds to the calling thread's looper, here the
        // main thread, so the first fetch runs after onCreateView returns rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                fetchMatches(false);
            }
        });
    }

    /**
     * Setup refresh view for refreshing action
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting lets onRefresh return before setRefreshing(true) is called and the
                // request starts.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        fetchMatches(false);
                    }
                });
            }
        });
    }

    /**
     * Get error message when can't network
     */
    private String getNoInternetMessage() {
        // Falls back to a fixed English string when isAdded() is false, so the toast never asks for
        // resources from a fragment that cannot supply them.
        return isAdded() ? getResources().getString(R.string.no_internet) : "no internet";
    }

    /**
     * Update empty view when size data is zero
     */
    private void updateEmptyView() {
        // INVISIBLE rather than GONE keeps the text's layout space; for example 0 matches shows
        // the text and 12 matches hides it.
        noDataText.setVisibility(matches.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Fetch recent matches from API
     */
    private void fetchMatches(final boolean isProgress) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            refreshLayout.setRefreshing(true);
            ApiClient.getRecentMatches(mContext, isProgress, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    // On error the list, adapter and empty view keep whatever the last successful
                    // load left; only the spinner is stopped.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject object = new JSONObject(response.toString());
                    // Clear and refill keep the same list instance the adapter holds; adapter.notifyDataSetChanged()
                    // must follow so the view redraws from the new contents.
                    matches.clear();
                    matches.addAll(JsonParser.parseAllMatches(object, mContext));
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(mContext, getNoInternetMessage(), Toast.LENGTH_SHORT).show();
            // Stops a spinner started by a pull gesture, since no request will arrive to stop it.
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        }
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvRecentMatches);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRecentMatches);
        noDataText = (TextViewRobotoRegular) view.findViewById(R.id.txtNoData);
        // The adapter gets mContext, so initViews must run after onCreateView has assigned it.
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
        View view = inflater.inflate(R.layout.frm_recent_matches, container, false);
        initViews(view);
        loadMatches();
        setupRefresh();
        return view;
    }

    @Override
    public void onComplete() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick2(View view, int position) {
        // A row whose status string equals "0" does nothing on tap; any other status opens the
        // details screen with the match id under "match_id" inside a Bundle stored as the "data"
        // extra.
        if (!matches.get(position).getStatus().equals("0")) {
            Intent intent = new Intent(mContext, MatchDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("match_id", matches.get(position).getId());
            intent.putExtra("data", bundle);
            mContext.startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The empty text stays hidden until a later updateEmptyView call, such as the one after
        // the next successful fetch.
        noDataText.setVisibility(View.INVISIBLE);
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }
}

/*
 * Shows the top scorers in a pull-to-refresh list with a banner ad below it. onCreateView binds
 * the views, creates the adapter over the shared scorers list and registers the swipe listener. It
 * then posts the first load to the SwipeRefreshLayout. Each load checks connectivity, shows the
 * spinner and fetches the scorers. A non-empty response replaces the list with ranked entries,
 * while an empty response or an error leaves the old entries. Every callback path, and
 * onDestroyView, turns the spinner off. The toolbar refresh item is hidden while this fragment's
 * menu is built.
 */
package com.obberex.worldcup2018b.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.adapter.TopScorerAdapter;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.object.Highlight;
import com.obberex.worldcup2018b.util.AdManager;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopScorersFragment extends Fragment {
    private Context context;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TopScorerAdapter adapter;
    private TextViewRobotoRegular emptyText;
    private ArrayList<Highlight> scorers = new ArrayList<>();


    /**
     * View.post runs loadTopScorers later on the UI thread, after onCreateView has returned,
     * rather than during view creation.
     */
    private void refreshLater() {
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                loadTopScorers();
            }
        });
    }

    private void loadTopScorers() {

        // Without a network no request is sent; a toast appears and a spinner started by a swipe
        // is stopped.
        if (NetworkUtils.isNetworkAvailable(context)) {
            swipeRefresh.setRefreshing(true);
            ApiClient.getTopScorers(context, false, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    updateEmptyView();
                    swipeRefresh.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject json = new JSONObject(response.toString());
                    // The response is parsed once to test for entries and again for the list that
                    // gets ranked. An empty result therefore keeps the scorers already shown.
                    if (JsonParser.parseTopScorers(json, context).size() > 0) {
                        scorers.clear();
                        scorers.addAll(assignRanks(JsonParser.parseTopScorers(json, context)));
                        adapter.notifyDataSetChanged();
                    }
                    updateEmptyView();
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            // getResources needs the fragment to be attached when this branch runs.
            Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (swipeRefresh.isRefreshing())
                swipeRefresh.setRefreshing(false);
        }

    }

    private void updateEmptyView() {
        if (scorers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    // Players with the same goal count share the rank of the first of them
    private ArrayList<Highlight> assignRanks(ArrayList<Highlight> scrs) {
        // The rank is stored through setDuration. The list must be non-empty, which the caller
        // checks, and each goal string must parse as an int. Ranks follow list order: goals
        // 5,5,3,3,2 give ranks 1,1,3,3,5.
        Highlight general_cc = scrs.get(0);
        general_cc.setDuration(1);

        int idx = 1;
        while (idx < scrs.size()) {
            if (Integer.parseInt(scrs.get(idx).getGoal()) ==
                    Integer.parseInt(scrs.get(idx - 1).getGoal())) {
                // A tie copies the previous entry's rank, so a run of equal counts shares the
                // first one's rank.
                scrs.get(idx).setDuration(scrs.get(idx - 1).getDuration());
            } else {
                // A new count takes its 1-based position, so ranks after a tie skip. In 5,5,3 the
                // 3 sits at idx 2 and gets rank 3.
                scrs.get(idx).setDuration(idx + 1);
            }
            ++idx;
        }

        return scrs;
    }

    private void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTopScorers();
            }
        });
    }


    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvTopScorer);
        emptyText = (TextViewRobotoRegular) view.findViewById(R.id.txtNoDataTopScorer);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srlTopScorer);
        // The adapter needs context, which onCreateView sets before it calls bindViews.
        adapter = new TopScorerAdapter(context, scorers);
        recyclerView.setAdapter(adapter);
        // 1 is LinearLayoutManager.VERTICAL, and false keeps the order unreversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.frm_top_scorers, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[3]);
        bindViews(view);
        setupSwipeRefresh();
        // The first load is queued only after the refresh listener is set.
        refreshLater();
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_adView);
        AdManager.showBannerAd(getActivity(), layout);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem item = menu.findItem(R.id.action_refresh);
        item.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the empty text and spinner so a new view does not start with them showing.
        emptyText.setVisibility(View.INVISIBLE);
        if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);
    }

}

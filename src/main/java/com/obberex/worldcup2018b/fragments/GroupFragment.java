/*
 * Shows the tournament groups in a pull-to-refresh list and opens a detail screen when one is
 * tapped. onCreateView binds the views around the groups list, schedules the first load and then
 * attaches the refresh listener. Each load, whether started at creation or by a swipe, checks
 * connectivity, fetches and parses the groups and refills that same list in place before telling
 * the adapter. The empty view and the spinner are updated after each load and reset when the view
 * is destroyed.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.activity.GroupDetailActivity;
import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.adapter.GroupAdapter;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.listener.ItemClickListener;
import com.obberex.worldcup2018b.object.Bracket;
import com.obberex.worldcup2018b.util.AdManager;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupFragment extends Fragment implements ItemClickListener{
    private ArrayList<Bracket> groups;
    private GroupAdapter adapter;
    /**
     * Evaluated when the object is built, before it is attached; onCreateView assigns it again
     * before any method here reads it.
     */
    private Context context = getContext();
    private TextViewRobotoRegular emptyView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Posts the load to a Handler on the current thread's looper, so it runs on a later pass of
     * the message loop rather than inside the refresh callback.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadGroups();
                    }
                });
            }
        });
    }

    /**
     * With no network it only shows a toast and stops any running spinner. The request is sent
     * only while the fragment has an activity; without one nothing is fetched, but the empty view
     * is still updated.
     */
    private void loadGroups() {
        if(NetworkUtils.isNetworkAvailable(context)) {
            refreshLayout.setRefreshing(true);
            if (getActivity() != null) {
                ApiClient.fetchGroups(getActivity(), false, new ApiCallback<Object>() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Object response) throws JSONException {
                        JSONObject object = new JSONObject(response.toString());
                        // Cleared and refilled in place because the adapter holds this same list
                        // object; assigning a new list would leave the adapter showing the old
                        // one.
                        groups.clear();
                        groups.addAll(JsonParser.parseGroups(object, context));
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                        updateEmptyView();
                    }
                });
            }
        }else {
            Toast.makeText(context, context.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT).show();
            if(refreshLayout.isRefreshing())
               refreshLayout.setRefreshing(false);
        }
        // Runs as soon as the request is queued, so it reflects the list before the response
        // arrives; onSuccess updates the empty view again once new data is in.
        updateEmptyView();
    }

    private void updateEmptyView() {
        emptyView.setVisibility(groups.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadGroupsDeferred(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadGroups();
            }
        });
    }

    private void bindViews(View view){
        RecyclerView rcvGroup = view.findViewById(R.id.rcvGroup);
        refreshLayout = view.findViewById(R.id.srlGroups);
        // The list is created once per fragment instance, so a rebuilt view's new adapter shows
        // the previous groups until the next load finishes.
        if(groups == null) groups = new ArrayList<>();
        emptyView = view.findViewById(R.id.txtNotData);
        adapter = new GroupAdapter(getActivity(), groups);
        adapter.setListener(this);
        rcvGroup.setAdapter(adapter);
        rcvGroup.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        LinearLayout mAdViewLayout = (LinearLayout) view.findViewById(R.id.layout_adView);
        AdManager.showBannerAd(getActivity(), mAdViewLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.frm_group, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[1]);
        bindViews(view);
        loadGroupsDeferred();
        setupRefresh();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's menu must already contain action_refresh, because findItem returns null
        // otherwise; this screen hides that item and relies on the swipe gesture.
        menu.findItem(R.id.action_refresh).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        Bundle bundle = new Bundle();
        // The tapped Bracket is stored as a Serializable under "group" in a bundle, which is
        // attached as the "data" extra, so the receiving screen must use both keys.
        bundle.putSerializable("group", groups.get(position));
        intent.putExtra("data", bundle);
        context.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the empty view and stops any spinner left running by an unfinished load.
        emptyView.setVisibility(View.INVISIBLE);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

    }
}

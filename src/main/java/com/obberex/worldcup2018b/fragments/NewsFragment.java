/*
 * Lists news items from an RSS feed in a pull-to-refresh list and opens an item's link when it is
 * tapped. A load takes two chained requests. First, the app API returns JSON, and
 * JsonParser.getRss pulls a string out of it. That string is then requested through
 * HttpGetRequest, and the body is parsed by RssParser. The parsed items refill the list the
 * adapter holds, after which the spinner stops and the empty view is updated. The first load is
 * posted to run after onCreateView, and later loads come from the swipe gesture.
 */
package com.obberex.worldcup2018b.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.obberex.worldcup2018b.activity.MainActivity;
import com.obberex.worldcup2018b.adapter.NewsAdapter;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.listener.ItemClickListener;
import com.obberex.worldcup2018b.network.ErrorListener;
import com.obberex.worldcup2018b.network.HttpGetRequest;
import com.obberex.worldcup2018b.network.ResponseListener;
import com.obberex.worldcup2018b.object.Goal;
import com.obberex.worldcup2018b.util.AdManager;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.util.RssParser;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements ItemClickListener {
    private SwipeRefreshLayout refreshLayout;
    private ArrayList<Goal> newsItems;
    private NewsAdapter newsAdapter;
    private Context context;
    private TextViewRobotoRegular emptyView;

    private void setupRefresh() {
        // Swipes call loadNews directly without posting to a Handler, unlike the first load.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews();
            }
        });
    }

    private void loadNews() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            refreshLayout.setRefreshing(true);
            // The empty view is hidden while loading and is shown again only on the success path.
            // After either request fails it stays hidden, even if the list is empty.
            emptyView.setVisibility(View.INVISIBLE);
            ApiClient.fetchNews(context, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    // Only the spinner is stopped here; unlike the second request's handler, this
                    // one does not print the error.
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject object = new JSONObject(response.toString());
                    String rss = JsonParser.getRss(object);
                    // The feed request starts only after the API call succeeds, and its response
                    // is turned into a string for the RSS parser.
                    new HttpGetRequest(context, rss, null, false, new ResponseListener() {
                        @Override
                        public void onResponse(Object response) {
                            RssParser rssParser = new RssParser();
                            // Cleared and refilled in place because the adapter holds this same
                            // list object.
                            newsItems.clear();
                            newsItems.addAll(rssParser.parseItems(response.toString()));
                            newsAdapter.notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);
                            updateEmptyView();
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onError(VolleyError error) {
                            error.printStackTrace();
                            refreshLayout.setRefreshing(false);
                        }
                    });

                }
            });

        } else {
            Toast.makeText(context, context.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT).show();
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
        }
    }

    private void updateEmptyView() {
        emptyView.setVisibility(newsItems.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadNewsDeferred() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadNews();
            }
        });
    }

    private void bindViews(View view) {
        emptyView = view.findViewById(R.id.txtNotDataNews);
        RecyclerView rcvNews = view.findViewById(R.id.rcvNews);
        refreshLayout = view.findViewById(R.id.srlNews);
        // A new list is created with each view, so a rebuilt view starts empty until its first
        // load completes.
        newsItems = new ArrayList<>();
        newsAdapter = new NewsAdapter(context, newsItems);
        newsAdapter.setOnNewsClickListener(this);
        rcvNews.setAdapter(newsAdapter);
        rcvNews.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        updateEmptyView();

        LinearLayout mAdViewLayout = (LinearLayout) view.findViewById(R.id.layout_adView);
        AdManager.showBannerAd(getActivity(), mAdViewLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.frm_news, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[5]);
        bindViews(view);
        loadNewsDeferred();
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
        // The activity's menu must contain action_refresh, because findItem returns null
        // otherwise; this screen hides it and relies on the swipe gesture.
        menu.findItem(R.id.action_refresh).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The tap opens whatever URI the item's link holds.
        String url = newsItems.get(position).getLink();
        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW);
        openUrlIntent.setData(Uri.parse(url));
        context.startActivity(openUrlIntent);
        // Sets the transition animation used for the activity just started.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the empty view and stops any spinner left by an unfinished load.
        emptyView.setVisibility(View.INVISIBLE);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}

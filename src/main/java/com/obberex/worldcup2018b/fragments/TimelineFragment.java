/*
 * Shows a match's goal events as a list. onCreateView inflates the layout and reads the match id
 * and both team ids from the arguments. Only when all three are present does it build the adapter
 * and request the timeline. The response is parsed into Article items that refill the shared
 * timelineItems list in place. The empty-state text is then shown if that list is empty. The
 * fragment needs arguments, because onCreateView reads them without a null check.
 */
package com.obberex.worldcup2018b.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.adapter.TimelineAdapter;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.object.Article;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TimelineFragment extends Fragment {
    private RecyclerView timelineView;
    private TimelineAdapter adapter;
    /**
     * The adapter is given this same list instance, so it must be cleared and refilled, never
     * reassigned, for notifyDataSetChanged to show new data.
     */
    private ArrayList<Article> timelineItems = new ArrayList<>();
    private Context context;
    private String matchId;
    private String teamAId;
    private String teamBId;
    private TextViewRobotoRegular emptyText;

    public TimelineFragment() {
    }

    /**
     * The context given here is replaced by the fragment's own when its view is created.
     */
    public TimelineFragment(Context context) {
        this.context = context;
    }

    /**
     * Needs bindViews and the three ids to be set first; the team ids go to the adapter along with
     * the items.
     */
    private void setupList() {
        adapter = new TimelineAdapter(context, timelineItems, teamAId, teamBId);
        timelineView.setAdapter(adapter);
        timelineView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs after the adapter exists because the success callback calls
        // adapter.notifyDataSetChanged.
        loadTimeline();
    }

    private void updateEmptyView() {
        if (timelineItems.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the text but keeps its space in the layout.
            emptyText.setVisibility(View.INVISIBLE);
        }
    }

    private void bindViews(View view) {
        timelineView = (RecyclerView) view.findViewById(R.id.rcvTimeline);
        emptyText = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataTimeline);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.frm_timeline, container, false);
        bindViews(view);

        Bundle arguments = getArguments();
        matchId = arguments.getString("match_id");
        teamAId = arguments.getString("id_team_a");
        teamBId = arguments.getString("id_team_b");
        // If any id is missing, no adapter is attached and no request is made, so the list stays
        // blank.
        if (matchId != null && teamAId != null && teamBId!=null) {
            setupList();
        }
        return view;
    }

    public void loadTimeline() {
        Log.e("devuser", "Timeline");
        ApiClient.getMatchTimeline(matchId, context,false,new ApiCallback<Object>() {
            @Override
            public void onError(VolleyError error) {
                // On failure only the stack trace is printed; the list and the empty view keep
                // their previous state.
                error.printStackTrace();
            }

            @Override
            public void onSuccess(Object response) throws JSONException {
                JSONObject json = new JSONObject(response.toString());
                // Clear then addAll replaces the contents while keeping the list the adapter
                // holds.
                timelineItems.clear();
                timelineItems.addAll(JsonParser.parseGoalEvents(json));
                adapter.notifyDataSetChanged();
                // Evaluated after the refill, so a response with no goal events shows the empty
                // text.
                updateEmptyView();
            }

        });
    }

}

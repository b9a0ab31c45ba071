/*
 * Shows the players of both teams in one match in a single list. onCreateView reads the match and
 * team ids and names from its arguments. Only when all three ids are present does it bind the
 * views and fetch the squad. The fetched players are split into two lists by club id, and the
 * adapter, which was given both lists up front, is told to redraw once they are refilled.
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.adapter.LineupAdapter;
import com.obberex.worldcup2018b.api.ApiCallback;
import com.obberex.worldcup2018b.api.ApiClient;
import com.obberex.worldcup2018b.api.JsonParser;
import com.obberex.worldcup2018b.object.PlayerInfo;
import com.obberex.worldcup2018b.util.NetworkUtils;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LineupFragment extends Fragment{
    private LineupAdapter lineupAdapter;
    private Context context;
    /**
     * Created in bindViews and shared with the adapter; afterwards they are cleared and refilled,
     * never replaced.
     */
    private ArrayList<PlayerInfo> teamALineup, teamBLineup;
    private String matchId, teamAId, teamAName, teamBName;
    private TextViewRobotoRegular emptyView;

    public LineupFragment(Context context){this.context = context;}

    /**
     * The system uses this no-argument constructor to recreate the fragment; the context field is
     * then set in onCreateView.
     */
    public LineupFragment(){

    }

    private void loadLineup(){
        fetchLineup();
    }

    private void updateEmptyView() {
        // The empty view shows only while both lists are empty.
        emptyView.setVisibility(teamALineup.size()==0 && teamBLineup.size() ==0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void showLineup(ArrayList<PlayerInfo> players) {
        // An empty response leaves the previous lineups and the empty view unchanged.
        if(players.size() > 0){
            teamALineup.clear();
            teamBLineup.clear();
            for (int i = 0; i< players.size(); i++){
                // A player goes to team A only when getClubId() equals the team A id; every other
                // player, including one with a null team A id, goes to team B.
                ArrayList<PlayerInfo> list = players.get(i).getClubId().equals(teamAId)? teamALineup : teamBLineup;
                list.add(players.get(i));
            }
            lineupAdapter.notifyDataSetChanged();
            updateEmptyView();

        }
    }

    private void bindViews(View view){
        emptyView = view.findViewById(R.id.txtNotData);
        TextViewRobotoRegular txtTeam1 = view.findViewById(R.id.txtTeam1Lineup);
        TextViewRobotoRegular txtTeam2 = view.findViewById(R.id.txtTeam2Lineup);
        txtTeam1.setText(teamAName);
        txtTeam2.setText(teamBName);
        RecyclerView rcvLineup = view.findViewById(R.id.rcvLineup);
        teamALineup = new ArrayList<>();
        teamBLineup = new ArrayList<>();
        lineupAdapter = new LineupAdapter(context, teamALineup, teamBLineup);
        rcvLineup.setAdapter(lineupAdapter);
        rcvLineup.setLayoutManager(new LinearLayoutManager(getContext()));
        updateEmptyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.frm_lineup, container, false);
        // Arguments must be set before the fragment is shown, because the reads below dereference
        // this bundle directly.
        Bundle bundle = getArguments();
        matchId = bundle.getString("match_id");
        teamAId = bundle.getString("id_team_a");
        String teamBId = bundle.getString("id_team_b");
        teamAName = bundle.getString("name_team_a");
        teamBName = bundle.getString("name_team_b");
        // The team B id is used only in this check. If any id is missing, nothing is bound, so the
        // lists stay null and no fetch runs.
        if(matchId != null && teamAId != null && teamBId != null){
            bindViews(view);
            loadLineup();
        }


        return view;
    }

    /**
     * Requires bindViews to have run first, because the response is written into the lists and
     * adapter it creates. Errors are only printed and no spinner is shown, so a failed fetch
     * changes nothing on screen.
     */
    public void fetchLineup(){
        if(NetworkUtils.isNetworkAvailable(context)) {
            Log.e("jdoe","lineup");
            ApiClient.fetchLineup(matchId, context, false, new ApiCallback<Object>() {
                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                }

                @Override
                public void onSuccess(Object response) throws JSONException {
                    JSONObject object = new JSONObject(response.toString());
                    showLineup(JsonParser.parseSquad(object));
                }
            });
        }else {
            Toast.makeText(context, getResources().getString(R.string.no_internet),
                    Toast.LENGTH_SHORT).show();
        }
    }
}

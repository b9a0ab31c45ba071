/*
 * Shows two teams' lineups in parallel, one row per index. Team one's player fills the first
 * position and name fields, and team two's player fills the second. RecyclerView creates rows
 * through createLineupViewHolder, which inflates custom_lineup_item, and fills them through
 * bindLineupPlayers, which reads the player at the row index from each list. The row count follows
 * the longer list, so rows past the end of the shorter list leave that side blank.
 */
package com.obberex.worldcup2018b.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.object.PlayerInfo;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class LineupAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<PlayerInfo> team1Players;
    ArrayList<PlayerInfo> team2Players;

    public LineupAdapter(Context context, ArrayList<PlayerInfo> team1,ArrayList<PlayerInfo> team2) {
        this.context = context;
        this.team1Players = team1;
        this.team2Players = team2;
    }

    @Override
    public int getItemCount() {
        // With 11 and 9 players this gives 11 rows. With equal lengths team2Players is picked,
        // which has the same size. Both lists must be non-null.
        ArrayList<PlayerInfo> list = team1Players.size() > team2Players.size() ? team1Players : team2Players;
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createLineupViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLineupPlayers((LineupViewHolder) holder, position);
    }

    public void bindLineupPlayers(LineupViewHolder lineupViewHolder, int position) {
        PlayerInfo item;
        // Each side is bounds-checked separately because the lists may differ in length. A side
        // beyond its list is cleared, so a recycled row shows no old player there.
        if(position < team1Players.size()) {
            item = team1Players.get(position);
            lineupViewHolder.position1.setText(item.getPosition());
            lineupViewHolder.player1Name.setText(item.getName());
            // Marks the name view selected, which a TextView needs before marquee ellipsizing will
            // scroll a long name.
            lineupViewHolder.player1Name.setSelected(true);
        } else {
            lineupViewHolder.position1.setText("");
            lineupViewHolder.player1Name.setText("");
        }
        // With 11 and 9 players, rows 9 and 10 fail this test, so those rows show only team one's
        // player and blank team-two fields.
        if(position < team2Players.size()) {
            item = team2Players.get(position);
            lineupViewHolder.position2.setText(item.getPosition());
            lineupViewHolder.player2Name.setText(item.getName());
            lineupViewHolder.player2Name.setSelected(true);
        } else {
            lineupViewHolder.position2.setText("");
            lineupViewHolder.player2Name.setText("");
        }
    }

    public class LineupViewHolder extends RecyclerView.ViewHolder {
        private TextViewRobotoRegular player1Name;
        private TextViewRobotoRegular player2Name;
        private TextViewRobotoRegular position1;
        private TextViewRobotoRegular position2;

        public LineupViewHolder(View itemView) {
            super(itemView);
            player1Name = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTeam1LineupItem);
            player2Name = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTeam2LineupItem);
            position1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPosPlayerTeam1LineupItem);
            position2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPosPlayerTeam2LineupItem);
        }
    }

    /**
     * Inflates with attachToRoot false, so RecyclerView attaches the row while the parent still
     * supplies the layout params.
     */
    public LineupViewHolder createLineupViewHolder(ViewGroup parent, int viewType) {
        return new LineupViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_lineup_item, parent,false)
        );
    }
}

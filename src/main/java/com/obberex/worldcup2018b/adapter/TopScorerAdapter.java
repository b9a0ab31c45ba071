/*
 * Shows a top-scorer table, one row per Highlight, with rank, player name, goals, team code and
 * team flag. bindTopScorer reads the rank from getDuration and colours the row red for ranks below
 * 4, using the secondary text colour otherwise. It fills team details only when the Highlight has
 * a team. Every choice in a bind sets each colour, text and image in both of its branches, so a
 * recycled row carries nothing over from an earlier scorer.
 */
package com.obberex.worldcup2018b.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.object.Highlight;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class TopScorerAdapter extends RecyclerView.Adapter<TopScorerAdapter.TopScorerViewHolder> {

    /**
     * getItemCount reads this list's size, so the list passed to the constructor must not be null.
     */
    private ArrayList<Highlight> scorers = null;
    private Context context;

    public TopScorerAdapter(Context context, ArrayList<Highlight> items) {
        this.context = context;
        this.scorers = items;

    }

    @Override
    public int getItemCount() {
        return scorers.size();
    }

    @Override
    public TopScorerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TopScorerViewHolder holder, int position) {
        bindTopScorer(holder, position);
    }

    public void bindTopScorer(TopScorerViewHolder holder, int position) {
        final Highlight information = scorers.get(position);

        // A TextView must be selected before a marquee ellipsis scrolls, so a long name can scroll
        // if the layout enables marquee.
        holder.playerNameText.setSelected(true);

        // getDuration holds the rank here and is converted to text explicitly, because passing an
        // int straight to setText would treat it as a string resource id.
        holder.rankText.setText(Integer.toString(information.getDuration()));
        holder.playerNameText.setText(information.getPlayer());
        holder.scoreText.setText(information.getGoal());

        // Ranks 1, 2 and 3 are below 4 and get the red colour, and so would 0 or a negative value.
        // Rank 4 and above get the secondary text colour. All four texts are recoloured on every
        // bind.
        if (information.getDuration() < 4) {
            // highlight the top 3 ranks
            holder.rankText.setTextColor(context.getResources().getColor(R.color.red_custom));
            holder.playerNameText.setTextColor(context.getResources().getColor(R.color.red_custom));
            holder.teamCodeText.setTextColor(context.getResources().getColor(R.color.red_custom));
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.red_custom));
        } else {
            holder.rankText.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.playerNameText.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.teamCodeText.setTextColor(context.getResources().getColor(R.color.secondary_text));
            holder.scoreText.setTextColor(context.getResources().getColor(R.color.secondary_text));
        }

        // When team or group is null the code text is cleared, so a recycled row shows no other
        // scorer's code.
        if (information.getTeam() != null && information.getTeam().getFifaCode() != null)
            holder.teamCodeText.setText(information.getTeam().getFifaCode());
        else
            holder.teamCodeText.setText("");

        if (information.getTeam() != null) {
            // The flag is requested only when a team exists. Otherwise the placeholder shows.
            Glide.with(context).load(information.getTeam().getFlag()).placeholder(R.drawable.flag_noname).into(holder.teamFlagIcon);
        } else {
            // The placeholder is set directly so that a recycled row does not keep another team's
            // flag.
            holder.teamFlagIcon.setImageResource(R.drawable.flag_noname);
        }
    }


    public class TopScorerViewHolder extends RecyclerView.ViewHolder {

        private ImageView teamFlagIcon;
        private TextViewRobotoRegular rankText;
        private TextViewRobotoRegular teamCodeText;
        private TextViewRobotoRegular playerNameText;
        private TextViewRobotoRegular scoreText;

        public TopScorerViewHolder(View itemView) {
            super(itemView);

            teamFlagIcon = (ImageView) itemView.findViewById(R.id.imgTeamTopScoreItem);
            rankText = (TextViewRobotoRegular) itemView.findViewById(R.id.txtOrdinarilyTopScoreItem);
            teamCodeText = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeamCodeTopScoreItem);
            playerNameText = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTopScoreItem);
            scoreText = (TextViewRobotoRegular) itemView.findViewById(R.id.txtScoreTopScoreItem);
        }
    }


    /**
     * viewType is ignored because every row uses one layout, and the row is not attached here
     * because RecyclerView attaches it itself.
     */
    public TopScorerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_top_scorer_item, parent, false);
        return new TopScorerViewHolder(itemView);
    }


}

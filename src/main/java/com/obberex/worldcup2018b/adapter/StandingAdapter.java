package com.obberex.worldcup2018b.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.object.TeamDetails;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Class StandingAdapter represent the adapter of the recycle view
 * show the data of the standing
 */
public class StandingAdapter extends RecyclerView.Adapter<StandingAdapter.StandingViewHolder> {

    ArrayList<TeamDetails> standings;
    Context context;

    public StandingAdapter(Context context, ArrayList<TeamDetails> standings) {
        this.context = context;
        this.standings = standings;
    }


    /**
     * Function getItemCount
     * gets the amount of items
     * in the collection
     * @return
     */
    @Override
    public int getItemCount() {
        return standings.size();
    }

    @Override
    public StandingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createStandingViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(StandingViewHolder standingViewHolder, int i) {
        bindStandingViewHolder(standingViewHolder, i);
    }


    /**
     * Function bindStandingViewHolder
     * Bind the elements to the view
     * from the collection to the view
     * @param holder
     * @param position
     */
    public void bindStandingViewHolder(StandingViewHolder holder, final int position) {
        // TeamDetails fields are reused for table columns: coach is the position, captain is
        // played, founded is won, ranking is draw, website is lost, kitName is goals and motto is
        // points.
        final TeamDetails standing = this.standings.get(position);
        // Load Flag
        Glide
                .with(context)
                .load(standing.getFlagUrl())
                .placeholder(R.drawable.flag_noname)
                .into(holder.flagView);

        holder.positionText.setText(standing.getPosition());
        holder.playedText.setText(standing.getPlayed());
        holder.wonText.setText(standing.getWin());
        holder.drawText.setText(standing.getDraw());
        holder.lostText.setText(standing.getLose());
        holder.goalsText.setText(standing.getGoalDiff());
        holder.pointsText.setText(standing.getPoint());

        // Marks the team name view as selected, which a marquee ellipsize setting needs before the
        // text will scroll.
        holder.teamText.setSelected(true);
        // Load Flag
        Glide
                .with(context)
                .load(standing.getFlagUrl())
                .placeholder(R.drawable.flag_noname)
                .into(holder.flagView);

        // A positive resource id selects the localized team name; otherwise the raw name is shown.
        if (standing.getNameResId() > 0) {
            holder.teamText.setText(context.getResources().getString(standing.getNameResId()));
        }else {
            holder.teamText.setText(standing.getName());
        }
    }

    /**
     * Function createStandingViewHolder
     * create the view holder for the view
     * @param parent
     * @param viewType
     * @return
     */
    public StandingViewHolder createStandingViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_standing_item, parent, false);
        return new StandingViewHolder(v);
    }


    /**
     * Class StandingViewHolder
     * cache the elements
     * in the view cards
     */
    public class StandingViewHolder extends RecyclerView.ViewHolder {

        ImageView flagView;
        TextViewRobotoRegular positionText, teamText, playedText, wonText, drawText, lostText, goalsText, pointsText;

        /**
         * Constructor Method
         * init the view elements
         * from the described element
         * @param v
         */
        public StandingViewHolder(View v) {
            super(v);

            flagView = (ImageView) v.findViewById(R.id.imgTeamStandingItem);
            positionText = (TextViewRobotoRegular) v.findViewById(R.id.txtOrdinaryStandingItem);
            teamText = (TextViewRobotoRegular) v.findViewById(R.id.txtTeamStandingItem);
            playedText = (TextViewRobotoRegular) v.findViewById(R.id.txtPlayedStandingItem);
            wonText = (TextViewRobotoRegular) v.findViewById(R.id.txtWonStandingItem);
            drawText = (TextViewRobotoRegular) v.findViewById(R.id.txtDrawStandingItem);
            lostText = (TextViewRobotoRegular) v.findViewById(R.id.txtLostStandingItem);
            goalsText = (TextViewRobotoRegular) v.findViewById(R.id.txtGFStandingItem);
            pointsText = (TextViewRobotoRegular) v.findViewById(R.id.txtPointStandingItem);

        }
    }
}

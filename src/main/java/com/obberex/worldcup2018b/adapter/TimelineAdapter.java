/*
 * Lays out a match timeline, one row per Article event, placing each event in either the home
 * column or the away column. The constructor takes the event list and the two team codes.
 * bindTimelineEvent compares each event's club id with the home code to pick a column, shows that
 * column's icon, minute and player, and hides the other column. The connector image depends only
 * on the row's place in the list, so events are drawn in the order given. Rows are recycled, so
 * every bind sets the visibility of both columns.
 */
package com.obberex.worldcup2018b.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.object.Article;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {


    /**
     * Timeline View Holder
     */
    public class TimelineViewHolder extends RecyclerView.ViewHolder {

        private ImageView timelineIcon;

        private ImageView team1Icon;

        private ImageView team2Icon;

        private TextViewRobotoRegular time1;

        private TextViewRobotoRegular time2;

        private TextViewRobotoRegular player1;

        private TextViewRobotoRegular player2;


        public TimelineViewHolder(View itemView) {
            super(itemView);
            timelineIcon = (ImageView) itemView.findViewById(R.id.imgTimelineItem);
            team1Icon = (ImageView) itemView.findViewById(R.id.imgEventTeam1);
            team2Icon = (ImageView) itemView.findViewById(R.id.imgEventTeam2);
            time1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTimeTeam1);
            time2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTimeTeam2);
            player1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTeam1);
            player2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTeam2);
        }
    }

    /**
     * getItemCount reads this list's size, so the list passed to the constructor must not be null.
     */
    private ArrayList<Article> events = null;
    private Context context;
    /*team code*/
    private String homeTeamCode;
    private String awayTeamCode;

    public TimelineAdapter(Context context, ArrayList<Article> items,String home,String away) {
        this.context = context;
        this.events = items;
        this.homeTeamCode = home;
        this.awayTeamCode = away;
    }

    /*count of items*/
    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        bindTimelineEvent(holder, position);
    }

    public void bindTimelineEvent(TimelineViewHolder holder, int position) {

        /*get event*/
        Article event = events.get(position);

        // The first row gets the start connector, the last row the end one, and every other row
        // the middle one. With 5 events, row 0 gets start, row 4 gets end, and rows 1 to 3 get
        // middle. In a one-event list position 0 is checked first, so the single row shows only
        // the start image.
        if (position == 0)
            holder.timelineIcon.setImageResource(R.mipmap.timline_start);
        else if (position == events.size() - 1)
            holder.timelineIcon.setImageResource(R.mipmap.timline_end);
        else
            holder.timelineIcon.setImageResource(R.mipmap.timline_middle);

        /*identify event team*/
        if (event.getClubId().equals(homeTeamCode))  {
            // An event goes to the home side only when getClubId equals homeTeamCode. Any other
            // value, including an unmatched code, goes to the away side. getClubId must not return
            // null.
            holder.team1Icon.setVisibility(View.VISIBLE);
            holder.time1.setVisibility(View.VISIBLE);
            holder.player1.setVisibility(View.VISIBLE);
            // All six visibilities are set on every bind because a recycled holder may still show
            // the other side's views. INVISIBLE, unlike GONE, keeps the hidden column's space, so
            // both columns stay in place whichever side the event belongs to.
            holder.team2Icon.setVisibility(View.INVISIBLE);
            holder.time2.setVisibility(View.INVISIBLE);
            holder.player2.setVisibility(View.INVISIBLE);

            // getMinute is followed by an apostrophe, e.g. "45" becomes "45'".
            holder.time1.setText(event.getMinute() + "'");
            holder.player1.setText(event.getPlayer());
            // getType picks the icon from 1 to 7. Any other value sets no image, so a recycled
            // row keeps its previous icon.
            switch (event.getType()) {
                case 1:
                    holder.team1Icon.setImageResource(R.mipmap.football);
                    break;
                case 2:
                    holder.team1Icon.setImageResource(R.mipmap.red_card);
                    break;
                case 3:
                    holder.team1Icon.setImageResource(R.mipmap.yellow);
                    break;
                case 4:
                    holder.team1Icon.setImageResource(R.mipmap.ic_own_goal);
                    break;
                case 5:
                    holder.team1Icon.setImageResource(R.mipmap.penalty);
                    break;
                // Types 1 to 5 use the same icon on both sides, while 6 and 7 use side-specific
                // drawables: the home set here and the away set in the else branch.
                case 6:
                    holder.team1Icon.setImageResource(R.drawable.ic_in_teama);
                    break;
                case 7:
                    holder.team1Icon.setImageResource(R.drawable.ic_out_teama);
                    break;
            }

        } else {
            // Mirrors the home branch: the away views are shown and the home views hidden, with
            // the same minute format and the same mapping from type to icon.
            holder.team2Icon.setVisibility(View.VISIBLE);
            holder.time2.setVisibility(View.VISIBLE);
            holder.player2.setVisibility(View.VISIBLE);
            holder.team1Icon.setVisibility(View.INVISIBLE);
            holder.time1.setVisibility(View.INVISIBLE);
            holder.player1.setVisibility(View.INVISIBLE);

            // The escaped quote gives the same apostrophe suffix as the home branch.
            holder.time2.setText(event.getMinute() + "\'");
            holder.player2.setText(event.getPlayer());

            switch (event.getType()) {
                case 1:
                    holder.team2Icon.setImageResource(R.mipmap.football);
                    break;
                case 2:
                    holder.team2Icon.setImageResource(R.mipmap.red_card);
                    break;
                case 3:
                    holder.team2Icon.setImageResource(R.mipmap.yellow);
                    break;
                case 4:
                    holder.team2Icon.setImageResource(R.mipmap.ic_own_goal);
                    break;
                case 5:
                    holder.team2Icon.setImageResource(R.mipmap.penalty);
                    break;
                case 6:
                    holder.team2Icon.setImageResource(R.drawable.ic_in_teamb);
                    break;
                case 7:
                    holder.team2Icon.setImageResource(R.drawable.ic_out_teamb);
                    break;
            }
        }
    }

    /**
     * viewType is ignored because every event uses one layout, and the row is not attached here
     * because RecyclerView attaches it itself.
     */
    public TimelineViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_timeline_item, parent, false);
        return new TimelineViewHolder(itemView);
    }
}
